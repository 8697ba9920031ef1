/*
 * Lets the user pick one of several fixed backend hosts. A pick stores that host's URL under the
 * "host_url" preference, calls AuthService logout, dismisses and then kills the app's own process;
 * Cancel only dismisses. The dialog is made non-cancelable, so only these buttons close it. All
 * host buttons share one click listener field, and the cancel button uses a second one.
 */
package com.obsatro.android.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.obsatro.android.R;
import com.obsatro.android.services.AuthService;
import com.obsatro.android.utils.Prefs;

public class ChooseHostDialogFragment extends DialogFragment {

    public static ChooseHostDialogFragment newInstance() {
        ChooseHostDialogFragment fragment = new ChooseHostDialogFragment();
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Blocks dismissal by back press and by tapping outside, so the cancel button or a host
        // choice are the only ways out.
        setCancelable(false);
        View content = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_choose_host, null);
        // All host buttons share hostListener, which tells them apart by view id.
        content.findViewById(R.id.choose_host_unstable).setOnClickListener(hostListener);
        content.findViewById(R.id.choose_host_unstable_mobile).setOnClickListener(hostListener);
        content.findViewById(R.id.choose_host_stage).setOnClickListener(hostListener);
        content.findViewById(R.id.choose_host_prod).setOnClickListener(hostListener);
        content.findViewById(R.id.choose_host_twilke_docker).setOnClickListener(hostListener);
        content.findViewById(R.id.choose_host_cancel).setOnClickListener(cancelListener);

        return builder.setView(content).create();
    }

    // Stores the chosen host, logs out and restarts the process so the new host is used
    private View.OnClickListener hostListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = "";
            // Each case maps one button id to its URL, so adding a host needs a button in the
            // layout, a setOnClickListener call above and a case here.
            switch (v.getId()) {
                case R.id.choose_host_unstable:
                    url = "http://app.unstable.dating.example";
                    break;
                case R.id.choose_host_unstable_mobile:
                    url = "http://app3.unstable.dating.example";
                    break;
                case R.id.choose_host_twilke_docker:
                    url = "http://docker.devel.example";
                    break;
                case R.id.choose_host_stage:
                    url = "http://app2.stage.dating.example";
                    break;
                case R.id.choose_host_prod:
                    url = "https://app2.dating.example";
                    break;
                default:
                    break;
            }
            // The write and the logout come before killProcess, since nothing after that call
            // runs.
            Prefs.putString("host_url", url);
            AuthService.getInstance().logout(false);
            dismiss();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    /**
     * Field initializers run at construction, so both listeners exist before onCreateDialog
     * attaches them.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
