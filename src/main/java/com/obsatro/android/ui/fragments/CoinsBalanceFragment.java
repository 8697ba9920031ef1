/*
 * Shows the coin balance and a list of coin transactions loaded through TransactionsLoadTask,
 * which is constructed with this fragment. The window opens three months before now. The more
 * button and a "refresh_diamonds" local broadcast both go through loadBalance, which starts a task
 * only when none is held. The refresh path first resets the window, clears the list and re-enables
 * the more button, so loading starts over.
 */
package com.obsatro.android.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.ui.views.ShowHideController;

import org.joda.time.DateTime;

public class CoinsBalanceFragment extends Fragment {

    TextView balanceText;
    Button moreButton;
    ShowHideController loadingView;
    CoinTransactionsAdapter adapter;

    /**
     * Period bounds in epoch milliseconds. periodEnd is not set in this class except back to null
     * on a refresh.
     */
    Long periodStart;
    Long periodEnd;

    TransactionsLoadTask loadTask;

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the same window as onCreateView, measured from the moment the broadcast
            // arrives.
            periodStart = DateTime.now().minusMonths(3).getMillis();
            periodEnd = null;

            moreButton.setEnabled(true);
            moreButton.setVisibility(View.VISIBLE);
            // Clearing before the reload keeps rows from the old window from mixing with the new
            // ones.
            adapter.clear();
            loadBalance();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_coins_balance, container, false);
        balanceText = (TextView) content.findViewById(R.id.coins_overview_balance_coins);

        loadingView = new ShowHideController(
                (View) content.findViewById(R.id.coins_overview_balance_layout),
                content.findViewById(R.id.coins_overview_balance_progress)
        );

        ListView listView = (ListView) content.findViewById(R.id.coins_overview_balance_list);
        adapter = new CoinTransactionsAdapter(this);
        listView.setAdapter(adapter);

        moreButton = (Button) content.findViewById(R.id.coins_overview_balance_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBalance();
            }
        });

        periodStart = DateTime.now().minusMonths(3).getMillis();
        loadBalance();
        return content;
    }

    final void loadBalance() {
        // While a task is held, calls start nothing, including taps on the more button.
        if (loadTask == null) {
            loadTask = new TransactionsLoadTask(this);
            loadTask.executeTask();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so refresh broadcasts sent while the fragment is paused
        // are not received.
        LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(refreshReceiver,
                new IntentFilter("refresh_diamonds"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(refreshReceiver);
    }
}
