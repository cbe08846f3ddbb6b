package com;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.web.bean.AppRemoteConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Holds the app's settings, its user id and the remote config loaded from the server.
 */
public class AppManager {

    private static final String PREFS = "app_manager";
    private static final String KEY_BASE_URL = "base_url";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_ID_SYNCED = "user_id_synced";
    private static final int TIMEOUT_MS = 10000;

    /**
     * Eager singleton: init() must run before use, or context and prefs are null.
     */
    private static final AppManager INSTANCE = new AppManager();

    private Context context;
    private SharedPreferences prefs;
    /**
     * volatile, so a load made off the UI thread is seen by readers on other threads.
     */
    private volatile AppRemoteConfig remoteConfig;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.remoteConfig = null;
    }

    /** The server's base URL; empty as shipped. */
    public String getBaseUrl() {
        return prefs.getString(KEY_BASE_URL, "");
    }

    public String getAppId() {
        return context.getPackageName();
    }

    public String getUserId() {
        return prefs.getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        // A new id always starts unsynced, both written in one edit.
        prefs.edit().putString(KEY_USER_ID, userId).putBoolean(KEY_USER_ID_SYNCED, false).apply();
    }

    public boolean isUserIdSynced() {
        return prefs.getBoolean(KEY_USER_ID_SYNCED, false);
    }

    public void setUserIdSynced() {
        prefs.edit().putBoolean(KEY_USER_ID_SYNCED, true).apply();
    }

    /** The config from the last load, or null when none was loaded. */
    public AppRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    /**
     * Fetches the config JSON from the base URL. Blocks, so call it off the UI thread.
     *
     * @return the config, or null when the URL is empty or the fetch fails
     */
    public AppRemoteConfig loadRemoteConfig() {
        String baseUrl = getBaseUrl();
        AppRemoteConfig config = null;
        if (!TextUtils.isEmpty(baseUrl)) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // read returns -1 at the end and never 0 for a non-empty buffer.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    JSONObject json = new JSONObject(body.toString("UTF-8"));
                    config = new AppRemoteConfig();
                    // A missing name gives "" and a missing cacheEnabled gives false.
                    config.name = json.optString("name");
                    config.cacheEnabled = json.optBoolean("cacheEnabled");
                } finally {
                    // Disconnect runs even when reading or parsing fails.
                    conn.disconnect();
                }
            } catch (Exception e) {
                // Any failure, including bad JSON or an HTTP error status, yields null.
                config = null;
            }
        }
        // A failed load also clears the last loaded config.
        remoteConfig = config;
        return config;
    }
}
