/*
 * Selectable option holding one WellAttribute, whose text labels the item and whose id keys the
 * shared wells map.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

import com.obsatro.android.model.profile.WellAttribute;
import com.obsatro.android.ui.views.SelectableOption;

class WellItem extends SelectableOption<WellAttribute>{

	public WellItem(View container, WellAttribute value) {
		super(container, value);
	}
	
}
