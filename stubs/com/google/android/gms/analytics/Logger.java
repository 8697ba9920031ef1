// Stand-in for Google Analytics' logger: a(level) sets a log level that nothing uses.
package com.google.android.gms.analytics;

public final class Logger {

    Logger() {
    }

    public void a(int logLevel) {
    }
}
