/*
 * Lists past questions of the day and opens a tapped one in QodQuestionFragment. onCreateView
 * wires the list, its adapter and a ShowHideController pairing the list with a progress view.
 * onResume starts a QodHistoryLoadTask, which fills the adapter or shows the empty view through
 * this fragment's package-private fields. Only one load runs at a time, because the task clears
 * loadTask when it finishes or is cancelled.
 */
package com.obsatro.android.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obsatro.android.R;
import com.obsatro.android.adapters.QodHistoryAdapter;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.QodInfo;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.SyncAction;
import com.obsatro.android.services.SyncBackgroundService;
import com.obsatro.android.ui.views.ShowHideController;

public class QodHistoryFragment extends Fragment {
    /**
     * These fields are package-private so QodHistoryLoadTask can update them from its callbacks.
     */
    ListView listView;
    ShowHideController stateController;
    QodHistoryLoadTask loadTask;
    QodHistoryAdapter historyAdapter;
    View emptyView;

    public QodHistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        AnalyticsTracker.getInstance().trackScreen(ScreenView.QOD_HISTORY);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_qod_history, container, false);
        View progressBar = view.findViewById(R.id.qod_progress);

        emptyView = view.findViewById(R.id.qod_empty);
        listView = (ListView) view.findViewById(R.id.listView);

        stateController = new ShowHideController(listView, progressBar);

        historyAdapter = new QodHistoryAdapter(getActivity());
        listView.setAdapter(historyAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped QodInfo goes under the "qodInfo" key; with no "partnerId" argument,
                // QodQuestionFragment takes the partner id from this object.
                QodInfo item = (QodInfo)historyAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("qodInfo", item);

                FragmentManager fragmentManager = QodHistoryFragment.this.getFragmentManager();
                android.support.v4.app.Fragment questionFragment = new QodQuestionFragment();
                questionFragment.setArguments(bundle);

                // The question replaces the history in the same container and is put on the back
                // stack, so Back returns to this list.
                fragmentManager.beginTransaction().replace(R.id.container, questionFragment)
                        .addToBackStack(QodQuestionFragment.class.getSimpleName()).commit();
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A load still running from an earlier resume is not restarted; a finished load leaves
        // loadTask null, so a later resume reloads the list.
        if (loadTask == null) {
            loadTask = new QodHistoryLoadTask(this);
            loadTask.executeTask(new Void[0]);
        }

        // set QoD tab as seen
        SyncBackgroundService
                .start(getActivity(), SyncAction.SET_COUNT_SEEN, CountDTO.CounterType.QOD);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // If the task's onCancelled runs, it clears loadTask and hides the progress view.
        if (loadTask != null)
            loadTask.cancelTask();
    }
}
