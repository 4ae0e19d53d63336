/*
 * A per-application-context wrapper around the Rover SDK that reads the inbox's unread count and
 * opens an experience by URL in the given activity.
 */
package io.velbetia.gamechanger.rover.kotlin

import android.app.Activity
import android.content.Context
import io.rover.sdk.Rover

/**
 * Opens Rover experiences (in-app content pages) and reads the Rover inbox.
 */
class RoverManager private constructor(private val appContext: Context) {

    val unreadMessageCount: Int
        get() = Rover.unreadMessageCount(appContext)

    fun startExperience(activity: Activity, url: String) {
        Rover.openExperience(activity, url)
    }

    companion object {
        private var instance: RoverManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): RoverManager {
            val appContext = context.applicationContext
            val current = instance
            // The cached instance is reused only for the same application context, and any other
            // context replaces it. @Synchronized keeps two threads from each building one.
            if (current != null && current.appContext === appContext) return current
            return RoverManager(appContext).also { instance = it }
        }
    }
}
