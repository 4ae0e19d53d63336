/*
 * Drives MainActivity's tab helpers and checks the bottom bar's selected item after each one. It
 * then loads a detail fragment by tag and checks that Back removes it.
 */
package io.velbetia.gamechanger

import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun methodsSwitchDestinationAndDetailScreensReturnOnBack() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val nav = activity.binding.navView
        // The app opens on the Latest tab.
        assertEquals(R.id.navigation_latest, nav.selectedItemId)
        activity.goToAccountTab()
        assertEquals(R.id.navigation_account, nav.selectedItemId)
        activity.goToVideos2Tab("Live")
        assertEquals(R.id.navigation_videos, nav.selectedItemId)
        // goToVideos2Tab also records the requested page name on the activity.
        assertEquals("Live", activity.requestedPage)
        activity.setSelectedItem(R.id.navigation_matches_v2)
        assertEquals(R.id.navigation_matches_v2, nav.selectedItemId)

        activity.onLoadDetailFragment(Fragment(), "detail_screen")
        // Fragment transactions run asynchronously, so pending ones are executed before Back and
        // again before the tag lookup.
        activity.supportFragmentManager.executePendingTransactions()
        activity.onBackPressedDispatcher.onBackPressed()
        activity.supportFragmentManager.executePendingTransactions()
        assertNull(activity.supportFragmentManager.findFragmentByTag("detail_screen"))
        // Closing the controller takes the activity through its destroy callbacks.
        controller.close()
    }
}
