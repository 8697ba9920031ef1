// Stand-in for Google Analytics' logger: setLogLevel(level) sets a log level that nothing uses.
package com.google.android.gms.analytics;

public final class Logger {

    Logger() {
    }

    public void setLogLevel(int logLevel) {
    }
}
