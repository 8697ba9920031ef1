/*
 * Shows how many coins were just gained, four labels that each have a part drawn in a medium font,
 * and two buttons. When the host is DrawerActivity, the more button calls selectItem with the
 * coins item while a tab extra sits on the activity intent; with any host it then dismisses. OK
 * only dismisses. The amount is kept both in a field and in the arguments, and onCreateDialog
 * reads it back from the arguments.
 */
package com.obsatro.android.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.ui.activities.DrawerActivity;
import com.obsatro.android.utils.CustomTypefaceSpan;
import com.obsatro.android.utils.FontManager;
import com.obsatro.android.utils.RemoteConfig;
import com.obsatro.android.utils.RemoteFlag;

/**
 * Dialog showing the gained coins and the ways to spend them
 */
public class SpendCoinsDialogFragment extends DialogFragment {

    /**
     * Filled by newInstance, then overwritten in onCreateDialog from the "amount" argument.
     */
    private int mAmount;

    public static SpendCoinsDialogFragment newInstance(int amount) {
        SpendCoinsDialogFragment fragment = new SpendCoinsDialogFragment();
        fragment.mAmount = amount;
        Bundle args = new Bundle();
        // The framework keeps the arguments when it re-creates the fragment, but not the field, so
        // this is the copy that survives.
        args.putInt("amount", amount);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        if (getArguments() != null) {
            // The field is the fallback only when the bundle has no "amount" key.
            mAmount = getArguments().getInt("amount", mAmount);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View content = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_spend_coins, null);
        builder.setView(content);

        TextView topLabel = (TextView) content.findViewById(R.id.dialog_spend_coins_top_label);
        // An amount of 25 shows as "+25", with no space after the sign.
        topLabel.setText("+" + mAmount);
        topLabel.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));

        TextView labelHow = (TextView) content.findViewById(R.id.dialog_spend_how);
        labelHow.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));

        styleLabel(content, R.string.coins_spend_chat, R.string.coins_spend_chat_bold,
            R.id.dialog_spend_coins_chat);
        styleLabel(content, R.string.coins_spend_pictures, R.string.coins_spend_pictures_bold,
            R.id.dialog_spend_coins_pictures);
        styleLabel(content, R.string.coins_spend_visitor, R.string.coins_spend_visitor_bold,
            R.id.dialog_spend_coins_visits);
        styleLabel(content, R.string.coins_spend_see_anybody, R.string.coins_spend_see_anybody_bold,
            R.id.dialog_spend_coins_see_anybody);

        content.findViewById(R.id.dialog_spend_coins_btn_more).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With any other host activity, navigation is skipped and the dialog is only
                    // dismissed.
                    if (getActivity() instanceof DrawerActivity) {
                        DrawerActivity activity = (DrawerActivity) getActivity();

                        // The tab extra exists only for the selectItem call and is removed right
                        // after, so later openings of the overview don't inherit it. Its value is
                        // a remote double flag, with 1 passed as the default.
                        activity.getIntent().putExtra(
                                "CoinsOverviewFragment_tab", RemoteConfig.getDoubleFlag(RemoteFlag.EARN_POSITION, 1d));

                        activity.selectItem(activity.coinsItem);

                        activity.getIntent().removeExtra(
                            "CoinsOverviewFragment_tab");
                    }
                    dismiss();
                }
            }
        );

        content.findViewById(R.id.dialog_spend_coins_btn_ok).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            }
        );

        return builder.create();
    }

    /**
     * Sets the label text; the highlight string holds the "start-end" range drawn in the medium font.
     */
    private void styleLabel(View rootView, @StringRes int labelRes, @StringRes int highlightRes, @IdRes int labelId) {
        // Example: the highlight string "0-4" splits into start 0 and end 4, so the first four
        // characters, indexes 0 to 3, get the medium font.
        SpannableStringBuilder sb = new SpannableStringBuilder(getString(labelRes));
        // The highlight must be two whole numbers joined by one hyphen and must lie within the
        // label's length; otherwise Integer.valueOf or setSpan throws.
        String[] highlightItem = getString(highlightRes).split("-");
        CustomTypefaceSpan span = new CustomTypefaceSpan(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range out of the span.
        sb.setSpan(span, Integer.valueOf(highlightItem[0]), Integer.valueOf(highlightItem[1]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView label = (TextView) rootView.findViewById(labelId);
        label.setText(sb);
    }

}
