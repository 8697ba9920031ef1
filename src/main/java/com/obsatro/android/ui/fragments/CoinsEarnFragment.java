/*
 * Shows the ways to earn free coins and a buy button, filling a CoinPackageAdapter through
 * CoinPackagesLoadTask. The task reads and writes the package-visible fields loadingView, adapter
 * and loadTask directly, so onCreateView creates them before starting the load. Tapping a
 * clickable package moves the host DrawerActivity to another item or opens the rating dialog. A
 * submitted rating marks the rating package unavailable.
 */
package com.obsatro.android.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.SourceType;
import com.obsatro.android.model.UserStatus;
import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.model.payment.FreeCoinsPackage;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.ui.activities.BuyDiamondsActivity;
import com.obsatro.android.ui.activities.DrawerActivity;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.AppRater;
import com.obsatro.android.utils.FontManager;
import com.obsatro.android.utils.RatingCallback;

public class CoinsEarnFragment extends Fragment implements RatingCallback {

    /**
     * Built from the list layout and the progress view. The load task calls showFirst before
     * fetching and hideFirst when done.
     */
    ShowHideController loadingView;
    CoinPackageAdapter adapter;
    /**
     * Non-null while a load is running. The task sets it back to null when it finishes.
     */
    CoinPackagesLoadTask loadTask;

    private LinearLayout buyLayout;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coins_earn, container, false);

        loadingView = new ShowHideController((View) v.findViewById(R.id.coins_overview_earn_layout), v.findViewById(R.id.coins_overview_earn_progress));

        ((ImageView)v.findViewById(R.id.coins_overview_earn_buy_bt_icon)).setColorFilter(getResources().getColor(android.R.color.white));
        buyLayout = (LinearLayout) v.findViewById(R.id.coins_overview_earn_buy);
        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEvent(ScreenView.BUY_DIAMONDS.getName(), "Click", "Buy");
                BuyDiamondsActivity.start(getActivity(), SourceType.DIAMOND_EARN.getName());
            }
        });

        FontManager.setMediumTypeface((TextView)v.findViewById(R.id.coins_overview_earn_top_label));
        ListView list = (ListView)v.findViewById(R.id.coins_overview_earn_list);
        // A new adapter is made with each view, and the task reads fragment.adapter only when it
        // finishes, so results go to the adapter of the current view.
        adapter =  new CoinPackageAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FreeCoinsPackage item = adapter.getItem(position);
                // This matches the adapter's clickable test. Types without a case here, such as
                // DAILY_LOGIN, do nothing when tapped.
                if (item.isAvailable() && item.getType() != CoinTransactionType.REGISTRATION) {
                    // The cast requires the fragment to be hosted by a DrawerActivity.
                    DrawerActivity activity = (DrawerActivity)getActivity();
                    switch (item.getType()) {
                        // Profile completion and picture upload both lead to the own-profile
                        // drawer item.
                        case FULL_PROFILE_FILLED:
                        case PICTURE_UPLOAD:
                            activity.selectItem(activity.ownProfileItem);
                            break;
                        case HOT_OR_NOT:
                            activity.selectItem(activity.hotOrNotItem);
                            break;
                        case QOD_ANSWERED:
                            activity.selectItem(activity.qodItem);
                            break;
                        case STORE_RATING:
                            AppRater.showRatingDialog(getActivity(), CoinsEarnFragment.this);
                    }
                }
            }
        });

        // This is called on each view creation. The null check in startLoadingPackages skips it
        // while an earlier load is still running.
        startLoadingPackages();


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Premium accounts get no buy button, and with no own account loaded the button is shown.
        // The check runs on every resume, so a status change shows when the user returns.
        if (UserAccountStore.getInstance().getOwnAccount() != null && UserAccountStore.getInstance().getOwnAccount().getStatus() == UserStatus.PREMIUM) {
            buyLayout.setVisibility(View.GONE);
        } else {
            buyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void startLoadingPackages() {
        if (loadTask == null) {
            loadTask = new CoinPackagesLoadTask(this);
            loadTask.executeTask();
        }

    }

    @Override
    public void onRatingSubmitted() {
        // Marks each rating package unavailable, so the refreshed list draws it with the plain
        // layout and ignores taps on it.
        for (int i=0; i<adapter.getCount(); i++) {
            FreeCoinsPackage item = adapter.getItem(i);
            if (item.getType() == CoinTransactionType.STORE_RATING) {
                item.setAvailable(false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
