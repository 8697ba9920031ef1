/*
 * Groups one ProfileAttribute slot for each profile category into a single bean. The type argument
 * of each slot ties it to its attribute class, so the compiler rejects, for example, putting a
 * drinking-habit slot where the gender slot belongs. Each slot is read and written on its own
 * through a getter and setter pair, with no validation, ordering or cross-field logic. Every field
 * starts null until its setter runs, so callers must expect unset categories.
 */
package com.obsatro.android.model.profile;

public class ProfileSelection {

    /**
     * Each slot names the matching attribute class in this package as its type argument, and any
     * slot may still hold null.
     */
    private ProfileAttribute<EthnicityAttribute> ethnicity;
    private ProfileAttribute<EyeColorAttribute> eyeColor;
    private ProfileAttribute<FamilyStatusAttribute> familyStatus;
    private ProfileAttribute<GenderAttribute>  gender;
    private ProfileAttribute<HairColorAttribute> hairColor;
    private ProfileAttribute<HairLengthAttribute> hairLength;
    private ProfileAttribute<IntentionAttribute> intention;
    private ProfileAttribute<SexPreferenceAttribute> sexPreference;
    private ProfileAttribute<SexualityAttribute> sexuality;
    private ProfileAttribute<ShapeAttribute> shape;
    private ProfileAttribute<SizeAttribute> size;
    private ProfileAttribute<DrinkingHabitAttribute> drinkingHabit;
    private ProfileAttribute<SmokingHabitAttribute> smokingHabit;
    private ProfileAttribute<BodyArtAttribute> bodyArt;
    private ProfileAttribute<EducationAttribute> education;
    private ProfileAttribute<ProfessionAttribute> profession;
    private ProfileAttribute<WellAttribute> well;
    private ProfileAttribute<ProudAttribute> proud;

    /**
     * The nickname slot takes Void as its type argument because no attribute class is paired with
     * it, so reading it yields no attribute subtype to work with.
     */
    private ProfileAttribute<Void> nickname;


        /**
         * Returns the stored reference itself, so any change made through it is seen by everyone
         * else who holds this selection.
         */
        public ProfileAttribute<EthnicityAttribute> getEthnicity() {
        return ethnicity;
    }

    /**
     * Stores the argument as given, with no copy; passing null clears the slot.
     */
    public void setEthnicity(ProfileAttribute<EthnicityAttribute> ethnicity) {
        this.ethnicity = ethnicity;
    }

    public ProfileAttribute<EyeColorAttribute> getEyeColor() {
        return eyeColor;
    }

    public void setEyeColor(ProfileAttribute<EyeColorAttribute> eyeColor) {
        this.eyeColor = eyeColor;
    }

    public ProfileAttribute<FamilyStatusAttribute> getFamilyStatus() {
        return familyStatus;
    }

    public void setFamilyStatus(ProfileAttribute<FamilyStatusAttribute> familyStatus) {
        this.familyStatus = familyStatus;
    }

    /**
     * GenderAttribute also carries a nullable couple flag, so both this slot and that flag may be
     * unset.
     */
    public ProfileAttribute<GenderAttribute> getGender() {
        return gender;
    }

    public void setGender(ProfileAttribute<GenderAttribute> gender) {
        this.gender = gender;
    }

    public ProfileAttribute<HairColorAttribute> getHairColor() {
        return hairColor;
    }

    public void setHairColor(ProfileAttribute<HairColorAttribute> hairColor) {
        this.hairColor = hairColor;
    }

    public ProfileAttribute<HairLengthAttribute> getHairLength() {
        return hairLength;
    }

    public void setHairLength(ProfileAttribute<HairLengthAttribute> hairLength) {
        this.hairLength = hairLength;
    }

    public ProfileAttribute<IntentionAttribute> getIntention() {
        return intention;
    }

    public void setIntention(ProfileAttribute<IntentionAttribute> intention) {
        this.intention = intention;
    }

    public ProfileAttribute<SexPreferenceAttribute> getSexPreference() {
        return sexPreference;
    }

    public void setSexPreference(ProfileAttribute<SexPreferenceAttribute> sexPreference) {
        this.sexPreference = sexPreference;
    }

    public ProfileAttribute<SexualityAttribute> getSexuality() {
        return sexuality;
    }

    public void setSexuality(ProfileAttribute<SexualityAttribute> sexuality) {
        this.sexuality = sexuality;
    }

    public ProfileAttribute<ShapeAttribute> getShape() {
        return shape;
    }

    public void setShape(ProfileAttribute<ShapeAttribute> shape) {
        this.shape = shape;
    }

    public ProfileAttribute<SizeAttribute> getSize() {
        return size;
    }

    public void setSize(ProfileAttribute<SizeAttribute> size) {
        this.size = size;
    }

    /**
     * DrinkingHabitAttribute declares int levels from 0 to 3, but this slot holds the
     * ProfileAttribute object, not one of those ints.
     */
    public ProfileAttribute<DrinkingHabitAttribute> getDrinkingHabit() {
        return drinkingHabit;
    }

    public void setDrinkingHabit(ProfileAttribute<DrinkingHabitAttribute> drinkingHabit) {
        this.drinkingHabit = drinkingHabit;
    }

    /**
     * Same shape as the drinking slot: SmokingHabitAttribute declares levels from SMOKING_NA at 0
     * to SMOKING_LOT at 3.
     */
    public ProfileAttribute<SmokingHabitAttribute> getSmokingHabit() {
        return smokingHabit;
    }

    public void setSmokingHabit(ProfileAttribute<SmokingHabitAttribute> smokingHabit) {
        this.smokingHabit = smokingHabit;
    }

    public ProfileAttribute<BodyArtAttribute> getBodyArt() {
        return bodyArt;
    }

    public void setBodyArt(ProfileAttribute<BodyArtAttribute> bodyArt) {
        this.bodyArt = bodyArt;
    }

    public ProfileAttribute<EducationAttribute> getEducation() {
        return education;
    }

    public void setEducation(ProfileAttribute<EducationAttribute> education) {
        this.education = education;
    }

    public ProfileAttribute<ProfessionAttribute> getProfession() {
        return profession;
    }

    public void setProfession(ProfileAttribute<ProfessionAttribute> profession) {
        this.profession = profession;
    }

    public ProfileAttribute<WellAttribute> getWell() {
        return well;
    }

    public void setWell(ProfileAttribute<WellAttribute> well) {
        this.well = well;
    }

    public ProfileAttribute<ProudAttribute> getProud() {
        return proud;
    }

    public void setProud(ProfileAttribute<ProudAttribute> proud) {
        this.proud = proud;
    }
    
    /**
     * Unlike the other getters, the Void type argument gives callers no attribute class to read
     * from this slot.
     */
    public ProfileAttribute<Void> getNickname() {
        return nickname;
    }
    
    public void setNickname(ProfileAttribute<Void> nickname) {
        this.nickname = nickname;
    }
}
