// Stand-in for the Adjust SDK's configuration: keeps nothing, as the stand-in Adjust sends nothing.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setLogLevel(LogLevel logLevel) {
    }
}
