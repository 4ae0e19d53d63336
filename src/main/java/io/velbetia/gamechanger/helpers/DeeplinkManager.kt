package io.velbetia.gamechanger.helpers

import android.app.Activity
import android.content.Intent
import io.velbetia.gamechanger.MainActivity

/**
 * Opens the screen a deep link names.
 */
object DeeplinkManager {

    @JvmStatic
    fun deepLinkToNewsArticle(activity: Activity, postSlug: String?) {
        activity.startActivity(Intent(activity, MainActivity::class.java))
    }

    @JvmStatic
    fun deepLinkToMatchCentre(activity: Activity, matchID: String?, seasonID: String?, teamID: String?) {
        activity.startActivity(Intent(activity, MainActivity::class.java))
    }

    /** MainActivity, playing the video with this ID. */
    @JvmStatic
    fun deepLinkToVideo(activity: Activity, entryId: String?) {
        activity.startActivity(Intent(activity, MainActivity::class.java).putExtra("videoEntryId", entryId))
    }
}
