package io.velbetia.gamechanger.utils;

import android.content.Context;
import android.content.SharedPreferences;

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
}
