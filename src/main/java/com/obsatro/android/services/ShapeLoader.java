/*
 * Supplies shape options under "shape", taken from the shape attribute of the manager's shared
 * default selection through optionsOf.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.profile.ShapeAttribute;

import java.util.List;

class ShapeLoader extends BaseValueStore<List<ShapeAttribute>> {
        final ProfileDataManager manager;
        ShapeLoader(ProfileDataManager manager) {this.manager = manager;
        }

    @Override
    public List<ShapeAttribute> load(String lang, String locale) {
        return getShapesFor(lang, locale);
    }

    @Override
    public List<ShapeAttribute> getCurrent() {
        return getShapes();
    }

    public List<ShapeAttribute> getShapes() {
        return manager.optionsOf(manager.selection.getShape());
    }

    /**
     * Returns what getShapes returns for any lang and locale, null included.
     */
    public List<ShapeAttribute> getShapesFor(String lang, String locale) {
        return manager.optionsOf(manager.selection.getShape());
    }
};
