/*
 * Value store for size options, registered under "size"; every getter reads the size attribute of
 * the manager's shared default selection, returning null when that attribute was not built.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.profile.SizeAttribute;

import java.util.List;

class SizeLoader extends BaseValueStore<List<SizeAttribute>> {
        final ProfileDataManager manager;
        SizeLoader(ProfileDataManager manager) {this.manager = manager;
        }
        @Override
        public List<SizeAttribute> load(String lang, String locale) {
            return getSizesFor(lang, locale);
        }

    @Override
    public List<SizeAttribute> getCurrent() {
        return getSizes();
    }

    public List<SizeAttribute> getSizes() {
        return manager.optionsOf(manager.selection.getSize());
        }

        /**
         * lang and locale do not change the list.
         */
        public List<SizeAttribute> getSizesFor(String lang, String locale) {
        return manager.optionsOf(manager.selection.getSize());
        }
};
