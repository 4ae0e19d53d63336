/*
 * Robolectric tests of the notification settings screens. Before each test, the globals' topic
 * categories and the app settings texts are saved through StorageUtil. Each activity is then
 * built, driven by clicks, and its stored subscriptions are read back through NotificationManager.
 * The first test covers the topic switches, the screen a match-events row starts and the back
 * transition. The second checks that a match event toggle subscribes only its own topic.
 */
package io.velbetia.gamechanger.onboarding

import android.app.Application
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.helpers.NotificationManager
import io.velbetia.gamechanger.idleUntil
import io.velbetia.gamechanger.models.notifications.NotificationTopicCategory
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.shared.activities.MatchEventNotificationsActivity
import io.velbetia.gamechanger.versions.shared.activities.NotificationsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {

    /**
     * This runs before either activity is built, because the screens read their titles from the
     * saved app settings and their rows from the saved topic categories.
     */
    @Before
    fun storeGlobalsAndSettings() {
        val storage = StorageUtil.getInstance(ApplicationProvider.getApplicationContext<Application>())
        storage.saveGlobalVariables(GLOBALS)
        storage.saveAppSettings("""{"notificationsTitle": "Club alerts", "notificationsDescription": "Pick your topics",
            "notificationsTopicMatchEventsSubScreenTitle": "Match alerts"}""")
    }

    @Test
    fun settingsShowTheCategoriesToggleTopicsAndOpenMatchEvents() {
        val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        assertEquals("Club alerts", activity.text(R.id.notifications_title))
        assertEquals("Pick your topics", activity.text(R.id.notifications_description))
        val list = activity.findViewById<RecyclerView>(R.id.notification_topic_categories_recycler)
        // The three rows come from the three categories in GLOBALS: News, Match events and Club
        // messages.
        idleUntil { list.childCount == 3 }
        val news = list.getChildAt(0).findViewById<SwitchCompat>(R.id.topic_category_switch)
        news.performClick()
        // Each read passes the opposite of the expected value as its default, so the assertion
        // fails if the click stored nothing.
        assertTrue(NotificationManager(activity).getSubscribed("news", false))
        news.performClick()
        assertFalse(NotificationManager(activity).getSubscribed("news", true))

        // Row 1 is Match events, the category with matchEvents set in GLOBALS. Tapping it starts
        // the sub-screen with that category as the NOTIFICATION_CATEGORY extra, instead of
        // toggling a topic.
        list.getChildAt(1).performClick()
        val matchEvents = shadowOf(activity).nextStartedActivity
        assertEquals(MatchEventNotificationsActivity::class.java.name, matchEvents.component!!.className)
        assertEquals("Match events", (matchEvents.getSerializableExtra("NOTIFICATION_CATEGORY") as NotificationTopicCategory).title)

        activity.click(R.id.toolbar_back)
        assertTrue(activity.isFinishing)
        assertEquals(R.anim.enter_from_left, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
    }

    @Test
    fun matchEventTogglesStoreAndSubscribeEachEvent() {
        val activity = Robolectric.buildActivity(MatchEventNotificationsActivity::class.java).setup().get()
        assertEquals("Match alerts", activity.text(R.id.notifications_title))
        val toggles = activity.findViewById<LinearLayout>(R.id.match_event_toggles)
        assertEquals(listOf("Goals", "Full time"), (0 until toggles.childCount).map { (toggles.getChildAt(it) as TextView).text.toString() })
        // Child 1 is Full time, so only full_time should become subscribed while goals stays off.
        toggles.getChildAt(1).performClick()
        assertTrue(NotificationManager(activity).getSubscribed("full_time", false))
        assertFalse(NotificationManager(activity).getSubscribed("goals", false))
    }
}
