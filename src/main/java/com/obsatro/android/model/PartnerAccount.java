/*
 * Partner account data that extends AbstractAccount with favorite and like state, photo
 * permissions in both directions, questions and answers, presence flags and a bitmask of allowed
 * actions. getCommonSearchRegion compares this profile with a given OwnAccount's profile to pick a
 * region label. The feature-mask methods set and test the bit constants declared here.
 */
package com.obsatro.android.model;

import com.google.common.collect.Sets;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class PartnerAccount extends AbstractAccount implements Serializable {

    private boolean preview;

    /**
     * Boxed, so null differs from false; like follows the same rule.
     */
    private Boolean favorite;

    private Boolean like;

    private boolean likeable;

    private EroticGallery eroticGallery;

    private Permission partnerPhotoPermission;

    private Permission myPhotoPermission;

    private List<QA> questionsAndAnswers;

    private boolean online;

    private boolean reported;

    private boolean photoRequest;

    /**
     * Bit set built from the FEATURE_ constants. It starts at 0, so no feature is available until
     * bits are set.
     */
    private int featureMask;

    /**
     * Each constant is a distinct power of two, so they combine with bitwise OR without overlap;
     * OPEN_PROFILE | CHAT gives 5.
     */
    public static final int FEATURE_OPEN_PROFILE = 1;
    public static final int FEATURE_VIEW_PROFILE = 2;
    public static final int FEATURE_CHAT = 4;
    public static final int FEATURE_ASK_FOR_PICTURES_PERMISSION = 8;

    private boolean customerService;

    public void setPreview(final boolean preview) {
        this.preview = preview;
    }

    public boolean isPreview() {
        return preview;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Boolean getLike() {
        return like;
    }

    public void setLike(Boolean like) {
        this.like = like;
    }

    public boolean isLikeable() {
        return likeable;
    }

    public void setLikeable(boolean likeable) {
        this.likeable = likeable;
    }

    public EroticGallery getEroticGallery() {
        return eroticGallery;
    }

    public void setEroticGallery(EroticGallery eroticGallery) {
        this.eroticGallery = eroticGallery;
    }

    public Permission getPartnerPhotoPermission() {
        return partnerPhotoPermission;
    }

    public void setPartnerPhotoPermission(final Permission partnerPhotoPermission) {
        this.partnerPhotoPermission = partnerPhotoPermission;
    }

    public Permission getMyPhotoPermission() {
        return myPhotoPermission;
    }

    public void setMyPhotoPermission(final Permission myPhotoPermission) {
        this.myPhotoPermission = myPhotoPermission;
    }

    public List<QA> getQuestionsAndAnswers() {
        return questionsAndAnswers;
    }

    public void setQuestionsAndAnswers(List<QA> questionsAndAnswers) {
        this.questionsAndAnswers = questionsAndAnswers;
    }

    /**
     * Picks a region label in this order: the first region in both search-region sets, then this
     * account's first search region, then this profile's own region, then "". The set step runs
     * only when both profiles and both sets are non-null, so a null own goes straight to the
     * region fallback.
     */
    public String getCommonSearchRegion(OwnAccount own) {
        Region currentRegion = null;
        if(getProfile() != null && getProfile().getTransientSearchRegions() != null && own != null && own.getProfile() != null && own.getProfile().getTransientSearchRegions() != null){
            // Guava's intersection is a live view that iterates in this account's set order, so
            // which shared region counts as first depends on that order.
            final Set<Region> intersection = Sets.intersection(getProfile().getTransientSearchRegions(), own.getProfile().getTransientSearchRegions());
            if(!intersection.isEmpty()) {
                currentRegion = intersection.iterator().next();
            } else if (!getProfile().getTransientSearchRegions().isEmpty()) {
                currentRegion = getProfile().getTransientSearchRegions().iterator().next();
            }
        }
        if (currentRegion == null && getProfile() != null && getProfile().getTransientRegion() != null) currentRegion = getProfile().getTransientRegion();
        // Returns "" rather than null when no region was found, so callers always get a non-null
        // string.
        return currentRegion == null ? "" : currentRegion.getText();
    }

    public void setOnline(final boolean online) {
        this.online = online;
    }

    public boolean isOnline() {
        return online;
    }

    public void setReported(final boolean reported) {
        this.reported = reported;
    }

    public boolean isReported() {
        return reported;
    }

    public int getFeatureMask() {
        return featureMask;
    }

    public void setFeatureMask(int featureMask) {
        this.featureMask = featureMask;
    }

    /**
     * ORs bits in, so adding a flag twice changes nothing. Only setFeatureMask can clear a bit.
     */
    public void addFeatureMask(int featureMaskEntry) {
        featureMask |= featureMaskEntry;
    }

    /**
     * True only when every bit of the argument is set. With mask 5, featureAvailable(CHAT) is true
     * but featureAvailable(6) is false because 5 & 6 = 4. An argument of 0 always returns true.
     */
    public boolean featureAvailable(int feature) {
        return (featureMask & feature) == feature;
    }

    public boolean hasPhotoRequest() {
        return photoRequest;
    }

    public void setPhotoRequest(final boolean photoRequest) {
        this.photoRequest = photoRequest;
    }

    public void setCustomerService(boolean customerService) {
        this.customerService = customerService;
    }

    public boolean isCustomerService() {
        return customerService;
    }
}
