/*
 * Qualifiers for an analysis result. AND marks a result that combines two types.
 */
package com.obsatro.android.model;

public enum EroticTypeQualifier {

	PURE, MOSTLY, SLIGHTLY, AND;

}
