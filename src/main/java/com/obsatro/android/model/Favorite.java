/*
 * Mutable bean pairing a favorited partner account with a note, an id and a receipt time. Every
 * field starts null and is filled only through the setters.
 */
package com.obsatro.android.model;

public class Favorite {

    private PartnerAccount favoriteUser;

    private String favoriteNote;

    /**
     * Boxed Long, so an unset time reads as null rather than zero. Unboxing it without a check
     * throws NullPointerException.
     */
    private Long receivedAt;

    private String id;

    public PartnerAccount getFavoriteUser() {
        return this.favoriteUser;
    }

    public void setFavoriteUser(PartnerAccount favoriteUser) {
        this.favoriteUser = favoriteUser;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFavoriteNote() {
        return this.favoriteNote;
    }

    public void setFavoriteNote(String favoriteNote) {
        this.favoriteNote = favoriteNote;
    }

    public Long getReceivedAt() {
        return this.receivedAt;
    }

    public void setReceivedAt(Long receivedAt) {
        this.receivedAt = receivedAt;
    }

}
