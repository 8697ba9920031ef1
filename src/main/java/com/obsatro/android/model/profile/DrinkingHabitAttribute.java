/*
 * Attribute type adding int level constants, DRINKING_NA at 0 up to DRINKING_LOT at 3.
 */
package com.obsatro.android.model.profile;

public class DrinkingHabitAttribute extends AbstractAttribute<DrinkingHabitAttribute> {
	
	public static final int DRINKING_NA = 0;
	public static final int DRINKING_NEVER = 1;
	public static final int DRINKING_SOME = 2;
	public static final int DRINKING_LOT = 3;

}
