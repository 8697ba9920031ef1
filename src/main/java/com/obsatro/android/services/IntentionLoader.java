/*
 * Value store for intention options, registered under "intention"; each getter reads the intention
 * attribute of the manager's shared default selection, giving null when that attribute was not
 * created.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.profile.IntentionAttribute;

import java.util.List;

class IntentionLoader extends BaseValueStore<List<IntentionAttribute>> {
        final ProfileDataManager manager;
        IntentionLoader(ProfileDataManager manager) {this.manager = manager;
        }
        @Override
        public List<IntentionAttribute> load(String lang, String locale) {
            return getIntentionsFor(lang, locale);
        }

        public List<IntentionAttribute> getCurrent() {
            return getIntentions();
        }

        public List<IntentionAttribute> getIntentions() {
            return manager.optionsOf(manager.selection.getIntention());
        }

        /**
         * The list does not depend on lang or locale.
         */
        public List<IntentionAttribute> getIntentionsFor(String lang, String locale) {
            return manager.optionsOf(manager.selection.getIntention());
        }
};
