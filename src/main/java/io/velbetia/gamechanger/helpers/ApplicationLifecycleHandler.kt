/*
 * Keeps one process-wide flag saying whether the app's UI is hidden. A memory-trim callback at the
 * UI-hidden level sets it, and the next activity resume clears it. The class hears these callbacks
 * only once it is registered with the Application as both activity lifecycle callbacks and
 * component callbacks; every other callback is left empty.
 */
package io.velbetia.gamechanger.helpers

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log

/**
 * Follows the app going to the background (its UI hidden) and back to the foreground.
 */
class ApplicationLifecycleHandler : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    override fun onActivityResumed(activity: Activity) {
        // Checked first so the log line appears once per return to the foreground, not on every
        // resume.
        if (isInBackground) {
            Log.d(TAG, "app went to foreground")
            isInBackground = false
        }
    }

    override fun onTrimMemory(level: Int) {
        // Only this exact level counts; other trim levels leave the flag as it is.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Log.d(TAG, "app went to background")
            isInBackground = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onConfigurationChanged(newConfig: Configuration) {}
    @Deprecated("Deprecated in Java")
    override fun onLowMemory() {}

    companion object {
        private const val TAG = "AppLifecycle"
        /**
         * Starts false. The private setter makes these two callbacks the only writers, while any
         * code can read it.
         */
        var isInBackground = false
            private set
    }
}
