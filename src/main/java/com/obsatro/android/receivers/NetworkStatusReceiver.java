/*
 * Keeps a process-wide cached connection state, refreshed on each connectivity broadcast and,
 * lazily, on the first isConnected call. updateStatus scans every network the ConnectivityManager
 * reports and marks the state CONNECTED if any network is connected, reloading stored MessageQueue
 * messages only on the switch into CONNECTED. Otherwise it marks the state DISCONNECTED and shows
 * a toast while the app is in the foreground. Apart from that first call, isConnected answers from
 * the cache without querying the system.
 */
package com.obsatro.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.obsatro.android.ActivityLifecycleTracker;
import com.obsatro.android.services.MessageQueue;
import com.obsatro.android.utils.ToastHelper;

public class NetworkStatusReceiver extends BroadcastReceiver {
	
	/**
	 * Static, so it is shared by every receiver instance and every isConnected caller; starting at
	 * UNKWOWN makes the first isConnected call run a real check.
	 */
	private static ConnectionStatus status = ConnectionStatus.UNKWOWN;
	
	@Override
	public void onReceive(Context context, Intent intent) {
	
		Log.v("CheckNetworkStatus", "Receieved notification about network status");   
		
		updateStatus(context);
	
	}
	
	/**
	 * Only the UNKWOWN state triggers a query here; a cached DISCONNECTED just repeats the
	 * foreground toast and returns false until a broadcast updates the state.
	 */
	public static boolean isConnected(Context context) {
		
		if( status == ConnectionStatus.UNKWOWN){
			updateStatus(context);
		}
		else if( status == ConnectionStatus.DISCONNECTED && !ActivityLifecycleTracker.isInBackground()){
			ToastHelper.showShortToast("No Connection found!");
		}
		
		return status == ConnectionStatus.CONNECTED;
	
	}
	
	private static boolean updateStatus(Context context) {
		
		ConnectivityManager connectivityManager = (ConnectivityManager)  context.getSystemService(Context.CONNECTIVITY_SERVICE);  

		if (connectivityManager != null) 
		{
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();  
			if (networkInfo != null) 
			{  
				for (int i = 0; i < networkInfo.length; i++) 
				{  
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) 
					{ 
						// Makes the message reload run once per switch into CONNECTED: two
						// broadcasts in a row while connected reload only on the first.
						if( status != ConnectionStatus.CONNECTED){
							Log.d("CheckNetworkStatus", "Now you are connected to Internet!");   
							status = ConnectionStatus.CONNECTED;
							MessageQueue.getInstance().loadStoredMessages();
						}
						return true;  
					}  
				}  
			}  
		}	

		// Reached when the manager or its network list is null, or when no entry is CONNECTED.
		if(!ActivityLifecycleTracker.isInBackground()){
			ToastHelper.showShortToast("No Connection found!");
		}
		Log.v("CheckNetworkStatus", "You are not connected to Internet!");
		status = ConnectionStatus.DISCONNECTED;
		
		return false;
		
	}
	
}
