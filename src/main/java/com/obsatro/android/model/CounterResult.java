/*
 * Pairs a list of counters with one timestamp. The list is kept as passed in, without a copy.
 */
package com.obsatro.android.model;

import java.util.List;

public class CounterResult {
    List<CountDTO> countList;
    long timestamp;

    public List<CountDTO> getCountList() {
        return countList;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public CounterResult(List<CountDTO> countList, long timestamp) {
        this.countList = countList;
        this.timestamp = timestamp;
    }
}
