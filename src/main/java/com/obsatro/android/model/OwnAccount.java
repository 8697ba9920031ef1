/*
 * Account data that extends AbstractAccount with an email, three flags and helpers that compare
 * the profile's gender with its search gender. The four orientation checks exclude each other, and
 * couple genders make all four false.
 */
package com.obsatro.android.model;

import java.io.Serializable;

public class OwnAccount extends AbstractAccount implements Serializable {

    private String email;

    private boolean ppm;

    private boolean fpm;

    private boolean hasUploadedImage;

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isPpm() {
        return this.ppm;
    }

    public void setPpm(boolean ppm) {
        this.ppm = ppm;
    }

    public boolean isFpm() {
        return this.fpm;
    }

    public void setFpm(boolean fpm) {
        this.fpm = fpm;
    }

    public void setHasUploadedImage(boolean hasUploadedImage) {
        this.hasUploadedImage = hasUploadedImage;
    }

    public boolean isHasUploadedImage() {
        return hasUploadedImage;
    }

    /**
     * Reads the inherited profile field directly, so a null profile throws NullPointerException.
     * Enum constants are compared by identity.
     */
    public boolean isStraightFemale(){
        return profile.getGender()==Gender.FEMALE && profile.getSearchGender()==Gender.MALE;
    }

    public boolean isStraightMale(){
        return profile.getGender()==Gender.MALE && profile.getSearchGender()==Gender.FEMALE;
    }

    public boolean isLesbian(){
        return profile.getGender()==Gender.FEMALE && profile.getSearchGender()==Gender.FEMALE;
    }

    public boolean isGay(){
        return profile.getGender()==Gender.MALE && profile.getSearchGender()==Gender.MALE;
    }
}
