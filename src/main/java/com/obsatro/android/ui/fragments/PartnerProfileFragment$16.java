/*
 * Handles the account returned after asking a partner for photo permission. A non-null photo
 * permission counts as success: the fragment refreshes its permission state and a feature_purchase
 * broadcast carries the new permission for that partner. A null permission counts as failure and
 * only shows an error toast.
 */
package com.obsatro.android.ui.fragments;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.ui.activities.AccountCallback;
import com.obsatro.android.utils.FeatureType;
import com.obsatro.android.utils.ToastHelper;

class PartnerProfileFragment$16 implements AccountCallback {
   final PartnerProfileFragment fragment;

   PartnerProfileFragment$16(PartnerProfileFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onAccountLoaded(PartnerAccount account) {
      if(account.getMyPhotoPermission() != null) {
         this.fragment.refreshPhotoPermission();
         // The intent goes through LocalBroadcastManager, so only receivers in this app's process
         // that listen for feature_purchase get it. showBanner is sent as false.
         Intent intent = new Intent("feature_purchase");
         intent.putExtra("myPhotoPermission", account.getMyPhotoPermission());
         intent.putExtra("featureType", FeatureType.ASK_FOR_PICTURES_PERMISSION);
         intent.putExtra("partnerId", account.getId());
         intent.putExtra("showBanner", false);
         LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
      } else {
         ToastHelper.showShortToast(this.fragment.getResources().getString(R.string.partner_profile_ask_for_photo_upload_error));
      }

   }
}
