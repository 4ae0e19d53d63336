package io.velbetia.gamechanger.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import io.velbetia.gamechanger.models.AppSettings;
import io.velbetia.gamechanger.models.Globals;

/**
 * The app's stored values, kept in SharedPreferences.
 */
public class StorageUtil {

    private static final String PREFS = "gamechanger_storage";
    private static final String PUSH_TOKEN = "push_token";

    private static StorageUtil instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private StorageUtil(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * One instance for the running application.
     */
    public static synchronized StorageUtil getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new StorageUtil(appContext);
        }
        return instance;
    }

    public String getPushToken() {
        return prefs.getString(PUSH_TOKEN, null);
    }

    public void savePushToken(String token) {
        prefs.edit().putString(PUSH_TOKEN, token).apply();
    }

    private static final String ONBOARDING_COMPLETE = "onboarding_complete";
    private static final String GLOBAL_VARIABLES = "global_variables";
    private static final String APP_SETTINGS = "app_settings";

    public boolean isOnboardingComplete() {
        return prefs.getBoolean(ONBOARDING_COMPLETE, false);
    }

    public void setOnboardingComplete(boolean complete) {
        prefs.edit().putBoolean(ONBOARDING_COMPLETE, complete).apply();
    }

    /**
     * Stores the club's globals as the content server sends them (JSON).
     */
    public void saveGlobalVariables(String json) {
        prefs.edit().putString(GLOBAL_VARIABLES, json).apply();
    }

    /**
     * The stored globals, or null before any are stored.
     */
    public Globals getGlobalVariables() {
        String json = prefs.getString(GLOBAL_VARIABLES, null);
        return json == null ? null : new Gson().fromJson(json, Globals.class);
    }

    /**
     * Stores the app settings as the content server sends them (JSON).
     */
    public void saveAppSettings(String json) {
        prefs.edit().putString(APP_SETTINGS, json).apply();
    }

    /**
     * The stored app settings, or null before any are stored.
     */
    public AppSettings getAppSettings() {
        String json = prefs.getString(APP_SETTINGS, null);
        return json == null ? null : new Gson().fromJson(json, AppSettings.class);
    }
}
