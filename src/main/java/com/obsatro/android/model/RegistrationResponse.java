/*
 * Carries the outcome of a registration back to the caller as a mutable bean. It holds a
 * RegistrationStatus, a userId and userReference, a set of FieldError entries and a member status.
 * It also holds a promotion-code result both as a string and as a PromoCodeStatus, plus the
 * direct-login, autologin and email strings. Every field starts null except registrationId, which
 * starts at 0. Setters assign the given reference as is, so collections are shared with whoever
 * set them.
 */
package com.obsatro.android.model;

import java.util.Set;

public class RegistrationResponse {

    /**
     * Null until set. Nothing here derives it from errors, so a FAILURE status can sit beside a
     * null or empty errors set.
     */
    private RegistrationStatus registrationStatus;

    private String userId;

    /**
     * A Set, so duplicate entries collapse according to FieldError's own equality. It is null
     * until setErrors is called, so readers must check before iterating.
     */
    private Set<FieldError> errors;

    private UserStatus memberStatus;

    private String result;

    private String directLogin;

    private String promoCodeResult;

    private String userReference;

    /**
     * Stored independently of promoCodeResult; no code in this class keeps the string and the enum
     * in step.
     */
    private PromoCodeStatus promoCodeStatus;

    private String autologinCode;

    private String email;

    /**
     * A primitive int, so an unset id reads as 0 and cannot be told apart from an explicit 0.
     */
    private int registrationId;

    public RegistrationStatus getRegistrationStatus() {
        return registrationStatus;
    }

    public void setRegistrationStatus(RegistrationStatus registrationStatus) {
        this.registrationStatus = registrationStatus;
    }

    /**
     * Returns the stored set itself, so changes made by the caller show up in this response.
     */
    public Set<FieldError> getErrors() {
        return errors;
    }

    public void setErrors(Set<FieldError> errors) {
        this.errors = errors;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return the memberStatus
     */
    public UserStatus getMemberStatus() {
        return memberStatus;
    }

    /**
     * @param memberStatus the memberStatus to set
     */
    public void setMemberStatus(UserStatus memberStatus) {
        this.memberStatus = memberStatus;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * @return the directLogin
     */
    public String getDirectLogin() {
        return directLogin;
    }

    /**
     * @param directLogin the directLogin to set
     */
    public void setDirectLogin(String directLogin) {
        this.directLogin = directLogin;
    }

    /**
     * @return the promoCodeResult
     */
    public String getPromoCodeResult() {
        return promoCodeResult;
    }

    /**
     * @param promoCodeResult the promoCodeResult to set
     */
    public void setPromoCodeResult(String promoCodeResult) {
        this.promoCodeResult = promoCodeResult;
    }

    /**
     * @return the userReference
     */
    public String getUserReference() {
        return userReference;
    }

    /**
     * @param userReference the userReference to set
     */
    public void setUserReference(String userReference) {
        this.userReference = userReference;
    }

    public PromoCodeStatus getPromoCodeStatus() {
        return promoCodeStatus;
    }

    public void setPromoCodeStatus(PromoCodeStatus promoCodeStatus) {
        this.promoCodeStatus = promoCodeStatus;
    }

    public String getAutologinCode() {
        return autologinCode;
    }

    public void setAutologinCode(String autologinCode) {
        this.autologinCode = autologinCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(int registrationId) {
        this.registrationId = registrationId;
    }
}
