/*
 * Application subclass that prepares the process when it starts. On create it starts Crashlytics,
 * stores itself as the static instance, and initializes Flurry, Adjust, the lifecycle trackers and
 * remote config. It then registers a connectivity receiver, prepares images and fonts, and builds
 * Prefs. After that it runs chat contact cleanup when due and reloads geo data when the app
 * version changes. The static getters depend on onCreate having set instance.
 */
package com.obsatro.android;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.LayoutInflater;

import com.activeandroid.app.Application;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.obsatro.android.async.ChatContactCleanupTask;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.receivers.NetworkStatusReceiver;
import com.obsatro.android.security.AesCipher;
import com.obsatro.android.services.AuthService;
import com.obsatro.android.services.FreeCoinsService;
import com.obsatro.android.utils.FontManager;
import com.obsatro.android.utils.PrefsBuilder;
import com.obsatro.android.utils.Prefs;
import com.obsatro.android.utils.RemoteConfig;

import io.fabric.sdk.android.Fabric;

public class App extends Application {

  private static App instance;

  @Override
  protected void attachBaseContext(Context base) {

    super.attachBaseContext(base);
  }

  @Override
  public void onCreate() {

    super.onCreate();

    Fabric.with(this, new Crashlytics());

    // Set before the init calls because initUtilities reaches the context through getAppContext,
    // which reads instance.
    instance = this;
    initFlurry();
    initAdjust();
    initTrackers();
    initUtilities();

    IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    registerReceiver(new NetworkStatusReceiver(), filter);

    ImageRequest.ensureInitialized();
    FontManager.loadFonts(this);

    // Any exception from this call is logged and startup goes on.
    try {
      com.google.android.gms.a.a_2.a(getApplicationContext());
    } catch (Exception e) {
      Log.e("APP", "", e);
    }

    // Runs before the chat cleanup and the version check below, which use Prefs.
    new PrefsBuilder().setContext(this).setMode(0).setName(getPackageName()).setUseSettingsSuffix(true).build();
    ChatContactCleanupTask task = new ChatContactCleanupTask(this);
    if (task.isCleaningDue()) {
      task.executeTask();
    }

    try {
      int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
      int lastKnownVersion = Prefs.getInt("PREF_APP_VERSION_CODE", 0);
      // The stored code defaults to 0, so the first run and each later version change start the
      // geo task; for example a stored 0 against versionCode 42 runs the task and stores 42, and
      // the next start with 42 skips it. If getPackageInfo throws, the empty catch skips both the
      // task and the store.
      if (lastKnownVersion != versionCode) {
        new GeoDataTask(this).executeTask();
      }

      Prefs.putInt("PREF_APP_VERSION_CODE", versionCode);
    } catch (Exception e) {
    }
  }

  /**
   * FreeCoinsService is registered both as activity listener and as auth listener, so it hears
   * each activity resume and the auth service's events.
   */
  private void initTrackers() {

    final FreeCoinsService service = FreeCoinsService.getInstance();

    final ActivityLifecycleTracker tracker = new ActivityLifecycleTracker();
    tracker.addListener(service);
    registerActivityLifecycleCallbacks(tracker);

    AuthService.getInstance().addListener(service);
  }

  private void initFlurry() {

    FlurryAgent.setLogEnabled(false);
    FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
  }

  /**
   * Decrypts the embedded ciphertext with the fixed pass phrase on every call; the result is not
   * cached.
   */
  public static String decryptConfig() {

    return new AesCipher("YOUR_PASS_PHRASE").decrypt("x8GyavHwqXNiAzcmOq90rjGlgVT3faCs9EXyTlFLDA8sb50PeZ0XVjx0QUhIxkkO7E9JmFOyAhERngShC+YKwnHYp5uBU1yE9rbWP9OJ99pMhuNeTkCHCjXHYhip+4/MboaQnRDdSggyjaXIVdb7thLGmbLvblPH4SjCKX3IPKzQ2ydlERDeH90r2wB3qOjeHuF4hZYhy3PATdYJ1QoInLgP+/+h0rElFqilpx/0+tppzjKFdmACkyhzzDIYcZv2vt8z3dQIkNyvRRZBWPH7ZbTJYiKm1qRDprE9PUMLqoFre/wsehkFgWcMKtI/YHvv/7SMV8MQEgmBP6lkyucjLQHEir6TN1rjFfzkoo2tYytUW/kb+Ozj9hi6AZrueb91nVV9Bd4aJF53st3w1H723ebiD0bHE4/5nKJKCP4lrSaE4jIKwQSoMg6n3CuJF9bRflgychkomtFPxD+NRj4Evg/DcCk55pICMKMngQT1NIa1n/g60VRuROKQqHiIcwd8htZkSZ1czndfpDrQBxHKiQ==");
  }

  private void initAdjust() {

    AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production");

    config.setLogLevel(LogLevel.ERROR);

    Adjust.onCreate(config);

    registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
  }

  /**
   * Throws NullPointerException if called before onCreate has set instance.
   */
  public static Context getAppContext() {

    return instance.getApplicationContext();
  }

  public static App getInstance() {

    return instance;
  }

  public static LayoutInflater getLayoutInflater() {

    return (LayoutInflater) getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  private void initUtilities() {

    RemoteConfig.initialize(App.getAppContext());
  }
}
