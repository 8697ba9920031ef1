// Stand-in for the Play services call App.onCreate makes at start (short name a_2.a): there is nothing to install or update.
package com.google.android.gms.a;

import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    public static void a(Context context) {
    }
}
