// Replacement for ActiveAndroid's Application base class: opens the ORM's database when the app starts.
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
