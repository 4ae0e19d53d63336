/*
 * Keeps one LoginManager, and the AuthMethod it owns, for the process, created on the first
 * getInstance; the static getAuthMethod is a shortcut through getInstance.
 */
package io.velbetia.gamechanger.auth;

import android.content.Context;

/**
 * Holds the app's sign-in method.
 */
public class LoginManager {

    private static LoginManager instance;
    private final Context appContext;
    private final AuthMethod authMethod;

    private LoginManager(Context appContext) {
        this.appContext = appContext;
        authMethod = new AuthMethod(appContext);
    }

    public static synchronized LoginManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the manager, and with it the AuthMethod's
        // in-memory token and entitlement flags.
        if (instance == null || instance.appContext != appContext) {
            instance = new LoginManager(appContext);
        }
        return instance;
    }

    public static AuthMethod getAuthMethod(Context context) {
        return getInstance(context).getAuthMethod();
    }

    public AuthMethod getAuthMethod() {
        return authMethod;
    }
}
