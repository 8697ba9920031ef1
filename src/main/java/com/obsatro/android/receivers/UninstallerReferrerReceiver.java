/*
 * On its broadcast, starts an uninstall tracking task without reading the intent, and silently
 * ignores any exception thrown while starting it.
 */
package com.obsatro.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obsatro.android.async.EventTrackingTask;
import com.obsatro.android.async.TrackingEvent;

public class UninstallerReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent referrerIntent) {
		try {
			new EventTrackingTask(TrackingEvent.UNINSTALL).executeTask(new Void[0]);
		}catch(Exception e) {
			
		}
	} 

}
