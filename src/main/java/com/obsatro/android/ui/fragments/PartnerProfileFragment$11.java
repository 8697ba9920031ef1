/*
 * Turns taps and vertical swipes on the partner's photo into calls on the fragment's slidingPanel
 * or into opening the photo gallery. A single tap first checks f() on the panel. Only when that
 * returns false does it build an Intent with the photo URLs, access flags and both ids, then start
 * the gallery for a result.
 */
package com.obsatro.android.ui.fragments;

import android.content.Context;
import android.content.Intent;

import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.Permission;
import com.obsatro.android.model.UserStatus;
import com.obsatro.android.ui.activities.PartnerProfileGalleryActivity;
import com.obsatro.android.ui.views.GestureHandler;

import java.util.ArrayList;

class PartnerProfileFragment$11 extends GestureHandler {
   final PartnerProfileFragment fragment;
   /**
    * This is the account whose photos are shown. Its getters run at tap time, not at construction.
    */
   final PartnerAccount partner;

   PartnerProfileFragment$11(PartnerProfileFragment fragment, Context context, PartnerAccount partner) {
      super(context);
      this.fragment = fragment;
      this.partner = partner;
   }

   @Override
   public void onSingleTap() {
      // When f() returns true, the tap is used up by d() and no gallery opens.
      if(this.fragment.slidingPanel.f()) {
         this.fragment.slidingPanel.d();
      } else {
         Intent intent = new Intent(this.fragment.getActivity(), PartnerProfileGalleryActivity.class);
         ArrayList urls = new ArrayList();
         boolean premium = false;
         // The profile photo is always at index 0 and gallery URLs follow in their own order. A
         // null or empty gallery list leaves only the one entry.
         urls.add(this.partner.getProfilePhotoUrl());
         if(this.partner.getGalleryPhotoUrls() != null && this.partner.getGalleryPhotoUrls().size() > 0) {
            urls.addAll(this.partner.getGalleryPhotoUrls());
         }

         intent.putStringArrayListExtra("urls", urls);
         // Because && binds tighter than ||, feature 8 counts only together with ALLOWED
         // permission. For example, a non-premium viewer looking at a non-preview partner who
         // lacks feature 2 and has feature 8 but permission UPLOAD gets premium false.
         if(this.fragment.ownAccount.getStatus() == UserStatus.PREMIUM || this.partner.isPreview() || this.partner.featureAvailable(2) || this.partner.featureAvailable(8) && this.partner.getMyPhotoPermission() == Permission.ALLOWED) {
            premium = true;
         }

         intent.putExtra("premium", premium);
         // XOR with true negates, so placeholder text is asked for only when the partner has no
         // approved image.
         intent.putExtra("showPlaceholderText", this.partner.isHasApprovedImage() ^ true);
         intent.putExtra("askedForPhoto", this.partner.getMyPhotoPermission() == Permission.UPLOAD);
         intent.putExtra("userName", this.partner.getContactNameOrId());
         intent.putExtra("userGender", this.partner.getProfile().getGender());
         intent.putExtra("partnerId", this.partner.getId());
         intent.putExtra("ownId", this.fragment.ownAccount.getId());
         intent.putExtra("permissionToAskForPhoto", this.fragment.ownAccount.isHasApprovedImage());
         intent.putExtra("featureMask", this.fragment.featureSettings.getFeatureMask());
         intent.putExtra("globalPermission", this.fragment.featureSettings.isGlobalPermisionGranted());
         intent.putExtra("ownImageStatus", this.fragment.ownAccount.isHasUploadedImage());
         boolean isOwnProfile = this.partner.getId().equals(this.fragment.ownAccount.getId());
         // Request code 103 is used when the partner id equals the own id, and 102 otherwise, so
         // the two results come back with different codes.
         int requestCode = 102;
         if(isOwnProfile) {
            requestCode = 103;
         }

         this.fragment.startActivityForResult(intent, requestCode);
      }

   }

   @Override
   public void onSwipeDown() {
      // Swipe down calls the same d() that a tap uses when f() is true.
      this.fragment.slidingPanel.d();
   }

   @Override
   public void onSwipeUp() {
      this.fragment.slidingPanel.e();
   }
}
