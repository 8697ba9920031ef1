/*
 * Uploads, deletes, promotes and lists the user's own images through an eagerly created shared
 * instance built on the inherited post and get.
 */
package com.obsatro.android.api;

import com.obsatro.android.model.OwnImage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.springframework.core.ParameterizedTypeReference;

public class ImageService extends ApiClient<ImageService> {
	
	private static ImageService instance = new ImageService();

	public static ImageService getInstance() {
		if (instance == null) {
			synchronized (ImageService.class) {
				if (instance == null) {
					instance = new ImageService();
				}
			}
		}
		return instance;
	}

	public void uploadImage(byte[] imageBytes) {

		// The raw byte array is the request body, with an empty placeholder map because the path
		// has none.
		post(
				"/api/v1/image/upload",
				imageBytes,
				Void.class,
				Collections.EMPTY_MAP);
	}

	public void deleteImage(final Long imageId) {
		post("/api/v1/image/delete/{id}", Void.class,
				new HashMap<String, String>() {
					{
						// Unlike string concatenation, toString() throws NullPointerException on a
						// null id.
						put("id", imageId.toString());
					}
				});
	}

	public void setMainImage(final Long imageId) {
		post("/api/v1/image/main/{id}", Void.class, new HashMap<String, String>() {{
			put("id", imageId.toString());
		}});
	}

	public List<OwnImage> getImages() {
		// The anonymous ParameterizedTypeReference subclass records the full List<OwnImage> type,
		// which a Class object cannot express.
		List<OwnImage> body = get("/api/v1/image/own", new ParameterizedTypeReference<List<OwnImage>>() {
		});
		return body;
	}

}
