/*
 * Robolectric tests of the onboarding flow. Every screen is opened through launch, which records
 * its controller so that closeScreens can close it after the test. The main test goes from the
 * welcome screen through the tutorial pager, then sign-in on StandInSignInActivity via signIn,
 * then the notification topic list, and on to MainActivity, checking the onboarding-complete flag
 * in StorageUtil. Other tests cover skipping after sign-in, the tutorial-only mode, and recreation
 * while the tutorial is showing. The file also holds the GLOBALS fixture and the text and click
 * helpers that the notification settings tests use too.
 */
package io.velbetia.gamechanger.onboarding

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.auth.LoginManager
import io.velbetia.gamechanger.auth.StandInSignInActivity
import io.velbetia.gamechanger.crm.CrmManager
import io.velbetia.gamechanger.crm.StandInCrmProvider
import io.velbetia.gamechanger.idleUntil
import io.velbetia.gamechanger.stubs.LocalServer
import io.velbetia.gamechanger.utils.StorageUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The globals' notification topic categories, as the content server sends them. */
const val GLOBALS = """{"topicCategories": [
  {"title": "News", "description": "Breaking stories", "topics": [{"topic": "news", "title": "News", "default": true}]},
  {"title": "Match events", "description": "Goals and results", "matchEvents": true,
   "topics": [{"topic": "goals", "title": "Goals"}, {"topic": "full_time", "title": "Full time"}]},
  {"title": "Club messages", "description": "From our partners", "vendor": "emarsys"}]}"""

/**
 * Returns the TextView's text as a String. It throws if the id is not in the current layout.
 */
fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * After the click, idleUntil runs with a condition that is already true, so work posted by the
 * click gets a turn before the caller's next check.
 */
fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
    idleUntil { true }
}

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    /**
     * Every controller that launch builds is closed in closeScreens. The recreation test removes
     * its own controller after destroying it by hand.
     */
    private val opened = mutableListOf<ActivityController<OnboardingActivity>>()

    /** Closes the screens, so their broadcast receivers do not outlive the test. */
    @After
    fun closeScreens() = opened.forEach { it.close() }

    /**
     * TUTORIAL_ONLY defaults to false, which gives the full setup flow. True shows only the
     * tutorial, as tutorialOnlyClosesAfterTheTutorial checks.
     */
    private fun launch(tutorialOnly: Boolean = false): ActivityController<OnboardingActivity> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), OnboardingActivity::class.java)
        return Robolectric.buildActivity(OnboardingActivity::class.java, intent.putExtra("TUTORIAL_ONLY", tutorialOnly))
            .setup().also { opened += it }
    }

    /** Signs in on the sign-in service's screen that the app opened from [host]. */
    private fun signIn(host: Activity, username: String, password: String) {
        // The sign-in screen is built from the intent the host started most recently, so signIn
        // must be called right after the step that opens sign-in.
        val screen = Robolectric.buildActivity(StandInSignInActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        screen.username.setText(username)
        screen.password.setText(password)
        screen.submit.performClick()
        // The wait ends when the screen either finishes or shows a message, so a refused password
        // does not leave it waiting.
        idleUntil { screen.isFinishing || screen.message.text.isNotEmpty() }
    }

    @Test
    fun setupGoesThroughTutorialSignInAndNotificationsToMain() {
        LocalServer.start()
        val controller = launch()
        val activity = controller.get()
        StorageUtil.getInstance(activity).saveGlobalVariables(GLOBALS)
        assertEquals("Guest", activity.text(R.id.user_name))
        activity.click(R.id.setup_button)

        idleUntil { activity.findViewById<TextView>(R.id.tutorial_page_title) != null }
        assertEquals("All the news", activity.text(R.id.tutorial_page_title))
        // The pager jumps straight to index 2 before next is pressed, which in this flow leads on
        // to the sign-in step.
        activity.findViewById<ViewPager2>(R.id.tutorial_pager).currentItem = 2
        activity.click(R.id.tutorial_next)

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.onboarding_register_button).visibility)
        activity.click(R.id.onboarding_login_button)
        // The wrong password comes first: the user stays signed out, so the login button is
        // pressed again for the right one.
        signIn(activity, "sam", "wrong")
        assertFalse(LoginManager.getAuthMethod(activity).isUserLoggedIn)
        activity.click(R.id.onboarding_login_button)
        signIn(activity, "sam", "matchday")
        // Pausing and resuming lets the activity respond to the finished sign-in before the
        // notification list is awaited.
        controller.pause().resume()

        idleUntil { activity.findViewById<RecyclerView>(R.id.notification_topic_categories_recycler)?.childCount == 3 }
        // Row 2 is Club messages, the category with a vendor in GLOBALS. Its switch is checked on
        // the CRM provider rather than as a topic subscription.
        val vendorRow = activity.findViewById<RecyclerView>(R.id.notification_topic_categories_recycler).getChildAt(2)
        assertEquals("Club messages", vendorRow.findViewById<TextView>(R.id.topic_category_title).text)
        vendorRow.findViewById<SwitchCompat>(R.id.topic_category_switch).performClick()
        assertTrue((CrmManager.getInstance(activity).crmProvider as StandInCrmProvider).notificationsEnabled)
        activity.click(R.id.onboarding_notifications_continue)

        assertTrue(StorageUtil.getInstance(activity).isOnboardingComplete)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun welcomeGreetsTheSignedInUserAndSkipCompletes() {
        LocalServer.start()
        val activity = launch().get()
        // Sign-in is opened directly through the auth method with request code 1, before any setup
        // step.
        LoginManager.getAuthMethod(activity).showLoginUI(activity, 1)
        signIn(activity, "alex", "kickoff")
        assertEquals("Alex Morgan", activity.text(R.id.user_name))
        activity.click(R.id.skip_button)
        assertTrue(StorageUtil.getInstance(activity).isOnboardingComplete)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun tutorialOnlyClosesAfterTheTutorial() {
        val activity = launch(tutorialOnly = true).get()
        idleUntil { activity.findViewById<TextView>(R.id.tutorial_page_title) != null }
        assertNull(activity.findViewById<View>(R.id.setup_button))
        activity.findViewById<ViewPager2>(R.id.tutorial_pager).currentItem = 2
        activity.click(R.id.tutorial_next)
        assertTrue(activity.isFinishing)
        assertFalse(StorageUtil.getInstance(activity).isOnboardingComplete)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun welcomeLeftBehindThenRotatedClosesCleanly() {
        val controller = launch()
        controller.get().click(R.id.setup_button)
        idleUntil { controller.get().findViewById<TextView>(R.id.tutorial_page_title) != null }
        // The activity is recreated while the tutorial shows. It is then destroyed by hand and
        // taken out of opened, so closeScreens does not close it a second time.
        controller.recreate()
        idleUntil { true }
        opened.remove(controller)
        controller.pause().stop().destroy()
        assertTrue(controller.get().isDestroyed)
    }
}
