/*
 * Binds a view to one Gender value as a selectable option on the search-gender registration page.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

import com.obsatro.android.model.Gender;
import com.obsatro.android.ui.views.SelectableOption;

class GenderItem extends SelectableOption<Gender>{

	public GenderItem(View container, Gender value) {
		super(container, value);
	}
	
}
