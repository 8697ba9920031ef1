/*
 * Value holder pairing a counter type with its item list and Counter. Groups are compared by all
 * three fields, so CounterPagerAdapter.setData can skip unchanged data.
 */
package com.obsatro.android.adapters;

import com.obsatro.android.model.CountDTO.CounterType;
import com.obsatro.android.model.Counter;

import java.util.List;

public final class CounterGroup<T> {
    
    public final List<T> items;
    
    public final Counter counter;
    
    public final CounterType type;
    
    /**
     * Stores the list reference as passed, so later changes to that list also change this group's
     * equality and hash.
     */
    public CounterGroup(CounterType type, List<T> items, Counter counter) {
        this.items = items;
        this.counter = counter;
        this.type = type;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        
        CounterGroup<?> that = (CounterGroup<?>) o;
        
        if (type != that.type) return false;
        if (items != null ? !items.equals(that.items) : that.items != null) return false;
        // Null-safe counter comparison: true when both counters are null or counter.equals holds.
        return !(counter != null ? !counter.equals(that.counter) : that.counter != null);
        
    }
    
    @Override
    public int hashCode() {
        // Combines the hashes of type, items and counter with the usual 31 multiplier, using 0 for
        // null fields, matching the fields equals compares.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (items != null ? items.hashCode() : 0);
        result = 31 * result + (counter != null ? counter.hashCode() : 0);
        return result;
    }
}
