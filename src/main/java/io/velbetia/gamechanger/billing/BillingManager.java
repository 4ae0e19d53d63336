/*
 * Keeps one BillingManager per process, built from the application context on the first
 * getInstance.
 */
package io.velbetia.gamechanger.billing;

import android.content.Context;

import io.velbetia.gamechanger.R;

/**
 * Whether this build sells subscriptions through the app store (R.bool.billing_enabled).
 */
public class BillingManager {

    private static BillingManager instance;
    private final boolean billingEnabled;

    private BillingManager(Context context) {
        // Read once here; later getInstance calls reuse this value whatever context they pass.
        billingEnabled = context.getResources().getBoolean(R.bool.billing_enabled);
    }

    public static synchronized BillingManager getInstance(Context context) {
        if (instance == null) {
            instance = new BillingManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean billingEnabled() {
        return billingEnabled;
    }
}
