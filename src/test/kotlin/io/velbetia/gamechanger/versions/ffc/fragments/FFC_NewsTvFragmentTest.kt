/*
 * Opens MainActivity against the local stub server and switches to the TV tab. It then checks the
 * server's request log to see that the news categories are asked for, followed by the video
 * sections.
 */
package io.velbetia.gamechanger.versions.ffc.fragments

import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.idleUntil
import io.velbetia.gamechanger.stubs.LocalServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FFC_NewsTvFragmentTest {

    @Test
    fun theTvTabFetchesTheNewsCategoriesAndWithTheVideosTabOnTheVideoSections() {
        val server = LocalServer.start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val before = server.requests.size
        // Only requests made after the activity's own start-up count, so calls made during launch
        // cannot satisfy these checks.
        fun asked(path: String) = server.requests.drop(before).any { it.startsWith("GET $path") }
        main.goToTVTab(null)
        idleUntil { asked("/api/news/categories") }
        idleUntil(1000) { asked("/api/videos/sections") }
        assertTrue(asked("/api/videos/sections"))
    }
}
