/*
 * A dialog fragment that offers to unlock a paid feature. onCreateDialog inflates the layout and
 * wires the close button. onResume fills the price, title and accept text for the feature. A tap
 * on the accept text marks the feature unlocked and starts one background ItemActionTask that
 * reports to the caller's ItemActionListener. The inputs are plain fields set only by newInstance,
 * and onDestroyView cancels any task still running.
 */
package com.obsatro.android.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.async.ItemActionListener;
import com.obsatro.android.async.ItemActionTask;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.utils.FeatureType;
import com.obsatro.android.utils.FeatureUnlocks;
import com.obsatro.android.utils.ResourceStrings;

public class FeatureUnlockDialog extends DialogFragment {
	private TextView titleText;
	private TextView acceptText;
	/**
	 * Both listeners are built at field initialisation and hold this fragment, so they read its
	 * current feature, suffix and partner id when clicked.
	 */
	private View.OnClickListener closeListener = new CloseClickListener(this);
	private View.OnClickListener acceptListener = new UnlockClickListener(this);
	private ImageView closeButton;
	private String text;
	private TextView priceText;
	FeatureType feature;
	String featureSuffix;
	String partnerId;
	private ItemActionListener unlockListener;
	private ItemActionTask unlockTask;

	/**
	 * Sets the fields directly on the new fragment. The empty constructor leaves feature null, and
	 * onResume then dismisses the dialog.
	 */
	public static FeatureUnlockDialog newInstance(FeatureType feature, String featureSuffix, String partnerId, String text, ItemActionListener unlockListener) {
		FeatureUnlockDialog fragment = new FeatureUnlockDialog();
		fragment.feature = feature;
		fragment.featureSuffix = featureSuffix;
		fragment.partnerId = partnerId;
		fragment.text = text;
		fragment.unlockListener = unlockListener;
		return fragment;
	}

	public FeatureUnlockDialog() {

	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		AnalyticsTracker.getInstance().trackScreen(ScreenView.UNLOCK_FEATURE_DIALOG);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		setCancelable(true);
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_feature_unlock, null);
		closeButton = (ImageView) view.findViewById(R.id.img_dialog_feature_unlock_close);
		closeButton.setOnClickListener(closeListener);
		priceText = (TextView) view.findViewById(R.id.txt_dialog_feature_unlock_price);
		titleText = (TextView) view.findViewById(R.id.txt_dialog_feature_unlock_title);
		acceptText = (TextView) view.findViewById(R.id.txt_dialog_feature_unlock_accept);
		builder.setView(view);
		return builder.create();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A dialog that the system restores has lost its fields and listener, so it closes.
		if (feature == null) {
			dismiss();
			return;
		}
		showPrice(feature);
		showTitle(feature);
		showAccept(feature);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cancelTask();
	}

	private void showPrice(FeatureType feature) {
		int price = FeatureUnlocks.getFeaturePrice(feature);
		// A price of zero or less is shown as a dash. For example, 25 formats the price string
		// with 25, while 0 formats it with "-".
		priceText.setText(ResourceStrings.getFormattedString(R.string.coins_unlock_dialog_price, getActivity(), new Object[]{price > 0 ? Integer.valueOf(price) : "-"}));
	}

	private void showTitle(FeatureType feature) {
		// The lookup key is the enum name plus the suffix. The returned string is used as a format
		// pattern, and text is passed for up to two placeholders.
		titleText.setText(String.format(FeatureUnlocks.getCoinsUnlockKey(feature.name() + featureSuffix), text, text));
	}

	private void showAccept(FeatureType feature) {
		// The accept listener is attached only after the text is filled, so the accept text cannot
		// be tapped before feature is known to be set.
		acceptText.setText(FeatureUnlocks.getCoinsAcceptKey(feature.name() + featureSuffix));
		acceptText.setOnClickListener(acceptListener);
	}

	final void startTask(FeatureType feature, String partnerId) {
		// The guard makes repeated accept taps start only one task until cancelTask clears the
		// field.
		if (unlockTask == null) {
			unlockTask = new ItemActionTask(feature, partnerId, unlockListener);
			unlockTask.executeTask(new Void[0]);
		}
	}

	public void cancelTask() {
		if (unlockTask != null) {
			unlockTask.cancelTask();
			// Clearing the reference lets a later startTask create a new task.
			unlockTask = null;
		}
	}
}
