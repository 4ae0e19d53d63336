/*
 * Opens a URI in a custom tab from whatever context it was given; getInstance builds a new
 * launcher on each call and throws at once on a null context.
 */
package io.velbetia.gamechanger.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens web links in a custom tab.
 */
class ChromeTabLauncher private constructor(private val context: Context) {

    fun launchChromeTab(uri: Uri?) {
        val tab = CustomTabsIntent.Builder().build()
        // Starting an activity from a context that is not an activity needs a new task, hence the
        // flag.
        if (context !is Activity) {
            tab.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // A null URI returns here, so nothing is opened.
        tab.launchUrl(context, uri ?: return)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context?): ChromeTabLauncher = ChromeTabLauncher(context!!)
    }
}
