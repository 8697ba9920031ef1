/*
 * Selectable option whose value is the Long id of one intention choice.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

import com.obsatro.android.ui.views.SelectableOption;

class IntentionItem extends SelectableOption<Long>{

	public IntentionItem(View container, Long value) {
		super(container, value);
	}
	
}
