/*
 * Builds a Device record describing the installed app, the phone and its push registration, and
 * sends it through DeviceApi. The record carries the package name and version, the ANDROID_ID,
 * manufacturer, model and OS release, the current time, and push enabled. The push id comes from
 * this class's own preferences file; when no usable one is stored, FirebaseInstanceId supplies it
 * and it is saved for next time. A stored id counts only if the "appVersion" entry saved with it
 * matches the constant storeRegId writes.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.obsatro.android.App;
import com.obsatro.android.model.Device;
import com.obsatro.android.utils.analytics.Analytics;

public class DeviceService extends Analytics {
    private static final String logTag = DeviceService.class.getSimpleName();

    private static DeviceService instance = new DeviceService();

    public static DeviceService getInstance() {
        if (instance == null) {
            synchronized (DeviceService.class) {
                if (instance == null) {
                    instance = new DeviceService();
                }
            }
        }
        return instance;
    }

    private DeviceService() {
    }

    public Boolean registerDevice() {
        // A new Device is built on every call, so each registration carries the current time and
        // push id.
        Device device = new Device();
        device = populateDevice(device);
        Boolean success = com.obsatro.android.api.DeviceApi.getInstance().sendDevice(device);
        return success;
    }

    private Device populateDevice(Device device) {
        String appName;
        String appVersion;
        try {
            PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
            appName = info.applicationInfo.packageName;
            appVersion = info.versionName;
            device.setAppName(appName);
            device.setAppVersionCode(String.valueOf(info.versionCode));
            device.setAppVersion(appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(DeviceService.class.getSimpleName(), "" + e.getMessage(), e);
        }
        device.setDeviceId(android.provider.Settings.Secure.getString(App.getAppContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
        device.setDeviceVendor(android.os.Build.MANUFACTURER);
        device.setDeviceModel(android.os.Build.MODEL);
        device.setOsName("Android");
        device.setOsVersion(android.os.Build.VERSION.RELEASE);
        device.setLastAccessDate(System.currentTimeMillis());
        device.setPushEnabled(true);

        String regId = getStoredRegId();
        // Empty means either nothing was stored or the stored version did not match, and both
        // cases trigger a new Firebase lookup.
        if (TextUtils.isEmpty(regId)) {
            try {
                regId = FirebaseInstanceId.getInstance().d();
                Log.d(logTag, "got GCM regId");
                storeRegId(regId);
            } catch (Exception pE) {
                Log.w(logTag, "failed to register GCM sender id", pE);
            }
        }
        device.setPushId(regId);
        return device;
    }

    private String getStoredRegId() {
        final SharedPreferences prefs = getPreferences();
        String registrationId = prefs.getString("registration_id", null);
        if (TextUtils.isEmpty(registrationId)) {
            Log.i(logTag, "Registration not found.");
            registrationId = "";
        } else {
            // Integer.MIN_VALUE as the default means a missing "appVersion" entry never matches,
            // which forces a fresh lookup.
            int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
            if (registeredVersion != 1406) {
                Log.i(logTag, "App version changed.");
                registrationId = "";
            }
        }
        return registrationId;
    }

    private void storeRegId(String pRegId) {
        final SharedPreferences prefs = getPreferences();
        // Must equal the value getStoredRegId compares against, or every stored id is discarded on
        // read.
        int appVersion = 1406;
        Log.i(logTag, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", pRegId);
        editor.putInt("appVersion", appVersion);
        editor.apply();
    }

    private SharedPreferences getPreferences() {
        // A separate file named after this class, so AuthService's clear of the default
        // preferences leaves the stored push id in place.
        return App.getAppContext().getSharedPreferences(DeviceService.class.getSimpleName(), Context.MODE_PRIVATE);
    }
}
