/*
 * Builds the option list of one profile attribute from a SparseArray of labels: for each entry it
 * creates a new instance of the given attribute class and adds what with(key, label) returns.
 */
package com.obsatro.android.services;

import android.util.SparseArray;

import com.obsatro.android.model.profile.AbstractAttribute;

import java.util.ArrayList;

class AttributeOptionList extends ArrayList {
    final ProfileDataManager manager;
    final SparseArray labels;
    final Class attributeClass;
    AttributeOptionList(ProfileDataManager manager, SparseArray labels, Class attributeClass) throws IllegalAccessException, InstantiationException {
        this.manager = manager;
        this.labels = labels;
        this.attributeClass = attributeClass;
        // SparseArray keeps its keys sorted, so list order follows ascending key order.
        for(int i = 0; i < labels.size(); ++i) {
            int key = labels.keyAt(i);
            String label = (String)labels.get(key);
            add(((AbstractAttribute)attributeClass.newInstance()).with(key, label));
        }
    }
};
