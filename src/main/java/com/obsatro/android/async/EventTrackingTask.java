/*
 * Sends one analytics event as an HTTP GET in the background. The query carries the lowercased
 * event name, the device language and the IP address, plus user id, age in whole years and gender
 * id when an own account is loaded. Extra constructor parameters are URL-encoded by buildQuery,
 * and a stored referrer string is appended raw. Any failure while building or sending is logged
 * and swallowed, so the task always ends with null.
 */
package com.obsatro.android.async;

import android.preference.PreferenceManager;
import android.util.Log;

import com.obsatro.android.App;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.utils.IpAddresses;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.joda.time.DateTime;
import org.joda.time.Years;

public class EventTrackingTask extends ExecutorTask<Void, Void, Void> {

    /**
     * Optional extra query parameters. It is null with the one-argument constructor, and
     * buildQuery then returns an empty string.
     */
    private Map params;
    private TrackingEvent event;

    public EventTrackingTask(TrackingEvent event) {
        this.event = event;
    }

    public EventTrackingTask(TrackingEvent event, Map<String, String> params) {
        this.event = event;
        this.params = params;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return sendEvent(params);
    }

    protected Void sendEvent(Void... params) {
        try {
            OwnAccount account = UserAccountStore.getInstance().getOwnAccount();
            String furtherParams = "";
            if (account != null) {
                // yearsBetween counts only completed years, so a birthday 20 years and 11 months
                // ago gives 20.
                Years age = Years.yearsBetween(new DateTime(account.getProfile().getBirthday1()), DateTime.now());
                furtherParams += "&user_id=" + account.getId() + "&age=" + age.getYears() + "&gender=" + account.getProfile().getGender().getId();
            }
            String ipAddress = IpAddresses.getIpAddress(true);
            // This uses the field this.params, because the varargs parameter of the same name
            // shadows it inside this method.
            String probeParams = buildQuery(this.params);
            StringBuilder requestBuilder = new StringBuilder();
            requestBuilder.append("https://px.analytics.example/pxservice/?system=obsatro&event=" +
                    event.name().toLowerCase(Locale.ROOT) + "&branch=" + Locale.getDefault().getLanguage().toLowerCase() +
                    "&ip=" + ipAddress + furtherParams);
            // Skipping an empty result avoids a trailing ampersand when there are no extras.
            if (!probeParams.isEmpty()) {
                requestBuilder.append("&" + probeParams);
            }
            String referrerValue = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("referrer", null);
            if (referrerValue != null) {
                // The referrer is appended verbatim after an ampersand, with no encoding.
                requestBuilder.append("&" + referrerValue);
            }
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
            HttpProtocolParams.setHttpElementCharset(httpParams, HTTP.UTF_8);
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            // A socket read timeout of 10000 ms, set on both the client and the request.
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
            httpClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, HTTP.UTF_8);
            HttpGet httpGet = new HttpGet(requestBuilder.toString());
            System.out.println(requestBuilder.toString());
            httpGet.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
            httpGet.getParams().setParameter("Content-Type", "application/json");
            try {
                httpClient.execute(httpGet);
            } finally {
                // Shutting the connection manager down in finally releases the client's
                // connections whether execute returns or throws. The response is never read.
                httpClient.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error during execution", e);
        }
        return null;
    }

    /**
     * Joins the entries as key=value pairs separated by ampersands and URL-encodes keys and values
     * in UTF-8, so {a: "x y"} gives a=x+y. A null map gives an empty string, and the order follows
     * the map's iteration.
     */
    public String buildQuery(Map<String, String> params) {
        try {
            StringBuilder query = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> map : params.entrySet()) {
                    if (query.length() > 0) {
                        query.append('&');
                    }
                    query.append(URLEncoder.encode(map.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(map.getValue(), "UTF-8"));
                }
            }
            return query.toString();
        } catch (Throwable t) {
            // The checked UnsupportedEncodingException can't be declared here, so sneakyThrow
            // rethrows it unchanged. The returned type lets the caller write throw to satisfy flow
            // analysis.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
