/*
 * Serializable holder for the account fields that subclasses share. Most fields are only read;
 * setters exist for the id, the global permission flag and the contact name. profile is protected,
 * so subclasses reach it directly.
 */
package com.obsatro.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * Fields shared by the own account and a partner's account.
 */
public abstract class AbstractAccount implements Serializable {

    private String id;

    /**
     * Has no setter here, so only subclasses can assign it.
     */
    protected Profile profile;

    private UserStatus status;

    private String profilePhotoUrl;

    /**
     * Null until filled; the getter returns this list itself, not a copy.
     */
    private List<String> galleryPhotoUrls;

    private boolean hasApprovedImage;

    private boolean globalPermisionGranted;

    private String contactName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Profile getProfile() {
        return profile;
    }

    public UserStatus getStatus() {
        return status;
    }

    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    public List<String> getGalleryPhotoUrls() {
        return galleryPhotoUrls;
    }

    public boolean isHasApprovedImage() {
        return hasApprovedImage;
    }

    public boolean isGlobalPermisionGranted() {
        return globalPermisionGranted;
    }

    public void setIsGlobalPermisionGranted(boolean globalPermisionGranted) {
        this.globalPermisionGranted = globalPermisionGranted;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     * The nickname, or the id when no nickname is set.
     */
    public String getContactNameOrId() {
        // An empty nickname counts as unset: a contactName of "" falls back to the id, and a null
        // id can still be returned.
        return contactName != null && !contactName.isEmpty() ? contactName : id;
    }
}
