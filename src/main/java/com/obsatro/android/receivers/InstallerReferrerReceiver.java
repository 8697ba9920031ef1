/*
 * Handles the install-referrer broadcast. It first forwards the intent to the Adjust receiver and
 * initializes Flurry, then, if a referrer extra is present, saves it in the default shared
 * preferences and starts an install tracking task. After the try block it logs an app-install
 * analytics event whose map holds the referrer, or "na" when no extra arrived.
 */
package com.obsatro.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.flurry.android.FlurryAgent;
import com.obsatro.android.App;
import com.obsatro.android.AnalyticsEvent;
import com.obsatro.android.async.EventTrackingTask;
import com.obsatro.android.async.TrackingEvent;
import com.obsatro.android.utils.EventLogger;

import java.util.HashMap;
import java.util.Map;

public class InstallerReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent referrerIntent) {

		new AdjustReferrerReceiver().onReceive(context, referrerIntent);
		
		FlurryAgent.init(context, "YOUR_FLURRY_API_KEY");

		Map<String, String> referrer = new HashMap<String, String>();
		try {

			if(referrerIntent.hasExtra("referrer")) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
				Editor editor = prefs.edit();

				editor.putString("referrer", referrerIntent.getStringExtra("referrer"));
				// commit writes synchronously, so the referrer is stored before the install
				// tracking task starts.
				editor.commit();	

				new EventTrackingTask(TrackingEvent.INSTALL).executeTask(new Void[0]);
				referrer.put("referrer", referrerIntent.getStringExtra("referrer"));

			} else {
				// Gives the logged event a referrer key even when the broadcast has no extra.
				referrer.put("referrer", "na");

			}


		}catch (Exception e) {
			// The error is logged and swallowed; the map may then be empty, for example if the
			// tracking task throws before the put, yet the event below is still logged.
			Log.e("InstallReferrerReceiver", "Error retrieving referral", e);
		}

		Log.d("InstallReferrerReceiver", "referrer: " + referrer);

		EventLogger.logEvent( AnalyticsEvent.APP_INSTALL, referrer);



	}
}
