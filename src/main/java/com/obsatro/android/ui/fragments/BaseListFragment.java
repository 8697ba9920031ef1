package com.obsatro.android.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.ui.views.ShowHideController;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public abstract class BaseListFragment<E, T extends List<E>> extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Same list object the adapter is built with in onCreate; an empty ArrayList is created only
     * when nothing was set before.
     */
    protected T items;
    protected ArrayAdapter<E> adapter;
    protected OwnAccount account;
    protected ProfileSelection selection;
    protected Activity activity;
    /**
     * Start position for follow-up pages, set through setOffset; the first page always loads from
     * 0, and nothing here advances this value after a load.
     */
    long offset;
    /**
     * Non-null only while a load runs, which keeps onCreateView and onScroll from starting a
     * second one; the task clears it when it finishes or is cancelled.
     */
    LoadItemsTask loadTask;

    View emptyView;
    private View progressView;
    ShowHideController progressOverlay;

    int iconWidth;
    int iconHeight;

    /**
     * The fragment's ListView/GridView.
     */
    protected AbsListView listView;
    /**
     * Written by LoadItemsTask: true only after a successful load returned at least 20 items,
     * false after any failure. onScroll pages only while this is true.
     */
    public boolean hasMore;

    /**
     * Callback which is invoked before data is shown in view. Can be used to manipule adapter (e.g. add header)
     */
    protected void onBeforeShow() {

    }

    /**
     * Callback which is invoked after data is shown. Can be used to show a specific item or scroll to position.
     */
    protected void onAfterShow() {

    }

    /**
     * ItemAdapter calls this for every row with the item at that adapter position.
     */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent, E item);

    protected abstract String getEmptyText();


    /**
     * Runs on the task's background thread; the shown callers always ask for 20. A null return
     * shows the empty text and stops paging.
     */
    protected abstract T loadItems(long offset, int count);

    protected abstract void onItemSelected(E item);

    /**
     * Returning null leaves the list in its default choice mode.
     */
    protected abstract AbsListView.MultiChoiceModeListener createMultiChoiceListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //initialize if not already done
        if (items == null) {
            items = (T) new ArrayList();
        }

        // initialize adapter
        adapter = new ItemAdapter(this, getActivity(), android.R.id.text1, items);

        // Icon size in pixels; LoadItemsTask hands a quarter of each to ApiClient, e.g. 200
        // becomes 50.
        iconWidth = (int) getResources().getDimension(R.dimen.matches_item_icon_width);
        iconHeight = (int) getResources().getDimension(R.dimen.matches_item_icon_height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // init view
        View view = inflater.inflate(R.layout.fragment_item, container, false);

        // set the adapter
        listView = (AbsListView) view.findViewById(android.R.id.list);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        AbsListView.MultiChoiceModeListener listener = createMultiChoiceListener();
        // Multi-select mode is enabled only when the subclass supplies a listener.
        if (listener != null) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            listView.setMultiChoiceModeListener(listener);
        }

        // get view for empty data
        emptyView = view.findViewById(android.R.id.empty);

        // get view for progress bar overlay
        progressView = view.findViewById(R.id.fragment_item_progress);

        // initialize controller to hide/show overlay
        progressOverlay = new ShowHideController(new ArrayList<View>() {{
            add(listView);
            add(emptyView);
        }}, progressView);

        // Start task if not already running
        if (loadTask == null) {
            // Skipped when a load is still running from an earlier view, so recreating the view
            // does not start a second first-page load.
            loadTask = new LoadItemsTask(this, false);
            loadTask.executeTask();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadTask != null) {
            loadTask.cancelTask();
        }
    }

    /**
     * activity is non-null only between attach and detach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // store reference to calling activity
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // remove reference to activity
        activity = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View swipeListView, int surroundingHeight, long id) {
        // The tracked value is surroundingHeight as received, before header rows are subtracted.
        AnalyticsTracker.getInstance().trackEventWithValue(getClass().getSimpleName(), "Click", surroundingHeight, "Item");
        // Header rows take adapter positions in a ListView, so they are removed before indexing
        // the adapter; a GridView has none.
        int offset = listView instanceof ListView ? ((ListView) listView).getHeaderViewsCount() : 0;

        // Notify current listener
        onItemSelected(adapter.getItem(surroundingHeight - offset));
    }

    /**
     * Called by LoadItemsTask after a successful load. Items are appended to the adapter, so each
     * page adds to the rows already shown; the empty check below looks only at the page passed in,
     * not at the adapter's total.
     */
    public void showResults(ProfileSelection selection, T items, OwnAccount account) {
        // remember current state
        this.selection = selection;
        this.items = items;
        this.account = account;

        // allow implementations to change data (e.g. to add custom fields)
        onBeforeShow();

        // The adapter is attached on the first non-null result only.
        if (this.items != null) {
            // attach adapter
            if (listView.getAdapter() != adapter)
                listView.setAdapter(adapter);

            // attach new items to adapter
            adapter.addAll(items);

            // notify data changed
            adapter.notifyDataSetChanged();
        }

        // if no items available, set error message otherwise clear it
        if (this.items == null || this.items.isEmpty()) {
            ((TextView) emptyView).setText(getEmptyText());
        } else {
            ((TextView) emptyView).setText("");
        }

        // allow implementations to navigate (after list has been refreshed)
        onAfterShow();
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    /**
     * Starts the next page once the visible rows reach within 3 of the end, e.g. first visible 10 and 7 visible
     * with 20 items gives 17 >= 17. Skipped on an empty list, when hasMore is false, or while a
     * load runs.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int itemCount) {
        // check if more data can be loaded
        if (itemCount != 0 && firstVisibleItem + visibleItemCount >= itemCount - 3 && hasMore && loadTask == null) {
            loadTask = new LoadItemsTask(this, true);
            loadTask.executeTask();
        }
    }

}
