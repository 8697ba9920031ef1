/*
 * Serves countries, regions and subregions from in-memory LRU caches filled by loader objects.
 * Each loader tries the local store, then the geo API. List lookups are keyed by the auth token
 * when logged in, and by language and country code otherwise, so a new session or locale misses
 * the cache. Each list loader also fills the per-id caches that the single-item getters read. The
 * country code comes from the SIM, then the network, then the default locale.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.LruCache;

import com.google.common.collect.Iterables;
import com.obsatro.android.App;
import com.obsatro.android.TestModeToggle;
import com.obsatro.android.model.Country;
import com.obsatro.android.model.Region;
import com.obsatro.android.model.Subregion;

import java.util.List;
import java.util.Locale;

public class GeoRepository extends CacheHelper {

    private static GeoRepository instance = new GeoRepository();

    public static GeoRepository getInstance() {
        if (instance == null) {
            synchronized (GeoRepository.class) {
                if (instance == null) {
                    instance = new GeoRepository();
                }
            }
        }
        return instance;
    }

    private GeoRepository() {
    }

    /**
     * Capacity 1: each list cache holds only its latest key, so switching between two countries'
     * regions reloads each time.
     */
    private final LruCache<String,List<Country>> countryCache = new LruCache<>(1);
    private final LruCache<String,List<Region>> regionCache = new LruCache<>(1);
    private final LruCache<String,List<Subregion>> subregionCache = new LruCache<>(1);

    /**
     * Up to 200 entries each, filled in bulk by the cache methods below whenever a list loads.
     */
    private final LruCache<Long,Country> countryByIdCache = new LruCache<>(200);
    private final LruCache<Long,Region> regionByIdCache = new LruCache<>(200);
    private final LruCache<Long,Subregion> subregionByIdCache = new LruCache<>(200);

    public List<Country> getCountries() {
        if (AuthService.getInstance().isLoggedIn()) {
            // The key is only the token, so language plays no part while logged in.
            return getOrLoad(AuthService.getInstance().getAuthToken(), countryCache, new CountriesLoader(this));
        } else {
            String lang = getLanguageCode();
            String countryCode = getCountryCode();
            // Example: a German locale with an Austrian SIM gives the key de_AT.
            return getOrLoad(lang + "_" + countryCode, countryCache, new CountriesByLocaleLoader(this, lang, countryCode));
        }
    }

    /**
     * Called by the country list loaders after every load; a later country with the same id
     * replaces the earlier entry.
     */
    void cacheCountries(List<Country> countries) {
        if (countries != null && countries.size() > 0) {
            for(Country country : countries) {
                countryByIdCache.put(country.getId(), country);
            }
        }
    }

    public Country getCountry(Long countryId) {
        // A miss is handled by CountryLoader, which reads the store or the full API list.
        return getOrLoad(countryId, countryByIdCache, new CountryLoader(this,countryId));
    }

    final Country findCountry(List<Country> countries, final Long countryId) {
        // Returns null when no element matches, instead of throwing.
        return (Country) Iterables.tryFind(countries, new CountryIdPredicate(this, countryId)).orNull();
    }


    public List<Region> getRegions(Long countryId) {
        if (AuthService.getInstance().isLoggedIn()) {
            // Example: country 5 with token t gives key 5_t; the id prefix keeps different
            // countries apart in the key.
            return getOrLoad(countryId + "_" + AuthService.getInstance().getAuthToken(), regionCache, new RegionsByCountryLoader(this, countryId));
        } else {
            String lang = getLanguageCode();
            String countryCode = getCountryCode();
            return getOrLoad(countryId + "_" + lang + "_" + countryCode, regionCache, new RegionsByLocaleLoader(this, countryId, lang, countryCode));
        }
    }

    /**
     * Filled by both region list loaders; null or empty lists add nothing.
     */
    void cacheRegions(List<Region> regions) {
        if (regions != null && regions.size() > 0) {
            for(Region region : regions) {
                regionByIdCache.put(region.getId(), region);
            }
        }
    }

    public Region getRegion(Long regionId) {
        // A miss is handled by RegionLoader, which also stores the region's sibling list.
        return getOrLoad(regionId, regionByIdCache, new RegionLoader(this,regionId));
    }

    public List<Subregion> getSubregions(Long regionId) {
        if (AuthService.getInstance().isLoggedIn()) {
            return getOrLoad(regionId + "_" + AuthService.getInstance().getAuthToken(), subregionCache, new SubregionsByCountryLoader(this, regionId));
        } else {
            String lang = getLanguageCode();
            String countryCode = getCountryCode();
            // SubregionsByLocaleLoader takes the region id first and the owner last, unlike the
            // other loaders.
            return getOrLoad(regionId + "_" + lang + "_" + countryCode, subregionCache, new SubregionsByLocaleLoader(regionId,lang,countryCode, this));
        }
    }

    /**
     * Filled by both subregion list loaders; null or empty lists add nothing.
     */
    void cacheSubregions(List<Subregion> subregions) {
        if (subregions != null && subregions.size() > 0) {
            for(Subregion subregion : subregions) {
                subregionByIdCache.put(subregion.getId(), subregion);
            }
        }
    }

    public Subregion getSubregion(Long subregionId) {
        // A miss is handled by SubregionLoader.
        return getOrLoad(subregionId, subregionByIdCache, new SubregionLoader(this, subregionId));
    }


    public String getCountryCode() {
        // Same as resolveCountryCode(false): SIM and network are consulted when available.
        return resolveCountryCode(false);
    }

    public String resolveCountryCode(boolean skipSim) {
        String iso = null;

        try {
            // With skipSim true or in test mode, telephony is not consulted and the locale country
            // below is used.
            if (skipSim || TestModeToggle.isTestMode()) {
                iso = null;
            } else {
                TelephonyManager manager = (TelephonyManager) App.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    String countryCode = manager.getSimCountryIso();
                    // Only two-letter codes are accepted; anything else falls through to the
                    // network code.
                    if (countryCode != null && countryCode.length() == 2) { // SIM country code is available
                        // Example: at becomes AT.
                        iso = countryCode.toUpperCase(Locale.getDefault());
                    } else {
                        countryCode = manager.getNetworkCountryIso();
                        if (countryCode != null && countryCode.length() == 2) { // network country code is available
                            iso = countryCode.toUpperCase(Locale.getDefault());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any telephony failure is logged, and the locale fallback below still runs.
            Log.e(this.getClass().getSimpleName(), "Error: " + e.getMessage(), e);
        }
        if (iso == null) {
            // Reached when no SIM or network code was accepted; the locale's country may be empty.
            iso = Locale.getDefault().getCountry();
        }

        return iso;
    }



    public String getLanguageCode() {
        // Lowercase language of the default locale, used in the unauthenticated cache keys.
        return Locale.getDefault().getLanguage();
    }


}
