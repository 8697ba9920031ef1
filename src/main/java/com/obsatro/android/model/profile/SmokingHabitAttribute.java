/*
 * Attribute type adding int level constants, SMOKING_NA at 0 up to SMOKING_LOT at 3.
 */
package com.obsatro.android.model.profile;

public class SmokingHabitAttribute extends AbstractAttribute<SmokingHabitAttribute> {
	
	public static final int SMOKING_NA = 0;
	public static final int SMOKING_NEVER = 1;
	public static final int SMOKING_SOME = 2;
	public static final int SMOKING_LOT = 3;

}
