/*
 * Value store for the whole ProfileSelection, registered under "selection". Whichever path
 * ValueSupplier takes, the value is the manager's shared default selection, and getOrDefault
 * copies its option lists into the manager's per-attribute caches under the user's entry key
 * before returning it.
 */
package com.obsatro.android.services;

import com.obsatro.android.dao.ProfileDao;
import com.obsatro.android.model.profile.ProfileSelection;

class SelectionLoader  extends BaseValueStore<ProfileSelection> {
    final ProfileDataManager manager;
    SelectionLoader(ProfileDataManager manager) {
        this.manager = manager;
    }
    @Override
    public ProfileSelection getOrDefault(String key, ProfileSelection value) {
        return cacheSelection(key, value);
    }

    @Override
    public void store(ProfileSelection value) {
        saveSelection(value);
    }

    @Override
    public boolean isEmpty() {
        // Returning true makes ValueSupplier call getValue first; since that yields the non-null
        // shared selection, load and getCurrent are not reached and it goes straight to
        // getOrDefault.
        return true;
    }

    @Override
    public ProfileSelection load(String loadKey, String subKey) {
        return getSelectionFor(loadKey, subKey);
    }

    @Override
    public ProfileSelection getValue() {
        return loadSelection();
    }

    @Override
    public ProfileSelection getCurrent() {
        return getSelection();
    }

    public ProfileSelection getSelection() {
        return manager.selection;
    }

    public ProfileSelection getSelectionFor(String lang, String locale) {
        return manager.selection;
    }

    public ProfileSelection cacheSelection(String key, ProfileSelection selection) {
        manager.cacheSelection(key, selection);
        return selection;
    }

    public ProfileSelection loadSelection() {
        return manager.selection;
    }

    public void saveSelection(ProfileSelection selection) {
        ProfileDao.getInstance().store(selection);
    }
};
