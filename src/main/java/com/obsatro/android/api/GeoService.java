/*
 * Serves country, region and subregion lookups through an eagerly created shared instance. Each
 * list call has a plain form and a localized form, and the localized one adds the locale language,
 * the locale country and the brand as path segments. Lists decode into the package's concrete list
 * classes and single lookups into the model type, with ids sent through the placeholder map.
 */
package com.obsatro.android.api;

import com.obsatro.android.model.Country;
import com.obsatro.android.model.Region;
import com.obsatro.android.model.Subregion;

import java.util.HashMap;
import java.util.List;

public class GeoService extends ApiClient<GeoService> {
	
	private static GeoService instance = new GeoService();

	public static GeoService getInstance() {
		if (instance == null) {
			synchronized (GeoService.class) {
				if (instance == null) {
					instance = new GeoService();
				}
			}
		}
		return instance;
	}

	public List<Country> getCountries() {
		List<Country> countries = get("/api/v1/geo/country/list", CountryList.class);
		return countries;
	}

	/**
	 * The anonymous map subclass reads both locale parameters, so they must stay effectively final
	 * even without the final keyword.
	 */
	public List<Country> getCountriesLocalized(String localeLanguage,
			String localeCountry) {
		List<Country> countries = get(
				"/api/v1/geo/country/list/{localeLanguage}/{localeCountry}/{brand}",
				CountryList.class, new HashMap<String, String>() {
					{
						put("localeLanguage", localeLanguage);
						put("localeCountry", localeCountry);
						put("brand", brand);
					}
				});
		return countries;
	}

	public List<Region> getRegions(final Long countryId) {
		List<Region> regions = get(
				"/api/v1/geo/region/list/country/{countryId}",
				RegionList.class, new HashMap<String, String>() {
					{
						// String concatenation turns the Long into decimal text, so 42 becomes 42
						// and a null id becomes the text null instead of throwing.
						put("countryId", "" + countryId);
					}
				});
		return regions;
	}

	/**
	 * Same path as getRegions with three extra segments: country 42 with de and DE gives
	 * .../country/42/de/DE followed by the brand.
	 */
	public List<Region> getRegionsLocalized(final Long countryId,
			String localeLanguage, String localeCountry) {
		List<Region> regions = get(
				"/api/v1/geo/region/list/country/{countryId}/{localeLanguage}/{localeCountry}/{brand}",
				RegionList.class, new HashMap<String, String>() {
					{
						put("countryId", "" + countryId);
						put("localeLanguage", localeLanguage);
						put("localeCountry", localeCountry);
						put("brand", brand);
					}
				});
		return regions;
	}

	public Region getRegion(final Long regionId) {
		Region region = get(
				"/api/v1/geo/region/{regionId}",
				Region.class, new HashMap<String, String>() {
					{
						put("regionId", "" + regionId);
					}
				});
		return region;
	}

	public List<Subregion> getSubregions(final Long regionId) {
		List<Subregion> subregions = get(
				"/api/v1/geo/subregion/list/region/{regionId}",
				SubregionList.class, new HashMap<String, String>() {
					{
						put("regionId", "" + regionId);
					}
				});
		return subregions;
	}

	public List<Subregion> getSubregionsLocalized(final Long regionId,
			String localeLanguage, String localeCountry) {
		List<Subregion> subregions = get(
				"/api/v1/geo/subregion/list/region/{regionId}/{localeLanguage}/{localeCountry}/{brand}",
				SubregionList.class, new HashMap<String, String>() {
					{
						put("regionId", "" + regionId);
						put("localeLanguage", localeLanguage);
						put("localeCountry", localeCountry);
						put("brand", brand);
					}
				});
		return subregions;
	}

	/**
	 * The placeholder here is named subRegionId, so the map key must match that spelling rather
	 * than regionId.
	 */
	public Subregion getSubregion(final Long subRegionId) {
		Subregion subregion = get("/api/v1/geo/subregion/{subRegionId}",
				Subregion.class, new HashMap<String, String>() {
					{
						put("subRegionId", "" + subRegionId);
					}
				});
		return subregion;
	}
}
