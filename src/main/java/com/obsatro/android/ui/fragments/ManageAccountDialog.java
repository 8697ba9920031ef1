/*
 * Builds the manage-account dialog from a layout and fills its cancel, delete and upgrade rows
 * once product info arrives. onResume starts a ProductInfoLoader, which shows the progress view,
 * fetches the info and then calls bindProductInfo. onDestroyView cancels a loader that is still
 * running. The loader clears loadTask itself when it finishes or is cancelled, so a later onResume
 * starts a fresh load. The cancel and delete rows dismiss this dialog and open follow-up dialogs
 * wired to the listeners given to newInstance.
 */
package com.obsatro.android.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.model.SourceType;
import com.obsatro.android.model.payment.CancellationStatus;
import com.obsatro.android.model.payment.ProductInfo;
import com.obsatro.android.ui.activities.BuyDiamondsActivity;
import com.obsatro.android.ui.views.ShowHideController;

public class ManageAccountDialog extends DialogFragment {
    CancellationListener cancelSource;
    FragmentCallback upgradeSource;
    ShowHideController loadingViews;
    /**
     * Holds the running loader, or null when none runs; ProductInfoLoader resets it to null, which
     * lets onResume start another one.
     */
    ProductInfoLoader loadTask;

    private LinearLayout cancelContainer, upgradeContainer;
    private TextView cancelText, upgradeText;
    private TextView deleteLabel, deleteNote;
    private View deleteButton;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_manage_account, null);

        // Pairs the content layout with the progress view; the loader switches between them with
        // showFirst and hideFirst.
        loadingViews = new ShowHideController(
                (View) view.findViewById(R.id.manage_layout),
                view.findViewById(R.id.manage_progress));

        cancelContainer = (LinearLayout) view.findViewById(R.id.manage_account_cancel_container);
        cancelText = (TextView) view.findViewById(R.id.manage_account_cancel);
        upgradeContainer = (LinearLayout) view.findViewById(R.id.manage_account_upgrade_container);
        upgradeText = (TextView) view.findViewById(R.id.manage_account_upgrade);
        upgradeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The upgrade row opens the diamonds purchase screen, passing the manage-account
                // settings source name as the origin.
                BuyDiamondsActivity.start(getActivity(), SourceType.SETTINGS_MANAGE_ACCOUNT.getName());
            }
        });
        deleteLabel = (TextView) view.findViewById(R.id.manage_account_delete_label);
        deleteNote = (TextView) view.findViewById(R.id.manage_account_delete_note);
        deleteButton = view.findViewById(R.id.manage_account_delete);

        View okButton = view.findViewById(R.id.manage_account_close);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return builder.setView(view).create();
    }

    /**
     * The listeners are kept only in fields: cancelSource goes to the cancellation dialog and
     * upgradeSource to the deletion dialog.
     */
    public static ManageAccountDialog newInstance(CancellationListener c, FragmentCallback d) {
        ManageAccountDialog fragment = new ManageAccountDialog();
        fragment.setArguments(new Bundle());
        fragment.cancelSource = c;
        fragment.upgradeSource = d;
        return fragment;
    }

    /**
     * Maps the status to row states: CANCELATION_POSSIBLE enables cancel and greys delete;
     * CANCELED greys cancel and enables delete; any other status hides the cancel row and enables
     * delete. The upgrade row is shown only when hasProduct is false.
     */
    void bindProductInfo(final ProductInfo productInfo) {
        CancellationStatus status = productInfo.getCancellationStatus();
        if (status == CancellationStatus.CANCELATION_POSSIBLE) {
            setCancelEnabled(true);
            setDeleteEnabled(false);
        } else if (status == CancellationStatus.CANCELED) {
            setCancelEnabled(false);
            setDeleteEnabled(true);
        } else {
            setCancelVisible(false);
            setDeleteEnabled(true);
        }
        setUpgradeVisible(!productInfo.hasProduct());
    }

    private void setCancelVisible(boolean enabled) {
        cancelContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void setUpgradeVisible(boolean visible) {
        upgradeContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Enabled gives the action colour and a handler that opens the cancellation dialog; disabled
     * greys the text and removes the handler.
     */
    private void setCancelEnabled(boolean enabled) {
        int color = enabled ? getResources().getColor(R.color.main_action_color) :
                getResources().getColor(R.color.grey);
        // The handler dismisses this dialog before showing the cancellation dialog through the
        // same fragment manager.
        View.OnClickListener onCancel = !enabled ? null :
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        CancellationDialogFragment dialog = new CancellationDialogFragment();
                        dialog.setListener(cancelSource);
                        dialog.show(getFragmentManager(), CancellationDialogFragment.class.getSimpleName());
                    }
                };
        cancelText.setTextColor(color);
        cancelText.setOnClickListener(onCancel);
    }

    private void setDeleteEnabled(boolean enabled) {
        int color = enabled ? getResources().getColor(R.color.main_action_color) :
                getResources().getColor(R.color.grey);
        View.OnClickListener onDelete = !enabled ? null :
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        DeletionDialogFragment dialog = new DeletionDialogFragment();
                        dialog.setListener(upgradeSource);
                        dialog.show(getFragmentManager(), DeletionDialogFragment.class.getSimpleName());
                    }
                };
        deleteLabel.setTextColor(color);
        deleteNote.setTextColor(color);
        // The note is visible only while deletion is disabled, which bindProductInfo does only for
        // CANCELATION_POSSIBLE.
        deleteNote.setVisibility(enabled ? View.GONE : View.VISIBLE);
        deleteButton.setOnClickListener(onDelete);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps a second loader from starting when the dialog resumes while a load
        // is still in progress.
        if (loadTask == null) {
            loadTask = new ProductInfoLoader(this);
            loadTask.executeTask();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A running load is cancelled along with the views, so its result is not bound afterwards.
        if (loadTask != null)
            loadTask.cancelTask();
    }
}
