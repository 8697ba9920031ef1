/*
 * Handles the accept tap in FeatureUnlockDialog. It records the feature, keyed by enum name plus
 * suffix, as unlocked, then asks the dialog to start its unlock task for the partner.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

import com.obsatro.android.utils.FeatureUnlocks;

class UnlockClickListener implements View.OnClickListener {
	final FeatureUnlockDialog dialog;

	UnlockClickListener(FeatureUnlockDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The feature is marked unlocked before the task starts, even when a task is already
		// running and startTask does nothing.
		FeatureUnlocks.markFeatureUnlocked(dialog.feature.name() + dialog.featureSuffix);
		dialog.startTask(dialog.feature, dialog.partnerId);
	}
}
