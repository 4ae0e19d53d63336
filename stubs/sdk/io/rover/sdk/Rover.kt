// Stand-in for the Rover SDK (experience renderer and inbox), which no registry serves. It renders
// nothing: it records the experience opened and keeps an inbox count of zero.
package io.rover.sdk

import android.app.Activity
import android.content.Context

object Rover {
    var lastOpenedExperience: String? = null
        private set

    fun openExperience(activity: Activity, url: String) {
        lastOpenedExperience = url
    }

    fun unreadMessageCount(context: Context): Int = 0
}
