/*
 * Counts how many gallery images fall on one erotic type, for EroticTypeAnalyzer.
 */
package com.obsatro.android.model;

class EroticTypeCount implements Comparable<EroticTypeCount> {

		private EroticType eroticType;

		private int count;

		/**
		 * Starts at 1 because an entry is created only when its type is first seen.
		 */
		EroticTypeCount(final EroticType eroticType) {
			this.eroticType = eroticType;
			this.count = 1;
		}

		@Override
		public int compareTo(final EroticTypeCount otherCount) {
			// Orders by count ascending. The analyzer reverses this order to get the largest count
			// first.
			return Integer.valueOf(count).compareTo(otherCount.count);
		}

		public void increaseCount() {
			count++;
		}

		public int getCount() {
			return count;
		}

		public boolean hasCountEqualTo(final int countToCompare) {
			return getCount() == countToCompare;
		}

		public EroticType getEroticType() {
			return eroticType;
		}
	}
