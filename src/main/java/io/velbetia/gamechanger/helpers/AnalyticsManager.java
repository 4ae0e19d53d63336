/*
 * Turns an event name and its string parameters into a Bundle, writes it to the debug log, and
 * logs it to Firebase Analytics through one shared instance tied to the application context.
 */
package io.velbetia.gamechanger.helpers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Sends the app's analytics events to Firebase Analytics.
 */
public class AnalyticsManager {

    private static AnalyticsManager instance;
    private final Context appContext;

    private AnalyticsManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized AnalyticsManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new instance replaces the old one whenever the application context differs from the
        // one it was built with.
        if (instance == null || instance.appContext != appContext) {
            instance = new AnalyticsManager(appContext);
        }
        return instance;
    }

    public void sendEvent(String name, Map<String, String> params) {
        Bundle bundle = new Bundle();
        // A null map sends the event with an empty bundle; every value is stored as a string.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                bundle.putString(param.getKey(), param.getValue());
            }
        }
        // Logged before the Firebase call, so each event shows in the debug log with its full
        // bundle.
        Log.d("AnalyticsManager", name + " " + bundle);
        FirebaseAnalytics.getInstance(appContext).logEvent(name, bundle);
    }
}
