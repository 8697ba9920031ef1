/*
 * Supplier that ProfileDataManager.loadValue hands to getOrLoad; it produces a value from one
 * ValueStore and passes it through the store's getOrDefault with the entry key.
 */
package com.obsatro.android.services;

class ValueSupplier implements Supplier {
    final ProfileDataManager manager;
    final ValueStore valueStore;
    final String loadKey;
    final String subKey;
    /**
     * The cache entry key, such as an auth token or "de_AT", not the store's name in the manager's
     * maps.
     */
    final String cacheKey;
    ValueSupplier(ProfileDataManager manager,
                  ValueStore valueStore,
                  String loadKey,
                  String subKey,
                  String cacheKey) {
        this.manager = manager;
        this.valueStore = valueStore;
        this.loadKey = loadKey;
        this.subKey = subKey;
        this.cacheKey = cacheKey;
    }

    // Uses the stored value if the store keeps one, otherwise loads it and stores the result.
    @Override
    public Object get() {
        Object result = null;
        if (valueStore.isEmpty()) {
            result = valueStore.getValue();
        }
        if (result == null) {
            // Both keys are set only on the logged-out path; the logged-in path passes null for
            // both and falls through to getCurrent.
            if (loadKey != null && subKey != null) {
                result = valueStore.load(loadKey, subKey);
            } else {
                result = valueStore.getCurrent();
            }
            if (result != null && valueStore.isEmpty()) {
                valueStore.store(result);
            }
        }
        return valueStore.getOrDefault(cacheKey, result);
    }
}
