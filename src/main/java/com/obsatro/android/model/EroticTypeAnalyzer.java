/*
 * Classifies a five-image gallery into an erotic type result. Each image's preference is mapped to
 * an EroticType and matches are counted per type. The counts are sorted from highest to lowest,
 * and the top one or two counts decide the qualifier.
 */
package com.obsatro.android.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A single-constant enum, used as a shared stateless singleton through INSTANCE.
 */
public enum EroticTypeAnalyzer {

	INSTANCE;

	private static final int GALLERY_SIZE = 5;

	private static final int PURE_COUNT = 5;
	private static final int MOSTLY_COUNT = 4;
	private static final int SLIGHTLY_COUNT = 3;
	private static final int FIRST_SLIGHTLY_COUNT = 2;
	private static final int COMBINATION_COUNT = 2;
	private static final int SECOND_SLIGHTLY_COUNT = 1;

	/**
	 * analyze all images and determine the EroticTypeAnalysisResult
	 */
	public EroticTypeAnalysisResult analyze(final List<EroticTypeImage> images, final Map<String, String> prefToTypeMapping) {
		// Any list that does not hold exactly five images is rejected before counting.
		if (images.size() != GALLERY_SIZE) {
			throw new IllegalArgumentException("Analyzer is supposed to work on GALLERY_SIZE sized set of images");
		}

		final List<EroticTypeCount> sortedCounts = getSortedCounts(images, prefToTypeMapping);
		EroticTypeAnalysisResult eroticTypeAnalysisResult;
		final Iterator<EroticTypeCount> counter = sortedCounts.iterator();
		final EroticTypeCount firstEntry = counter.next();

		// With five images over four types, the sorted counts can only be 5, 4+1, 3+2, 3+1+1,
		// 2+2+1 or 2+1+1+1, and the branches cover each case: 5 is PURE, 4 is MOSTLY, 3 is
		// SLIGHTLY whatever follows, 2+2 is combined and 2+1 is SLIGHTLY.
		if (firstEntry.hasCountEqualTo(PURE_COUNT)) {
			eroticTypeAnalysisResult = EroticTypeAnalysisResult.pure(firstEntry.getEroticType());
		} else if (firstEntry.hasCountEqualTo(MOSTLY_COUNT)) {
			eroticTypeAnalysisResult = EroticTypeAnalysisResult.mostly(firstEntry.getEroticType());
		} else if (firstEntry.hasCountEqualTo(SLIGHTLY_COUNT)) {
			eroticTypeAnalysisResult = EroticTypeAnalysisResult.slightly(firstEntry.getEroticType());
		} else {
			// A top count below 3 means at least three types occurred, so a second entry exists
			// here.
			final EroticTypeCount secondEntry = counter.next();
			if (firstEntry.hasCountEqualTo(FIRST_SLIGHTLY_COUNT) && secondEntry.hasCountEqualTo(COMBINATION_COUNT)) {
				eroticTypeAnalysisResult = EroticTypeAnalysisResult.combined(firstEntry.getEroticType(), secondEntry.getEroticType());
			} else if (firstEntry.hasCountEqualTo(FIRST_SLIGHTLY_COUNT) && secondEntry.hasCountEqualTo(SECOND_SLIGHTLY_COUNT)) {
				eroticTypeAnalysisResult = EroticTypeAnalysisResult.slightly(firstEntry.getEroticType());
			} else {
				throw new IllegalStateException("This should never happen, otherwise logic above is wrong.");
			}
		}
		return eroticTypeAnalysisResult;
	}

	List<EroticTypeCount> getSortedCounts(final List<EroticTypeImage> images, final Map<String, String> prefToTypeMapping) {
		// EnumMap iterates in EroticType declaration order, and Collections.sort is stable, so
		// types with equal counts keep that order after the descending sort. For 2+2+1 with
		// ROMANTIC and CONVENTIONAL tied, CONVENTIONAL comes first and becomes the primary type.
		final Map<EroticType, EroticTypeCount> countMap = new EnumMap<>(EroticType.class);
		for (final EroticTypeImage image : images) {
			// A preference missing from the mapping gives null, and valueOf then throws. It also
			// throws for a name that is not an EroticType constant.
			final EroticType eroticType = EroticType.valueOf(prefToTypeMapping.get(image.getEroticPreference()));
			if (countMap.containsKey(eroticType)) {
				countMap.get(eroticType).increaseCount();
			} else {
				// A new entry starts at a count of 1, so the first image of a type is counted when
				// the entry is created.
				countMap.put(eroticType, new EroticTypeCount(eroticType));
			}
		}
		final List<EroticTypeCount> list = new ArrayList<>(countMap.values());
		Collections.sort(list, Collections.reverseOrder());
		return list;
	}

}
