/*
 * Shared HTTP layer for the API classes: subclasses call the public get and post overloads, and
 * all of them lead into one private send that performs a RestTemplate exchange against the
 * configured base URL. Shared static state is one RestTemplate with a Gson converter, plus the
 * server address, client credentials and brand read from string resources at class load. The
 * application context must therefore exist before any subclass is touched. Failures never reach
 * callers: send logs them and returns null, retrying once after an anonymous login on a 403.
 */
package com.obsatro.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.receivers.NetworkStatusReceiver;
import com.obsatro.android.services.AuthService;
import com.obsatro.android.utils.Prefs;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.ContentCodingType;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

@SuppressWarnings({"unchecked", "unused"})
public class ApiClient<T extends ApiClient<T>> {

    protected static final String baseUrl;
    protected static final String clientId;
    protected static final String clientPassword;
    protected static final String brand;
    // Read once at class load; with no stored value this becomes the string 0.
    protected static final String appVersionCode = "" + Prefs.getInt("PREF_APP_VERSION_CODE", 0);

    // One template shared by every subclass and every thread; the static block below adjusts its
    // converters.
    protected static final RestTemplate restTemplate = new RestTemplate();

    /*   programmatically setting converter   */
    static {
        // Dates are written and parsed in this millisecond pattern with a literal Z, and HTML
        // characters are left unescaped.
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .setPrettyPrinting()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .create();

        boolean converterAdded = false;
        // Reuses a Gson converter that is already registered so the list keeps a single one;
        // otherwise one is appended below.
        for (HttpMessageConverter<?> converter : restTemplate.getMessageConverters()) {
            if (converter instanceof GsonHttpMessageConverter) {
                ((GsonHttpMessageConverter) converter).setGson(gson);
                converterAdded = true;
                break;
            }
        }

        if (!converterAdded) {
            GsonHttpMessageConverter converter = new GsonHttpMessageConverter();
            converter.setGson(gson);
            restTemplate.getMessageConverters().add(converter);
        }

        baseUrl = App.getAppContext().getResources().getString(R.string.http_url);
        clientId = App.getAppContext().getResources().getString(R.string.http_basic_client);
        clientPassword = App.getAppContext().getResources().getString(R.string.http_basic_pass);
        brand = App.getAppContext().getResources().getString(R.string.http_brand);
    }

    /*  Entry point   */
    public <RQ,RS> RS post(String url, RQ request, Class<RS> responseType) {
        return post(url, request, responseType, null);
    }

    public <RQ, RS> RS post(String url, Class<RS> responseType, Map<String, String> params) {
        return post(url, null, responseType, params);
    }

    public <RQ, RS> RS post(String url, RQ request, Class<RS> responseType, Map<String, String> params) {
        return send(url, request, responseType, HttpMethod.POST, params);
    }

    public <RS> RS get(String url, Class<RS> responseType) {
        return get(url, responseType, null);
    }

    // Used for generic replies such as lists, whose element type a plain Class cannot carry.
    public <RS> RS get(String url, ParameterizedTypeReference<RS> responseType) {
        return get(url, responseType, (Map<String, String>) null);
    }

    public <RS> RS get(String url, Class<RS> responseType, Map<String, String> params) {
        return send(url, null, responseType, HttpMethod.GET, params);
    }

    public <RS> RS get(String url, ParameterizedTypeReference<RS> responseType, Map<String, String> params) {
        return send(url, null, responseType, HttpMethod.GET, params);
    }

    // Order matters: connectivity check, auth header, JSON content type for POST and PUT, device
    // headers, then the exchange. The tried flag limits the 403 recovery to one retry.
    private <RQ,RS> RS send(String url, RQ request, ResponseType<RS> responseType, HttpMethod method, Map<String,String> params, boolean tried) {
        try {
            // Offline calls return null at once without sending a request, the same value callers
            // see for failures.
            if (!NetworkStatusReceiver.isConnected(App.getAppContext())) return null;
            // URI templates are expanded from this map, so an empty map is used when callers pass
            // none. A placeholder without a value makes the expansion fail, and the catch below
            // turns that into null.
            if (params == null) params = new HashMap<String, String>();

            HttpHeaders requestHeaders = new HttpHeaders();
            // Rebuilt on every call, so a token saved between calls is used by the next request.
            requestHeaders.set(HttpHeaders.AUTHORIZATION, createAuthentication().getHeaderValue());

            if (method == HttpMethod.POST || method == HttpMethod.PUT) {
                requestHeaders.setContentType(new MediaType("application", "json", Charset.forName("UTF-8")));
            }

            applyHeaders(requestHeaders);

            HttpEntity<?> requestEntity;
            if (request == null) {
                requestEntity = new HttpEntity<Object>(requestHeaders);
            } else {
                requestEntity = new HttpEntity<RQ>(request, requestHeaders);
            }

            ResponseEntity<?> responseEntity;
            // ResponseType holds either a Class or a type reference; a null class means the
            // reference form was given.
            if (responseType.type == null)  {
                responseEntity = restTemplate.exchange(baseUrl + url, method, requestEntity, responseType.reference, params);
            } else {
                responseEntity = restTemplate.exchange(baseUrl + url, method, requestEntity, responseType.type, params);
            }
            // Void responses yield a null body, so fire-and-forget calls get null on success as
            // well as on failure.
            return (RS) responseEntity.getBody();
        } catch(HttpClientErrorException e) {
            Log.e(ApiClient.class.getSimpleName(), "" + e.getMessage(), e);

            // A 403 triggers an anonymous login and one repeat with tried set; a second 403, or
            // any other client error, returns null.
            if (e.getStatusCode() == HttpStatus.FORBIDDEN && !tried) {
                Log.i(ApiClient.class.getSimpleName(), "Trying to get anon token");
                AuthService.getInstance().loginAnonymous();
                return send(url, request, responseType, method, params, true);
            } else {
                return null;
            }
        }
        catch(Throwable e) {
            // Server errors, I/O failures and conversion errors all end here and become null.
            Log.e(ApiClient.class.getSimpleName(), "" + e.getMessage(), e);
            return null;
        }
    }

    private <RQ,RS> RS send(String url, RQ request, Class<RS> responseType, HttpMethod method, Map<String,String> params) {
        return send(url, request, ResponseType.of(responseType), method, params, false);
    }

    private <RQ,RS> RS send(String url, RQ request, ParameterizedTypeReference<RS> responseType, HttpMethod method, Map<String,String> params) {
        return send(url, request, ResponseType.of(responseType), method, params, false);
    }

    // Prefers the user token, then the anonymous token, both sent as Bearer values. With neither
    // stored it falls back to HTTP Basic with the client id and password from resources.
    private HttpAuthentication createAuthentication() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());

        String accessToken = preferences.getString("authTokenUser", null);
        if (accessToken == null) accessToken = preferences.getString("authTokenAnon", null);

        final String token = accessToken;
        if (token != null) {
            return new HttpAuthentication() {
                @Override
                public String getHeaderValue() {
                    return String.format("Bearer %s", token);
                }
            };
        } else {
            return new HttpBasicAuthentication(clientId, clientPassword);
        }
    }

    private void applyHeaders(HttpHeaders httpHeaders) {
        httpHeaders.set(HttpHeaders.ACCEPT_ENCODING, ContentCodingType.GZIP.toString());

        Point size = screenSize();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());

        // Stored sizes take precedence over the real display; the display size is used only when
        // no value has been saved.
        int screenWidth = preferences.getInt("cd-ctx-resw", size.x);
        int screenHeight = preferences.getInt("cd-ctx-resh", size.y);

        // A stored 0 is sent as 0 and is not replaced by the display size, because getInt falls
        // back only for missing keys.
        httpHeaders.set("cd-ctx-resw", String.valueOf(screenWidth));
        httpHeaders.set("cd-ctx-resh", String.valueOf(screenHeight));
        httpHeaders.set("cd-ctx-client", clientId);
        httpHeaders.set("cd-ctx-version", appVersionCode);

        String osVersion = Build.VERSION.RELEASE;
        String deviceName = android.os.Build.MODEL;
        String packageName = App.getAppContext().getPackageName();

        // The user agent resource is a format string that takes the fixed literal, OS release,
        // device model and package name in that order.
        httpHeaders.set(HttpHeaders.USER_AGENT, String.format(App.getAppContext().getResources().getString(R.string.user_agent),
                "2.3.6", osVersion, deviceName, packageName));
    }

    /*  screen size helpers   */
    private static Point screenSize() {
        WindowManager windowManager = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        return size;
    }

    // Stores a fraction of the display width and a height of 0. For example, 0.5 on a display 1080
    // pixels wide saves 540 and 0, and the cast truncates any remainder.
    public static void setWidthRatio(float percentage) {
        Point size = screenSize();
        saveScreenSize((int) (size.x * percentage), 0);
    }

    public static void setHeightRatio(float percentage) {
        Point size = screenSize();
        saveScreenSize(0, (int) (size.y * percentage));
    }

    public static void setFullWidth() {
        setWidthRatio(1.0f);
    }

    public static void setFullHeight() {
        setHeightRatio(1.0f);
    }

    public static void setFullScreen() {
        Point size = screenSize();
        saveScreenSize(size.x, size.y);
    }

    public static void saveScreenSize(int x, int y) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit();

        edit.putInt("cd-ctx-resw", x);
        edit.putInt("cd-ctx-resh", y);

        // apply writes asynchronously, but the in-memory preferences change at once, so the next
        // request already sees the new size.
        edit.apply();
    }
}
