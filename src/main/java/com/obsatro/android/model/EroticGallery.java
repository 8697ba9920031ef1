/*
 * Holds the images of an erotic type gallery and a map from each image's preference string to an
 * EroticType constant name. These are the two inputs EroticTypeAnalyzer.analyze takes.
 */
package com.obsatro.android.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class EroticGallery implements Serializable {

	private List<EroticTypeImage> images;
	private Map<String, String> prefToTypeMapping;

	public List<EroticTypeImage> getImages() {
		return images;
	}

	public void setImages(List<EroticTypeImage> images) {
		this.images = images;
	}

	public Map<String, String> getPrefToTypeMapping() {
		return prefToTypeMapping;
	}

	public void setPrefToTypeMapping(Map<String, String> prefToTypeMapping) {
		this.prefToTypeMapping = prefToTypeMapping;
	}
}
