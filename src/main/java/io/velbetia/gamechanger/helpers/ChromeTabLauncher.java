package io.velbetia.gamechanger.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import io.velbetia.gamechanger.R;

/**
 * Opens web links in a custom tab in the app's colours.
 */
public class ChromeTabLauncher {

    private final Context context;

    private ChromeTabLauncher(Context context) {
        this.context = context;
    }

    public static ChromeTabLauncher getInstance(Context context) {
        return new ChromeTabLauncher(context);
    }

    public void launchChromeTab(Uri uri) {
        CustomTabsIntent tab = new CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary)).build())
                .build();
        if (!(context instanceof Activity)) {
            tab.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        tab.launchUrl(context, uri);
    }
}
