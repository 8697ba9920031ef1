/*
 * Request body for device registration: every field has a setter and none has a getter, so the
 * object is filled and then handed on, as DeviceApi.sendDevice does.
 */
package com.obsatro.android.model;

/**
 * The app installation registered with the server, with its push id.
 */
public class Device {

    private String appName;

    /**
     * Kept as a String, like the other version fields, not as a number.
     */
    private String appVersionCode;

    private String appVersion;

    /**
     * The String fields stay null until their setters are called.
     */
    private String deviceId;

    private String deviceVendor;

    private String deviceModel;

    private String osName;

    private String osVersion;

    /**
     * A primitive long, so it is 0 until set.
     */
    private long lastAccessDate;

    /**
     * A primitive boolean, so it is false until set.
     */
    private boolean pushEnabled;

    /**
     * Set independently of pushEnabled; nothing here ties the two together.
     */
    private String pushId;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceVendor(String deviceVendor) {
        this.deviceVendor = deviceVendor;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setLastAccessDate(long lastAccessDate) {
        this.lastAccessDate = lastAccessDate;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
