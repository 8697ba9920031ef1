package com.obsatro.android.ui.views;

/**
 * Converts an index from one numbering to another for the caller.
 */
public interface IndexMapper {
	/**
	 * @return the mapped index value
	 */
	int mapIndex(int index);
}
