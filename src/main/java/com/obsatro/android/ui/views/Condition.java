/*
 * Single-method interface returning a boolean from a parameterless check.
 */
package com.obsatro.android.ui.views;

public interface Condition {

	boolean isSatisfied();
}
