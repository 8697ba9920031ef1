/*
 * Lazily created shared instance that lists compliments page by page and posts delete and read
 * markers, sending values through the URL placeholder map.
 */
package com.obsatro.android.api;

import com.google.common.collect.ImmutableMap;
import com.obsatro.android.model.Compliment;

import java.util.List;

public class ComplimentService extends ApiClient<ComplimentService> {

	private static ComplimentService instance;

	public static ComplimentService getInstance() {
		if (instance == null) {
			synchronized (ComplimentService.class) {
				if (instance == null) {
					instance = new ComplimentService();
				}
			}
		}
		return instance;
	}

	/**
	 * Private, so instances come only from getInstance.
	 */
	private ComplimentService() {

	}

	public List<Compliment> getCompliments(int offset, int limit) {
		// Offset and limit become decimal strings, so offset 20 and limit 10 fill
		// offset=20&limit=10, while image size and fullProfile are fixed.
		List<Compliment> list = get(
				"/api/v1/compliments/list?offset={offset}&limit={limit}&fullProfile={fullProfile}&profileImgSize={profileImgSize}",
				ComplimentList.class, ImmutableMap.of("offset",
						Integer.toString(offset), "limit", Integer.toString(limit),
						"profileImgSize", "PROFILE_OVERVIEW",
						"fullProfile", "false"));
		return list;
	}

	public void deleteCompliment(String owner, Compliment.Type type) {
		// The owner argument fills the partnerId placeholder, and the type is sent by its enum
		// constant name.
		post("/api/v1/compliments/delete/{partnerId}/{type}",
				Void.class,
				ImmutableMap.of("partnerId", owner, "type",type.name()));
	}

	public void markComplimentRead(String partnerId) {
		post("/api/v1/compliments/read/{partnerId}",
				Void.class,
				ImmutableMap.of("partnerId", partnerId));
	}

}
