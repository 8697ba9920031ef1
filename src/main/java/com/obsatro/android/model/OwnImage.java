package com.obsatro.android.model;

/**
 * One of the user's own uploaded photos with its review status.
 */
public class OwnImage {

    private Long imageid;

    private Boolean isMain;

    private ImageStatus status;

    private String url;

    public Long getImageid() {
        return imageid;
    }

    public Boolean getIsMain() {
        return isMain;
    }

    public ImageStatus getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
