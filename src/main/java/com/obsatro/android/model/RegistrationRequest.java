package com.obsatro.android.model;

import java.util.List;

/**
 * Registration form data. Answers are kept as Strings, including numeric choices and the birth
 * date. Nothing here parses, validates or trims them, and any field left unset stays null.
 */
public class RegistrationRequest {

    /**
     * gender and searchGender are plain strings, unlike the Gender type used in Profile, and any
     * text is accepted.
     */
    private String gender;

    private String searchGender;

    /**
     * country and region are strings here, while Profile holds country and subRegion as Integer
     * IDs.
     */
    private String country;

    private String region;

    /**
     * The birth date is split across three string fields; nothing checks that together they name a
     * real date.
     */
    private String dayOfBirth1;

    private String monthOfBirth1;

    private String yearOfBirth1;

    private String familyStatus1;

    private String size1;

    private String shape1;

    private String hairLength1;

    private String hairColor1;

    private String eyesColor1;

    private String email;

    private String password;

    private String lang;

    private String ethnicity1;

    private String sexuality1;

    private String regId;

    private String regSystem;

    private String nickname;

    /**
     * Profile holds wells as Integer IDs, but this list carries strings.
     */
    private List<String> wells;

    /**
     * Primitive flags default to false, so an unset flag cannot be told apart from an explicit
     * false.
     */
    private boolean emailConfirmed;

    private boolean msgOnBehalf;

    /**
     * Stored as a string; nothing checks that it names a known time zone.
     */
    private String timeZoneId;

    private String registrationOS;

    private String registrationDevice;

    private String registrationUA;

    /**
     * Coordinates are primitives that default to 0.0, so an unset location reads as latitude 0,
     * longitude 0. Values outside the usual -90..90 and -180..180 degree ranges are stored
     * unchanged.
     */
    private double latitude;

    private double longitude;

    /**
     * The registration device fields are plain strings stored as given; this class requires none
     * of them.
     */
    public String getRegistrationOS() {
        return registrationOS;
    }

    public void setRegistrationOS(String registrationOS) {
        this.registrationOS = registrationOS;
    }

    public String getRegistrationDevice() {
        return registrationDevice;
    }

    public void setRegistrationDevice(String registrationDevice) {
        this.registrationDevice = registrationDevice;
    }

    public String getRegistrationUA() {
        return registrationUA;
    }

    public void setRegistrationUA(String registrationUA) {
        this.registrationUA = registrationUA;
    }

    /**
     * @return the gender
     */
    public String getGender() {
        return gender;
    }

    /**
     * @param gender the gender to set
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * @return the searchGender
     */
    public String getSearchGender() {
        return searchGender;
    }

    /**
     * @param searchGender the searchGender to set
     */
    public void setSearchGender(String searchGender) {
        this.searchGender = searchGender;
    }

    /**
     * @return the country
     */
    public String getCountry() {
        return country;
    }

    /**
     * @param country the country to set
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * @return the region
     */
    public String getRegion() {
        return region;
    }

    /**
     * @param region the region to set
     */
    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * @return the dayOfBirth1
     */
    public String getDayOfBirth1() {
        return dayOfBirth1;
    }

    /**
     * @param dayOfBirth1 the dayOfBirth1 to set
     */
    public void setDayOfBirth1(String dayOfBirth1) {
        this.dayOfBirth1 = dayOfBirth1;
    }

    /**
     * @return the monthOfBirth1
     */
    public String getMonthOfBirth1() {
        return monthOfBirth1;
    }

    /**
     * @param monthOfBirth1 the monthOfBirth1 to set
     */
    public void setMonthOfBirth1(String monthOfBirth1) {
        this.monthOfBirth1 = monthOfBirth1;
    }

    /**
     * @return the yearOfBirth1
     */
    public String getYearOfBirth1() {
        return yearOfBirth1;
    }

    /**
     * @param yearOfBirth1 the yearOfBirth1 to set
     */
    public void setYearOfBirth1(String yearOfBirth1) {
        this.yearOfBirth1 = yearOfBirth1;
    }

    /**
     * @return the familyStatus1
     */
    public String getFamilyStatus1() {
        return familyStatus1;
    }

    /**
     * @param familyStatus1 the familyStatus1 to set
     */
    public void setFamilyStatus1(String familyStatus1) {
        this.familyStatus1 = familyStatus1;
    }

    /**
     * @return the size1
     */
    public String getSize1() {
        return size1;
    }

    /**
     * @param size1 the size1 to set
     */
    public void setSize1(String size1) {
        this.size1 = size1;
    }

    /**
     * @return the shape1
     */
    public String getShape1() {
        return shape1;
    }

    /**
     * @param shape1 the shape1 to set
     */
    public void setShape1(String shape1) {
        this.shape1 = shape1;
    }

    /**
     * @return the hairLength1
     */
    public String getHairLength1() {
        return hairLength1;
    }

    /**
     * @param hairLength1 the hairLength1 to set
     */
    public void setHairLength1(String hairLength1) {
        this.hairLength1 = hairLength1;
    }

    /**
     * @return the hairColor1
     */
    public String getHairColor1() {
        return hairColor1;
    }

    /**
     * @param hairColor1 the hairColor1 to set
     */
    public void setHairColor1(String hairColor1) {
        this.hairColor1 = hairColor1;
    }

    /**
     * @return the eyesColor1
     */
    public String getEyesColor1() {
        return eyesColor1;
    }

    /**
     * @param eyesColor1 the eyesColor1 to set
     */
    public void setEyesColor1(String eyesColor1) {
        this.eyesColor1 = eyesColor1;
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the lang
     */
    public String getLang() {
        return lang;
    }

    /**
     * @param lang the lang to set
     */
    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * @return the ethnicity1
     */
    public String getEthnicity1() {
        return ethnicity1;
    }

    /**
     * @param ethnicity1 the ethnicity1 to set
     */
    public void setEthnicity1(String ethnicity1) {
        this.ethnicity1 = ethnicity1;
    }

    /**
     * @return the sexuality1
     */
    public String getSexuality1() {
        return sexuality1;
    }

    /**
     * @param sexuality1 the sexuality1 to set
     */
    public void setSexuality1(String sexuality1) {
        this.sexuality1 = sexuality1;
    }

    /**
     * @return the regId
     */
    public String getRegId() {
        return regId;
    }

    /**
     * @param regId the regId to set
     */
    public void setRegId(String regId) {
        this.regId = regId;
    }

    /**
     * @return the regSystem
     */
    public String getRegSystem() {
        return regSystem;
    }

    /**
     * @param regSystem the regSystem to set
     */
    public void setRegSystem(String regSystem) {
        this.regSystem = regSystem;
    }

    /**
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @param nickname the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @param wells the characteristics to set
     */
    public void setWells(List<String> wells) {
        // Stores the caller's list itself, so later changes to that list alter this request.
        this.wells = wells;
    }

    /**
     * @return the characteristics
     */
    public List<String> getWells() {
        return wells;
    }

    public void setEmailConfirmed(boolean emailConfirmed) {
        this.emailConfirmed = emailConfirmed;
    }

    public boolean isEmailConfirmed() {
        return emailConfirmed;
    }

    public void setMsgOnBehalf(boolean msgOnBehalf) {
        this.msgOnBehalf = msgOnBehalf;
    }

    public boolean isMsgOnBehalf() {
        return msgOnBehalf;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
