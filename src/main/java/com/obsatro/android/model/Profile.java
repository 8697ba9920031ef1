package com.obsatro.android.model;

import com.obsatro.android.model.profile.SexPreferenceAttribute;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.joda.time.LocalDate;
import org.joda.time.Years;

/**
 * Plain data holder for a member profile. Attribute fields are boxed, so null means unset and must
 * be checked before unboxing. Getters return the stored lists and objects themselves, so changes
 * made through a returned list show up in this profile.
 */
public class Profile implements Serializable {

    /**
     * getAge and getFillRatio both read this field; only getFillRatio checks it for null.
     */
    private Date birthday1;

    private Date birthday2;

    private Integer country;

    private List<Integer> eroticTypeImages;

    private Integer ethnicity1;

    private Integer ethnicity2;

    private Integer eyesColor1;

    private Integer eyesColor2;

    private Integer familyStatus1;

    private Integer familyStatus2;

    private Gender gender;

    private Integer hairColor1;

    private Integer hairColor2;

    private Integer hairLength1;

    private Integer hairLength2;

    private Boolean imageUploadSeen;

    /**
     * The search age bounds are stored separately; nothing here keeps searchAgeMin at or below
     * searchAgeMax.
     */
    private Integer searchAgeMax;

    private Integer searchAgeMin;

    private List<Integer> searchEthnicities;

    private List<Integer> searchEyesColors;

    private List<Integer> searchFamilyStatuses;

    private Gender searchGender;

    private List<Integer> searchHairColors;

    private List<Integer> searchHairLengths;

    private List<Integer> searchIntentions;

    private List<Integer> searchSexPreferences;

    private List<Integer> searchSexualities;

    private List<Integer> searchShapes;

    /**
     * As with the age bounds, searchSizeMin and searchSizeMax are not checked against each other.
     */
    private Integer searchSizeMax;

    private Integer searchSizeMin;

    private List<Integer> searchSubRegions;

    private Integer sexuality1;

    private Integer sexuality2;

    private Integer shape1;

    private Integer shape2;

    private Integer size1;

    private Integer size2;

    private Integer subRegion;

    /**
     * Transient like the fields below, so serializers that honor the transient modifier leave it
     * out. It stays null after such a round trip until setTransientSubregion is called again.
     */
    private transient Subregion transientSubregion;

    /*
     * transient Region resolved from Subregion-ID
     */
    private transient Region transientRegion;

    /*
     * transient list of SexPreferenceAttribute objects resolved from SexPreferenceAttribute-IDs
     */
    private transient List<SexPreferenceAttribute> transientSearchSexPreferences;


    /*
     * transient list of Region objects resolved from Subregion-IDs
     */
    private transient Set<Region> transientSearchRegions;


    private Integer drinkingHabit;

    private Integer smokingHabit;

    private Integer bodyArt;

    private Integer education;

    private Integer profession;

    /**
     * Both wells and prouds count toward getFillRatio only when they are non-empty.
     */
    private List<Integer> wells;

    private List<Integer> prouds;

    /**
     * @return the birthday1
     */
    public Date getBirthday1() {
        return birthday1;
    }

    /**
     * @param birthday1 the birthday1 to set
     */
    public void setBirthday1(Date birthday1) {
        this.birthday1 = birthday1;
    }

    /**
     * @return the birthday2
     */
    public Date getBirthday2() {
        return birthday2;
    }

    /**
     * @param birthday2 the birthday2 to set
     */
    public void setBirthday2(Date birthday2) {
        this.birthday2 = birthday2;
    }

    /**
     * @return the country
     */
    public Integer getCountry() {
        return country;
    }

    /**
     * @param country the country to set
     */
    public void setCountry(Integer country) {
        this.country = country;
    }

    /**
     * @return the eroticTypeImages
     */
    public List<Integer> getEroticTypeImages() {
        return eroticTypeImages;
    }

    /**
     * @param eroticTypeImages the eroticTypeImages to set
     */
    public void setEroticTypeImages(List<Integer> eroticTypeImages) {
        this.eroticTypeImages = eroticTypeImages;
    }

    /**
     * @return the ethnicity1
     */
    public Integer getEthnicity1() {
        return ethnicity1;
    }

    /**
     * @param ethnicity1 the ethnicity1 to set
     */
    public void setEthnicity1(Integer ethnicity1) {
        this.ethnicity1 = ethnicity1;
    }

    /**
     * @return the ethnicity2
     */
    public Integer getEthnicity2() {
        return ethnicity2;
    }

    /**
     * @param ethnicity2 the ethnicity2 to set
     */
    public void setEthnicity2(Integer ethnicity2) {
        this.ethnicity2 = ethnicity2;
    }

    /**
     * @return the eyesColor1
     */
    public Integer getEyesColor1() {
        return eyesColor1;
    }

    /**
     * @param eyesColor1 the eyesColor1 to set
     */
    public void setEyesColor1(Integer eyesColor1) {
        this.eyesColor1 = eyesColor1;
    }

    /**
     * @return the eyesColor2
     */
    public Integer getEyesColor2() {
        return eyesColor2;
    }

    /**
     * @param eyesColor2 the eyesColor2 to set
     */
    public void setEyesColor2(Integer eyesColor2) {
        this.eyesColor2 = eyesColor2;
    }

    /**
     * @return the familyStatus1
     */
    public Integer getFamilyStatus1() {
        return familyStatus1;
    }

    /**
     * @param familyStatus1 the familyStatus1 to set
     */
    public void setFamilyStatus1(Integer familyStatus1) {
        this.familyStatus1 = familyStatus1;
    }

    /**
     * @return the familyStatus2
     */
    public Integer getFamilyStatus2() {
        return familyStatus2;
    }

    /**
     * @param familyStatus2 the familyStatus2 to set
     */
    public void setFamilyStatus2(Integer familyStatus2) {
        this.familyStatus2 = familyStatus2;
    }

    /**
     * @return the gender
     */
    public Gender getGender() {
        return gender;
    }

    /**
     * @param gender the gender to set
     */
    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * @return the hairColor1
     */
    public Integer getHairColor1() {
        return hairColor1;
    }

    /**
     * @param hairColor1 the hairColor1 to set
     */
    public void setHairColor1(Integer hairColor1) {
        this.hairColor1 = hairColor1;
    }

    /**
     * @return the hairColor2
     */
    public Integer getHairColor2() {
        return hairColor2;
    }

    /**
     * @param hairColor2 the hairColor2 to set
     */
    public void setHairColor2(Integer hairColor2) {
        this.hairColor2 = hairColor2;
    }

    /**
     * @return the hairLength1
     */
    public Integer getHairLength1() {
        return hairLength1;
    }

    /**
     * @param hairLength1 the hairLength1 to set
     */
    public void setHairLength1(Integer hairLength1) {
        this.hairLength1 = hairLength1;
    }

    /**
     * @return the hairLength2
     */
    public Integer getHairLength2() {
        return hairLength2;
    }

    /**
     * @param hairLength2 the hairLength2 to set
     */
    public void setHairLength2(Integer hairLength2) {
        this.hairLength2 = hairLength2;
    }

    /**
     * @return the imageUploadSeen
     */
    public Boolean getImageUploadSeen() {
        return imageUploadSeen;
    }

    /**
     * @param imageUploadSeen the imageUploadSeen to set
     */
    public void setImageUploadSeen(Boolean imageUploadSeen) {
        this.imageUploadSeen = imageUploadSeen;
    }

    /**
     * @return the searchAgeMax
     */
    public Integer getSearchAgeMax() {
        return searchAgeMax;
    }

    /**
     * @param searchAgeMax the searchAgeMax to set
     */
    public void setSearchAgeMax(Integer searchAgeMax) {
        this.searchAgeMax = searchAgeMax;
    }

    /**
     * @return the searchAgeMin
     */
    public Integer getSearchAgeMin() {
        return searchAgeMin;
    }

    /**
     * @param searchAgeMin the searchAgeMin to set
     */
    public void setSearchAgeMin(Integer searchAgeMin) {
        this.searchAgeMin = searchAgeMin;
    }

    /**
     * @return the searchEthnicities
     */
    public List<Integer> getSearchEthnicities() {
        return searchEthnicities;
    }

    /**
     * @param searchEthnicities the searchEthnicities to set
     */
    public void setSearchEthnicities(List<Integer> searchEthnicities) {
        this.searchEthnicities = searchEthnicities;
    }

    /**
     * @return the searchEyesColors
     */
    public List<Integer> getSearchEyesColors() {
        return searchEyesColors;
    }

    /**
     * @param searchEyesColors the searchEyesColors to set
     */
    public void setSearchEyesColors(List<Integer> searchEyesColors) {
        this.searchEyesColors = searchEyesColors;
    }

    /**
     * @return the searchFamilyStatuses
     */
    public List<Integer> getSearchFamilyStatuses() {
        return searchFamilyStatuses;
    }

    /**
     * @param searchFamilyStatuses the searchFamilyStatuses to set
     */
    public void setSearchFamilyStatuses(List<Integer> searchFamilyStatuses) {
        this.searchFamilyStatuses = searchFamilyStatuses;
    }

    /**
     * @return the searchGender
     */
    public Gender getSearchGender() {
        return searchGender;
    }

    /**
     * @param searchGender the searchGender to set
     */
    public void setSearchGender(Gender searchGender) {
        this.searchGender = searchGender;
    }

    /**
     * @return the searchHairColors
     */
    public List<Integer> getSearchHairColors() {
        return searchHairColors;
    }

    /**
     * @param searchHairColors the searchHairColors to set
     */
    public void setSearchHairColors(List<Integer> searchHairColors) {
        this.searchHairColors = searchHairColors;
    }

    /**
     * @return the searchHairLengths
     */
    public List<Integer> getSearchHairLengths() {
        return searchHairLengths;
    }

    /**
     * @param searchHairLengths the searchHairLengths to set
     */
    public void setSearchHairLengths(List<Integer> searchHairLengths) {
        this.searchHairLengths = searchHairLengths;
    }

    /**
     * @return the searchIntentions
     */
    public List<Integer> getSearchIntentions() {
        return searchIntentions;
    }

    /**
     * @param searchIntentions the searchIntentions to set
     */
    public void setSearchIntentions(List<Integer> searchIntentions) {
        this.searchIntentions = searchIntentions;
    }

    /**
     * @return the searchSexPreferences
     */
    public List<Integer> getSearchSexPreferences() {
        return searchSexPreferences;
    }

    /**
     * @param searchSexPreferences the searchSexPreferences to set
     */
    public void setSearchSexPreferences(List<Integer> searchSexPreferences) {
        this.searchSexPreferences = searchSexPreferences;
    }

    /**
     * @return the searchSexualities
     */
    public List<Integer> getSearchSexualities() {
        return searchSexualities;
    }

    /**
     * @param searchSexualities the searchSexualities to set
     */
    public void setSearchSexualities(List<Integer> searchSexualities) {
        this.searchSexualities = searchSexualities;
    }

    /**
     * @return the searchShapes
     */
    public List<Integer> getSearchShapes() {
        return searchShapes;
    }

    /**
     * @param searchShapes the searchShapes to set
     */
    public void setSearchShapes(List<Integer> searchShapes) {
        this.searchShapes = searchShapes;
    }

    /**
     * @return the searchSizeMax
     */
    public Integer getSearchSizeMax() {
        return searchSizeMax;
    }

    /**
     * @param searchSizeMax the searchSizeMax to set
     */
    public void setSearchSizeMax(Integer searchSizeMax) {
        this.searchSizeMax = searchSizeMax;
    }

    /**
     * @return the searchSizeMin
     */
    public Integer getSearchSizeMin() {
        return searchSizeMin;
    }

    /**
     * @param searchSizeMin the searchSizeMin to set
     */
    public void setSearchSizeMin(Integer searchSizeMin) {
        this.searchSizeMin = searchSizeMin;
    }

    /**
     * @return the searchSubRegions
     */
    public List<Integer> getSearchSubRegions() {
        return searchSubRegions;
    }

    /**
     * @param searchSubRegions the searchSubRegions to set
     */
    public void setSearchSubRegions(List<Integer> searchSubRegions) {
        this.searchSubRegions = searchSubRegions;
    }

    /**
     * @return the sexuality1
     */
    public Integer getSexuality1() {
        return sexuality1;
    }

    /**
     * @param sexuality1 the sexuality1 to set
     */
    public void setSexuality1(Integer sexuality1) {
        this.sexuality1 = sexuality1;
    }

    /**
     * @return the sexuality2
     */
    public Integer getSexuality2() {
        return sexuality2;
    }

    /**
     * @param sexuality2 the sexuality2 to set
     */
    public void setSexuality2(Integer sexuality2) {
        this.sexuality2 = sexuality2;
    }

    /**
     * @return the shape1
     */
    public Integer getShape1() {
        return shape1;
    }

    /**
     * @param shape1 the shape1 to set
     */
    public void setShape1(Integer shape1) {
        this.shape1 = shape1;
    }

    /**
     * @return the shape2
     */
    public Integer getShape2() {
        return shape2;
    }

    /**
     * @param shape2 the shape2 to set
     */
    public void setShape2(Integer shape2) {
        this.shape2 = shape2;
    }

    /**
     * @return the size1
     */
    public Integer getSize1() {
        return size1;
    }

    /**
     * @param size1 the size1 to set
     */
    public void setSize1(Integer size1) {
        this.size1 = size1;
    }

    /**
     * @return the size2
     */
    public Integer getSize2() {
        return size2;
    }

    /**
     * @param size2 the size2 to set
     */
    public void setSize2(Integer size2) {
        this.size2 = size2;
    }

    /**
     * @return the subRegion
     */
    public Integer getSubRegion() {
        return subRegion;
    }

    /**
     * @param subRegion the subRegion to set
     */
    public void setSubRegion(Integer subRegion) {
        this.subRegion = subRegion;
    }

    /**
     * Returns whatever was last set; nothing in this class derives it from subRegion.
     */
    public Subregion getTransientSubregion() {
        return transientSubregion;
    }

    public void setTransientSubregion(Subregion transientSubregion) {
        this.transientSubregion = transientSubregion;
    }

    /**
     * Set independently of transientSubregion; nothing here keeps the two consistent.
     */
    public Region getTransientRegion() {
        return transientRegion;
    }

    public void setTransientRegion(Region transientRegion) {
        this.transientRegion = transientRegion;
    }

    /**
     * @return the transientSearchSexPreferences
     */
    public List<SexPreferenceAttribute> getTransientSearchSexPreferences() {
        return transientSearchSexPreferences;
    }

    /**
     * @param transientSearchSexPreferences the transientSearchSexPreferences to set
     */
    public void setTransientSearchSexPreferences(List<SexPreferenceAttribute> transientSearchSexPreferences) {
        this.transientSearchSexPreferences = transientSearchSexPreferences;
    }


    /**
     * @return the transientSearchRegions
     */
    public Set<Region> getTransientSearchRegions() {
        // Region equality uses only its id, so regions sharing an id collapse into one entry of
        // this set.
        return transientSearchRegions;
    }

    /**
     * @param transientSearchRegions the transientSearchRegions to set
     */
    public void setTransientSearchRegions(Set<Region> transientSearchRegions) {
        this.transientSearchRegions = transientSearchRegions;
    }

    /**
     * @return the drinkingHabit
     */
    public Integer getDrinkingHabit() {
        return drinkingHabit;
    }

    /**
     * @param drinkingHabit the drinkingHabit to set
     */
    public void setDrinkingHabit(Integer drinkingHabit) {
        this.drinkingHabit = drinkingHabit;
    }

    /**
     * @return the smokingHabit
     */
    public Integer getSmokingHabit() {
        return smokingHabit;
    }

    /**
     * @param smokingHabit the smokingHabit to set
     */
    public void setSmokingHabit(Integer smokingHabit) {
        this.smokingHabit = smokingHabit;
    }

    /**
     * @return the bodyArt
     */
    public Integer getBodyArt() {
        return bodyArt;
    }

    /**
     * @param bodyArt the bodyArt to set
     */
    public void setBodyArt(Integer bodyArt) {
        this.bodyArt = bodyArt;
    }

    /**
     * @return the education
     */
    public Integer getEducation() {
        return education;
    }

    /**
     * @param education the education to set
     */
    public void setEducation(Integer education) {
        this.education = education;
    }

    /**
     * @return the profession
     */
    public Integer getProfession() {
        return profession;
    }

    /**
     * @param profession the profession to set
     */
    public void setProfession(Integer profession) {
        this.profession = profession;
    }

    /**
     * @return the wells
     */
    public List<Integer> getWells() {
        return wells;
    }

    /**
     * @param wells the wells to set
     */
    public void setWells(List<Integer> wells) {
        this.wells = wells;
    }

    /**
     * @return the prouds
     */
    public List<Integer> getProuds() {
        return prouds;
    }

    /**
     * @param prouds the prouds to set
     */
    public void setProuds(List<Integer> prouds) {
        this.prouds = prouds;
    }

    /**
     * Percentage of sixteen profile items that are filled, rounded down, from 0 to 100. Example: 5
     * filled items give 5 * 100 / 16 = 31.25, returned as 31; all 16 give 100. Only the fields
     * checked below count. Search criteria, gender, country and the fields ending in 2 never
     * affect it.
     */
    public int getFillRatio() {
        // Must equal the number of checks below. Adding a check without raising it lets the result
        // pass 100, and removing one without lowering it keeps the result from ever reaching 100.
        int fullContent = 16;
        int contentSet = 0;
        // A list counts only when it is non-null and non-empty, so an empty list scores the same
        // as a missing one.
        if (getWells() != null && getWells().size() > 0) contentSet++;
        // For these ID fields zero counts the same as null, so a value of zero never raises the
        // ratio.
        if (getSexuality1() != null && getSexuality1().intValue() != 0) contentSet++;
        if (getFamilyStatus1() != null && getFamilyStatus1().intValue() != 0) contentSet++;
        if (getSmokingHabit() != null && getSmokingHabit().intValue() != 0) contentSet++;
        if (getDrinkingHabit() != null && getDrinkingHabit().intValue() != 0) contentSet++;
        if (getProfession() != null && getProfession().intValue() != 0) contentSet++;
        if (getEducation() != null && getEducation().intValue() != 0) contentSet++;
        if (getSubRegion() != null && getSubRegion().intValue() != 0) contentSet++;
        // The birthday counts whenever it is set; its value is not checked.
        if (getBirthday1() != null) contentSet++;
        if (getProuds() != null && getProuds().size() > 0) contentSet++;
        if (getSize1() != null) contentSet++;
        if (getShape1() != null) contentSet++;
        if (getHairLength1() != null) contentSet++;
        if (getHairColor1() != null) contentSet++;
        if (getEyesColor1() != null) contentSet++;
        if (getBodyArt() != null && getBodyArt().intValue() != 0) contentSet++;
        // Multiplying by 100f before dividing keeps the fraction. Integer division done first
        // would give 0 for every count below 16. The cast then truncates toward zero.
        return (int) (contentSet * 100f / fullContent);
    }


    /**
     * Age in whole completed years from birthday1 to today, with both taken as calendar dates in
     * the JVM default time zone. One day before a 30th birthday it returns 29. The time of day in
     * birthday1 is ignored.
     */
    public int getAge() {
        return Years.yearsBetween(new LocalDate(birthday1), LocalDate.now()).getYears();
    }
}
