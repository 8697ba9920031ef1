/*
 * Loads the data behind NavigationFooterFragment's footer pager in the background and hands it to
 * the owner fragment on the main thread. doInBackground runs loadAccount, which fetches visits,
 * compliments and photo events, reads a counter only for each kind that came back non-empty, and
 * returns the result of the inherited loadAccount. onPostExecute passes that result to
 * showFooterResults, which builds one CounterGroup per non-empty kind, in the order visit,
 * compliment, photo. The owner's showFirst is called before the load and hideFirst after it, and
 * countersTask is reset to null on both finish and cancel.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

import com.obsatro.android.adapters.CounterGroup;
import com.obsatro.android.async.OwnAccountLoadTask;
import com.obsatro.android.model.Compliment;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.Counter;
import com.obsatro.android.model.Gender;
import com.obsatro.android.model.PhotoEvent;
import com.obsatro.android.model.Visit;
import com.obsatro.android.services.ComplimentService;
import com.obsatro.android.services.CounterService;
import com.obsatro.android.services.PhotoEventService;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.services.VisitService;

import java.util.ArrayList;
import java.util.List;

class FooterLoadTask extends OwnAccountLoadTask {

    final NavigationFooterFragment owner;

    private List<Visit> visits;
    private List<Compliment> compliments;
    private List<PhotoEvent> photoEvents;

    /**
     * These flags are set in loadAccount on the worker thread and read in showFooterResults on the
     * main thread, and each is true only when its list has at least one element.
     */
    private boolean hasVisits;
    private boolean hasCompliments;
    private boolean hasPhotos;

    private Counter visitCounter;
    private Counter complimentCounter;
    private Counter photoCounter;

    FooterLoadTask(NavigationFooterFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        owner.progressController.showFirst();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadAccount((Void[])params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showFooterResults((Boolean)result);
    }

    @Override
    protected void onCancelled() {
        owner.countersTask = null;
    }

    @Override
    protected Boolean loadAccount(Void... params) {
        visits = VisitService.getInstance().getVisits(0, 3);
        hasVisits = visits.size() > 0;

        // Compliments are loaded only when getGender is not FEMALE. Otherwise hasCompliments
        // stays false and no compliment group is added.
        if (UserAccountStore.getInstance().getGender() != Gender.FEMALE) {
            compliments = ComplimentService.getInstance().getCompliments(0, 3);
            hasCompliments = compliments.size() > 0;
        }

        photoEvents = PhotoEventService.getInstance().getPhotoEvents(0, 3);
        hasPhotos = photoEvents.size() > 0;

        if (hasVisits) {
            visitCounter = CounterService.getInstance().getCounter(CountDTO.CounterType.VISIT);
        }
        if (hasCompliments) {
            complimentCounter = CounterService.getInstance().getCounter(CountDTO.CounterType.COMPLIMENT);
        }
        if (hasPhotos) {
            photoCounter = CounterService.getInstance().getCounter(CountDTO.CounterType.PHOTO);
        }

        // The inherited load decides the task's result; when it is false, showFooterResults leaves
        // the footer untouched even if lists were fetched.
        return super.loadAccount();
    }

    protected void showFooterResults(Boolean result) {
        owner.countersTask = null;
        owner.progressController.hideFirst();
        if (result) {
            List<CounterGroup<?>> groups = new ArrayList<CounterGroup<?>>();

            if (hasVisits) {
                groups.add(new CounterGroup(CountDTO.CounterType.VISIT, visits, visitCounter));
            }
            if (hasCompliments) {
                groups.add(new CounterGroup(CountDTO.CounterType.COMPLIMENT, compliments, complimentCounter));
            }
            if (hasPhotos) {
                groups.add(new CounterGroup(CountDTO.CounterType.PHOTO, photoEvents, photoCounter));
            }
            // The whole footer view is hidden when all three kinds are empty, for example zero
            // visits, compliments skipped and zero photos; the null check covers a fragment whose
            // view no longer exists.
            if ((hasVisits || hasCompliments || hasPhotos) && owner.getView() != null) {
                owner.getView().setVisibility(View.VISIBLE);
            } else {
                if (owner.getView() != null) {
                    owner.getView().setVisibility(View.GONE);
                }
            }

            // setData runs even with an empty group list and is passed the inherited account
            // field.
            owner.pagerAdapter.setData(groups, account);
        }
    }
}
