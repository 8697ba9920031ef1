/*
 * Looks up a feature's price off the UI thread and passes it to onCountComputed on the UI thread.
 * Both hooks here are empty, so subclasses supply the behavior by overriding them.
 */
package com.obsatro.android.async;

import com.obsatro.android.utils.FeatureType;
import com.obsatro.android.utils.FeatureUnlocks;

public class ItemCountTask extends ExecutorTask<Void, Void, Integer> {

    private FeatureType source;

    public ItemCountTask(FeatureType source) {
        this.source = source;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(Void... params) {
        return computeCount(params);
    }

    protected Integer computeCount(Void... params) {
        return FeatureUnlocks.getFeaturePrice(source);
    }

    @Override
    protected void onPostExecute(Integer count) {
        onCountComputed(count);
    }

    protected void onCountComputed(Integer count) {

    }
}
