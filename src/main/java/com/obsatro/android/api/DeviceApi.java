/*
 * Lazily creates one shared client that posts a Device to the registration endpoint and returns
 * the server's Boolean answer.
 */
package com.obsatro.android.api;

import com.obsatro.android.model.Device;

/**
 * Registers this installation and its push id with the server.
 */
public class DeviceApi extends ApiClient<DeviceApi> {

    private static DeviceApi instance;

    private DeviceApi() {
    }

    public static DeviceApi getInstance() {
        if (instance == null) {
            // Rechecked under the lock so that only one instance is ever stored.
            synchronized (DeviceApi.class) {
                if (instance == null) {
                    instance = new DeviceApi();
                }
            }
        }
        return instance;
    }

    public Boolean sendDevice(Device device) {
        // The Device filled through its setters is the request body.
        return post("/api/v1/device/register", device, Boolean.class);
    }
}
