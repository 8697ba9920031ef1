package com.obsatro.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.obsatro.android.api.RegistrationApi;
import com.obsatro.android.model.RegistrationRequest;
import com.obsatro.android.model.RegistrationResponse;
import com.obsatro.android.services.AuthService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs each test against a fresh backend replacement on the port of the app's http_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    @Before
    public void startBackend() throws Exception {
        server.Backend.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.http_url)).getPort());
    }

    @After
    public void stopBackend() throws InterruptedException {
        // Background tasks still running finish against this backend, not the next test's app.
        int[] idle = {0};
        for (int i = 0; i < 250 && !poolIdle(idle); i++) Thread.sleep(20);
        server.Backend.stop();
    }

    /**
     * Whether the app's background pool was idle at this and the last four checks (idle counts them): a task handed
     * to a newly started thread is briefly in neither the active count nor the queue.
     */
    static boolean poolIdle(int[] idle) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        idle[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? idle[0] + 1 : 0;
        return idle[0] >= 5;
    }

    /** Runs the main looper until the condition holds, while background tasks work. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        fail("condition not reached in time");
    }

    /** Registers a user through the app's registration API and returns the response. */
    public static RegistrationResponse register(String email, String nickname, String gender, String searchGender) {
        RegistrationRequest request = new RegistrationRequest();
        request.setEmail(email);
        request.setPassword("secret12");
        request.setNickname(nickname);
        request.setGender(gender);
        request.setSearchGender(searchGender);
        request.setCountry("1");
        request.setRegion("11");
        request.setDayOfBirth1("1");
        request.setMonthOfBirth1("1");
        request.setYearOfBirth1("1990");
        return RegistrationApi.getInstance().register(request);
    }

    /** Registers a user and logs in as that user. */
    public static void registerAndLogin(String email, String nickname, String gender, String searchGender) {
        register(email, nickname, gender, searchGender);
        login(email);
    }

    /** Logs in through the app's AuthService as a user registered by {@link #register}. */
    public static void login(String email) {
        if (!AuthService.getInstance().login(email, "secret12")) fail("login failed for " + email);
    }
}
