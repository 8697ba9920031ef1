/*
 * Variant of NoApprovedPictureDialog that stores the approved flag given to newInstance and
 * supplies its own title resource and pending-approval message through the two overridden hooks.
 */
package com.obsatro.android.ui.fragments;

import com.obsatro.android.R;

public class PhotoUploadDialog extends NoApprovedPictureDialog {

    public static PhotoUploadDialog newInstance(final boolean approved) {
        PhotoUploadDialog result = new PhotoUploadDialog();
        result.approved = approved;
        return result;
    }

    @Override
    protected String getApprovalMessage() {
        return getResources().getString(R.string.partner_profile_menu_share_pics_no_own_pic_pending);
    }

    @Override
    protected int getTitleResId() {
        return R.string.partner_profile_menu_share_pics_no_own_pic;
    }
}
