/*
 * Builds one default profile selection with localized option lists for every profile attribute,
 * and serves it and its lists through per-attribute caches. The singleton's constructor fills the
 * selection first, then registers an LruCache and a loader under each of the same string keys.
 * loadForUser chooses an entry key for the current user, and loadValue pairs the cache and loader
 * for a string key with a ValueSupplier and hands them to getOrLoad from CacheHelper. Loading the
 * selection also copies each attribute's options into the matching per-attribute cache under the
 * same entry key.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.util.Log;
import android.util.LruCache;
import android.util.SparseArray;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.model.profile.AbstractAttribute;
import com.obsatro.android.model.profile.BodyArtAttribute;
import com.obsatro.android.model.profile.DrinkingHabitAttribute;
import com.obsatro.android.model.profile.EducationAttribute;
import com.obsatro.android.model.profile.EthnicityAttribute;
import com.obsatro.android.model.profile.EyeColorAttribute;
import com.obsatro.android.model.profile.FamilyStatusAttribute;
import com.obsatro.android.model.profile.GenderAttribute;
import com.obsatro.android.model.profile.HairColorAttribute;
import com.obsatro.android.model.profile.HairLengthAttribute;
import com.obsatro.android.model.profile.IntentionAttribute;
import com.obsatro.android.model.profile.ProfessionAttribute;
import com.obsatro.android.model.profile.ProfileAttribute;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.model.profile.ProudAttribute;
import com.obsatro.android.model.profile.SexPreferenceAttribute;
import com.obsatro.android.model.profile.SexualityAttribute;
import com.obsatro.android.model.profile.ShapeAttribute;
import com.obsatro.android.model.profile.SizeAttribute;
import com.obsatro.android.model.profile.SmokingHabitAttribute;
import com.obsatro.android.model.profile.WellAttribute;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileDataManager extends CacheHelper {

    /**
     * Created when the class initializes, so the constructor, including every resource lookup in
     * initSelection, runs then, and getInstance finds the field already set.
     */
    private static ProfileDataManager instance = new ProfileDataManager();

    /**
     * With LruCache's default size of 1 per entry, a maximum of 1 holds a single entry: storing
     * key "de_AT" after an auth token key evicts the token's entry.
     */
    private LruCache<String, ProfileSelection> selectionCache = new LruCache(1);

    /**
     * One cache per attribute, each holding that attribute's option list for the latest entry key;
     * cacheSelection fills them.
     */
    private LruCache<String, List<EthnicityAttribute>> ethnicityCache = new LruCache(1);
    private LruCache<String, List<EyeColorAttribute>> eyeColorCache = new LruCache(1);
    private LruCache<String, List<FamilyStatusAttribute>> familyStatusCache = new LruCache(1);
    private LruCache<String, List<GenderAttribute>> genderCache = new LruCache(1);
    private LruCache<String, List<HairColorAttribute>> hairColorCache = new LruCache(1);
    private LruCache<String, List<HairLengthAttribute>> hairLengthCache = new LruCache(1);
    private LruCache<String, List<IntentionAttribute>> intentionCache = new LruCache(1);
    private LruCache<String, List<SexPreferenceAttribute>> sexPreferenceCache = new LruCache(1);
    private LruCache<String, List<SexualityAttribute>> sexualityCache = new LruCache(1);
    private LruCache<String, List<ShapeAttribute>> shapeCache = new LruCache(1);
    private LruCache<String, List<SizeAttribute>> sizeCache = new LruCache(1);
    private LruCache<String, List<DrinkingHabitAttribute>> drinkingCache = new LruCache(1);
    private LruCache<String, List<SmokingHabitAttribute>> smokingCache = new LruCache(1);
    private LruCache<String, List<BodyArtAttribute>> bodyArtCache = new LruCache(1);
    private LruCache<String, List<EducationAttribute>> educationCache = new LruCache(1);
    private LruCache<String, List<ProfessionAttribute>> professionCache = new LruCache(1);
    private LruCache<String, List<WellAttribute>> wellCache = new LruCache(1);
    private LruCache<String, List<ProudAttribute>> proudCache = new LruCache(1);

    /**
     * Default selection built by initSelection; every loader reads its options from this one
     * object, whatever the entry key.
     */
    final ProfileSelection selection = new ProfileSelection();
    /**
     * Both maps use the same 19 string keys; a key present in one but missing from the other makes
     * getCache or getLoader return null for it.
     */
    private Map<String, LruCache<String, ?>> cachesByKey = new HashMap();
    private Map<String, ValueStore<?>> loadersByKey = new HashMap();

    private ProfileDataManager() {
        // Runs before the loaders are registered; they only keep a reference to this manager and
        // read selection later.
        initSelection();

        cachesByKey.clear();
        // The string passed to loadForUser must match one of these keys, e.g. "sexpreference", not
        // the field name.
        cachesByKey.put("selection", selectionCache);
        cachesByKey.put("ethnicity", ethnicityCache);
        cachesByKey.put("eyecolor", eyeColorCache);
        cachesByKey.put("familystatus", familyStatusCache);
        cachesByKey.put("gender", genderCache);
        cachesByKey.put("haircolor", hairColorCache);
        cachesByKey.put("hairlength", hairLengthCache);
        cachesByKey.put("intention", intentionCache);
        cachesByKey.put("sexpreference", sexPreferenceCache);
        cachesByKey.put("sexuality", sexualityCache);
        cachesByKey.put("shape", shapeCache);
        cachesByKey.put("size", sizeCache);
        cachesByKey.put("drinking", drinkingCache);
        cachesByKey.put("smoking", smokingCache);
        cachesByKey.put("bodyart", bodyArtCache);
        cachesByKey.put("education", educationCache);
        cachesByKey.put("profession", professionCache);
        cachesByKey.put("well", wellCache);
        cachesByKey.put("proud", proudCache);

        loadersByKey.clear();
        // Each loader receives this manager so its getters can read the shared selection; loaders
        // and caches are matched only by these strings.
        loadersByKey.put("selection", new SelectionLoader(this));
        loadersByKey.put("ethnicity",new EthnicityLoader(this));
        loadersByKey.put("eyecolor", new EyeColorLoader(this));
        loadersByKey.put("familystatus", new FamilyStatusLoader(this));
        loadersByKey.put("gender", new GenderLoader(this));
        loadersByKey.put("haircolor", new HairColorLoader(this));
        loadersByKey.put("hairlength", new HairLengthLoader(this));
        loadersByKey.put("intention", new IntentionLoader(this));
        loadersByKey.put("sexpreference", new SexPreferenceLoader(this));
        loadersByKey.put("sexuality",new SexualityLoader(this));
        loadersByKey.put("shape", new ShapeLoader(this));
        loadersByKey.put("size", new SizeLoader(this));
        loadersByKey.put("drinking", new DrinkingHabitLoader(this));
        loadersByKey.put("smoking", new SmokingHabitLoader(this));
        loadersByKey.put("bodyart", new BodyArtLoader(this));
        loadersByKey.put("education", new EducationLoader(this));
        loadersByKey.put("profession", new ProfessionLoader(this));
        loadersByKey.put("well", new WellLoader(this));
        loadersByKey.put("proud", new ProudLoader(this));
    }

    /**
     * Returns the manager created at class initialization; the locked branch creates one only when
     * the field is null.
     */
    public static ProfileDataManager getInstance() {
        if (instance == null) {
            synchronized (ProfileDataManager.class) {
                if (instance == null) {
                    instance = new ProfileDataManager();
                }
            }
        }
        return instance;
    }

    private void initSelection() {
        // Every title and option label below is read from this context's resources at this moment.
        Context ctx = App.getAppContext();

        // Each attribute pairs a title string as its name with an options map; a failure in one
        // createAttribute call leaves that attribute null or without options while the others are
        // still built.
        selection.setBodyArt(createAttribute(BodyArtAttribute.class,
                ctx.getString(R.string.profile_data_body_art_title),
                new BodyArtOptions(this, ctx)
        ));

        selection.setDrinkingHabit(createAttribute(DrinkingHabitAttribute.class,
                ctx.getString(R.string.profile_data_drinking_habits_title),
                new DrinkingHabitOptions(this, ctx)
        ));

        selection.setEducation(createAttribute(EducationAttribute.class,
                ctx.getString(R.string.profile_data_education_title),
                new EducationOptions(this, ctx)
        ));

        selection.setEthnicity(createAttribute(EthnicityAttribute.class,
                ctx.getString(R.string.profile_data_ethnicity_title),
                new EthnicityOptions(this, ctx)
        ));

        selection.setEyeColor(createAttribute(EyeColorAttribute.class,
                ctx.getString(R.string.profile_data_eye_color_title),
                new EyeColorOptions(this, ctx)
        ));

        selection.setFamilyStatus(createAttribute(FamilyStatusAttribute.class,
                ctx.getString(R.string.profile_data_family_status_title),
                new FamilyStatusOptions(this, ctx)
        ));

        selection.setGender(createAttribute(GenderAttribute.class,
                ctx.getString(R.string.profile_data_gender_title),
                new GenderOptions(this, ctx)
        ));

        selection.setHairColor(createAttribute(HairColorAttribute.class,
                ctx.getString(R.string.profile_data_hair_color_title),
                new HairColorOptions(this, ctx)
        ));

        selection.setHairLength(createAttribute(HairLengthAttribute.class,
                ctx.getString(R.string.profile_data_hair_length_title),
                new HairLengthOptions(this, ctx)
        ));

        selection.setWell(createAttribute(WellAttribute.class,
                ctx.getString(R.string.profile_data_wells_title),
                new WellOptions(this, ctx)
        ));

        selection.setIntention(createAttribute(IntentionAttribute.class,
                ctx.getString(R.string.profile_data_intentions_title),
                new IntentionOptions(this, ctx)
        ));

        selection.setProfession(createAttribute(ProfessionAttribute.class,
                ctx.getString(R.string.profile_data_profession_title),
                new ProfessionOptions(this, ctx)
        ));

        selection.setProud(createAttribute(ProudAttribute.class,
                ctx.getString(R.string.profile_data_prouds_title),
                new ProudOptions(this, ctx)
        ));

        selection.setSexPreference(createAttribute(SexPreferenceAttribute.class,
                ctx.getString(R.string.profile_data_sex_preferences_title),
                new SexPreferenceOptions(this, ctx)
                ));

        selection.setSexuality(createAttribute(SexualityAttribute.class,
                ctx.getString(R.string.profile_data_sexuality_title),
                new SexualityOptions(this, ctx)
        ));

        selection.setSmokingHabit(createAttribute(SmokingHabitAttribute.class,
                ctx.getString(R.string.profile_data_smoking_habits_title),
                new SmokingHabitOptions(this, ctx)
        ));

        selection.setShape(createAttribute(ShapeAttribute.class,
                ctx.getString(R.string.profile_data_shape_title),
                new ShapeOptions(this, ctx)
        ));

        selection.setSize(createAttribute(SizeAttribute.class,
                ctx.getString(R.string.profile_data_size_title),
                new SizeOptions(this, ctx)
        ));
    }

    /**
     * Creates the attribute, names it, then builds its options; an exception from any step is
     * logged with the class's simple name as tag, and what was built so far is returned, which is
     * null only when the ProfileAttribute constructor failed.
     */
    private <T extends AbstractAttribute<T>> ProfileAttribute<T> createAttribute(Class<T> typeToSet, String name, SparseArray<String> values) {
        ProfileAttribute<T> result = null;
        try {
            result = new ProfileAttribute();
            result.setAttributeName(name);
            result.setOptions(new AttributeOptionList(this, values, typeToSet));
        } catch (Exception ignored) {
            // Concatenating with "" yields the text "null" when the exception has no message.
            Log.e(getClass().getSimpleName(), "" + ignored.getMessage(), ignored);
        }
        return result;
    }

    /**
     * Static helper used by every loader; a null attribute, e.g. one createAttribute failed to
     * build, gives null instead of a NullPointerException.
     */
    static <T> List<T> optionsOf(ProfileAttribute<T> attribute) {
        return attribute == null ? null : attribute.getOptions();
    }

    private static <T> void cacheOptions(String key,
                                         ProfileAttribute<T> attribute,
                                         LruCache<String, List<T>> cache) {
        // Only a non-null, non-empty list is stored, so an attribute with no options leaves the
        // cache holding whatever entry it had.
        if (attribute != null && attribute.getOptions() != null && attribute.getOptions().size() > 0) {
            cache.put(key, attribute.getOptions());
        }
    }

    private <T> LruCache<String, T> getCache(String key) {
       // Unchecked cast; a caller asking for the wrong value type gets no error here, only a
       // ClassCastException where the value is later used as that type.
       return (LruCache<String, T>) cachesByKey.get(key);
    }

    private <T> ValueStore<T> getLoader(String cacheKey) {
        // Returns null for an unknown key, e.g. "eye_color" instead of "eyecolor".
        return (ValueStore<T>) loadersByKey.get(cacheKey);
    }

    // Logged-in users are keyed by their auth token, others by "language_country".
    private <T> T loadForUser(String cacheKey) {
        T result;
        // When logged in, the load and sub keys are null, so ValueSupplier takes the getCurrent
        // path rather than load.
        if (AuthService.getInstance().isLoggedIn()) {
            result = loadValue(
                    cacheKey,
                    AuthService.getInstance().getAuthToken(),
                    null,
                    null
            );
        } else {
            // Example: language "de" and country "AT" give entry key "de_AT" and load arguments
            // "de" and "AT"; a null code becomes the text "null" in the key and sends
            // ValueSupplier to getCurrent.
            String lang = GeoRepository.getInstance().getLanguageCode();
            String country = GeoRepository.getInstance().getCountryCode();
            result = loadValue(
            cacheKey,
                lang + "_" + country,
                lang,
                country
            );
        }
        return result;
    }

    private <T> T loadValue(String cacheKey, String key, String loadKey, String subKey) {
        ValueStore store = getLoader(cacheKey);
        // The string key picks both the cache and the loader; the entry key is also given to
        // ValueSupplier, so the store's getOrDefault sees the same key that is passed to
        // getOrLoad.
        return (T) getOrLoad(key, getCache(cacheKey), new ValueSupplier(this, store, loadKey, subKey, key));
    }

    public List<SexPreferenceAttribute> getSexPreferences() {
        // Goes through the "sexpreference" cache and SexPreferenceLoader.
        return loadForUser("sexpreference");
    }

    public ProfileSelection getSelection() {
        // Goes through SelectionLoader; when the supplier runs, its getOrDefault calls
        // cacheSelection, which fills the per-attribute caches under the same entry key.
        return loadForUser("selection");
    }


    /**
     * Copies every attribute's options into its own cache under one entry key;
     * SelectionLoader.getOrDefault calls it.
     */
    final void cacheSelection(String key, ProfileSelection value) {
        if (value == null) {
            return;
        }
        // Example with key "de_AT": ethnicityCache ends up holding the ethnicity list under
        // "de_AT", evicting its previous single entry; attributes without options are skipped by
        // cacheOptions.
        cacheOptions(key, value.getEthnicity(), ethnicityCache);
        cacheOptions(key, value.getEyeColor(), eyeColorCache);
        cacheOptions(key, value.getFamilyStatus(), familyStatusCache);
        cacheOptions(key, value.getGender(), genderCache);
        cacheOptions(key, value.getHairColor(), hairColorCache);
        cacheOptions(key, value.getHairLength(), hairLengthCache);
        cacheOptions(key, value.getIntention(), intentionCache);
        cacheOptions(key, value.getSexPreference(), sexPreferenceCache);
        cacheOptions(key, value.getSexuality(), sexualityCache);
        cacheOptions(key, value.getShape(), shapeCache);
        cacheOptions(key, value.getSize(), sizeCache);
        cacheOptions(key, value.getSmokingHabit(), smokingCache);
        cacheOptions(key, value.getDrinkingHabit(), drinkingCache);
        cacheOptions(key, value.getBodyArt(), bodyArtCache);
        cacheOptions(key, value.getEducation(), educationCache);
        cacheOptions(key, value.getProfession(), professionCache);
        cacheOptions(key, value.getWell(), wellCache);
        cacheOptions(key, value.getProud(), proudCache);
        cacheOptions(key, value.getProfession(), professionCache);
    }
}
