/*
 * Passes the loaded own account to a listener after a successful load. The listener is held only
 * through a weak reference, so the task does not keep it alive.
 */
package com.obsatro.android.async;

import java.lang.ref.WeakReference;

public class OwnAccountNotifyTask extends OwnAccountLoadTask {

    private WeakReference<OwnAccountListener> listenerRef;

    public OwnAccountNotifyTask(OwnAccountListener listener) {
        listenerRef = new WeakReference<OwnAccountListener>(listener);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        notifyLoaded(success);
    }

    protected void notifyLoaded(Boolean success) {
        if (success) {
            OwnAccountListener listener = listenerRef.get();
            // This is null once the listener has been garbage-collected, and the result is then
            // dropped.
            if (listener != null) {
                listener.onAccountLoaded(account);
            }
        }
    }
}
