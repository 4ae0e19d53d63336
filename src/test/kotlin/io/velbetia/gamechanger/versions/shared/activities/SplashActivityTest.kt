/*
 * Launches SplashActivity under Robolectric against the local stub server and checks several
 * outcomes. These are what it stores in StorageUtil and the gamechanger_storage preferences, and
 * which single screen it opens next. They also include how it handles a failing request, an empty
 * teams list, a forced update, a rooted device and deep-link extras. The server's unavailable and
 * replacedData sets are cleared after each test, so one scenario's failures do not carry into the
 * next. Within one test, a second launch reads what the first one stored.
 */
package io.velbetia.gamechanger.versions.shared.activities

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import io.rover.sdk.Rover
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.idleUntil
import io.velbetia.gamechanger.onboarding.OnboardingActivity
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val server = LocalServer.start()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun resetServer() {
        server.unavailable.clear()
        server.replacedData.clear()
    }

    /**
     * setup() runs the splash through create, start and resume, so its start-up requests have
     * begun by the time it returns.
     */
    private fun launch(intent: Intent = Intent(context, SplashActivity::class.java)) =
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

    @Test
    fun firstLaunchStoresTheDataAndOpensOnboardingThenLaterMain() {
        val splash = launch()
        assertEquals(OnboardingActivity::class.java.name, splash.onlyStartedScreen())
        val storage = StorageUtil.getInstance(context)
        assertEquals(listOf("t1", "t2"), storage.savedTeamsListData.map { it.teamID })
        assertEquals(listOf("m1", "m2"), storage.fixtureList.map { it.matchID })
        assertEquals("m2", storage.featuredMatch.matchID)
        // This is the minimum version from the canned globals.
        assertEquals(1600, storage.globalVariables.appVersions.android.minVersionNumber)
        assertEquals("Presented by", storage.getSponsorLocations()[0].sponsors[0].supportingText)
        assertTrue(storage.newsList.contains("n2") && !storage.newsList.contains("n1"))
        assertTrue(storage.firstTimeSetup)
        // The preferences file is read directly, and these entries are checked by the raw JSON
        // text stored under their keys.
        val prefs = context.getSharedPreferences("gamechanger_storage", Context.MODE_PRIVATE)
        assertTrue(prefs.getString("squad_list_t2", "")!!.contains("p3"))
        assertTrue(prefs.getString("featured_news_list", "")!!.contains("n4"))
        assertTrue(prefs.getString("rewards_screen", "")!!.contains("Earn points"))

        // With onboarding marked complete, the second launch goes to MainActivity instead.
        storage.setOnboardingComplete(true)
        val second = launch()
        // the sponsor the first launch stored
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.sponsor).visibility)
        assertEquals("Presented by", second.findViewById<TextView>(R.id.sponsor_supporting_text).text)
        // The stored sponsor's image is fetched from the stub server.
        idleUntil { server.requests.contains("GET /images/sponsor-main.png") }
        assertTrue(server.requests.contains("GET /images/sponsor-main.png"))
        assertEquals(MainActivity::class.java.name, second.onlyStartedScreen())
    }

    /** The screen the splash opens once every reply has landed, which must be its only one. */
    private fun SplashActivity.onlyStartedScreen(): String {
        // The test waits for the splash to finish. The run after it, with a condition that never
        // holds, gives any late reply a chance to start a second screen.
        idleUntil { isFinishing }
        idleUntil(2000) { false }
        // nextStartedActivity removes the intent it returns from the queue. The null that follows
        // therefore proves exactly one screen was started.
        val next = shadowOf(this).nextStartedActivity.component!!.className
        assertNull(shadowOf(this).nextStartedActivity)
        return next
    }

    @Test
    fun failingRequestHoldsTheFirstLaunchButNotALaterOne() {
        server.unavailable.add("/api/news/categories")
        val first = launch()
        // The test waits up to 6000 for a finish that should not come while the categories request
        // fails.
        idleUntil(6000) { first.isFinishing }
        assertFalse(first.isFinishing)
        assertNull(shadowOf(first).nextStartedActivity)
        // The first-launch flag stays set, since setup never completed.
        assertTrue(StorageUtil.getInstance(context).firstTimeSetup)

        // The categories route still fails here, yet this launch goes on and finishes.
        val later = launch()
        idleUntil { later.isFinishing }
        assertTrue(later.isFinishing)
    }

    @Test
    fun firstLaunchWithNoTeamsStillOpensOnboarding() {
        // The teams route replies with an empty array.
        server.replacedData["content/teams"] = JsonArray()
        assertEquals(OnboardingActivity::class.java.name, launch().onlyStartedScreen())
        assertTrue(StorageUtil.getInstance(context).savedTeamsListData.isEmpty())
    }

    @Test
    fun minimumVersionAboveThisBuildForcesAnUpdate() {
        // The globals are replaced with only a minimum version, 1700 in place of the canned 1600.
        server.replacedData["content/globals"] =
            JsonParser.parseString("""{"appVersions": {"android": {"minVersionNumber": 1700}}}""")
        val splash = launch()
        val dialog = idleForDialog(splash)
        assertEquals(context.getString(R.string.forced_update_title), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The splash stays open behind the dialog.
        assertFalse(splash.isFinishing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals("market://details?id=${context.packageName}", shadowOf(splash).nextStartedActivity.dataString)
    }

    @Test
    fun rootedDeviceGetsOnlyTheSecurityDialog() {
        // test-keys in Build.TAGS marks the build as rooted. The static field outlives the test,
        // so the finally block puts back plain release-keys.
        ReflectionHelpers.setStaticField(Build::class.java, "TAGS", "release-keys test-keys")
        try {
            val requestsBefore = server.requests.size
            val splash = launch()
            val dialog = idleForDialog(splash)
            assertEquals(context.getString(R.string.security_alert_title), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idleUntil { splash.isFinishing }
            assertTrue(splash.isFinishing)
            // An unchanged request count shows the splash made no request at all.
            assertEquals(requestsBefore, server.requests.size)
        } finally {
            ReflectionHelpers.setStaticField(Build::class.java, "TAGS", "release-keys")
        }
    }

    @Test
    fun deepLinksAtLaunch() {
        // The url extra's intent is started from the application context, so it is read from the
        // application's shadow, not the splash's.
        val web = launch(Intent(context, SplashActivity::class.java).putExtra("url", "https://example.com/tickets"))
        assertTrue(web.isFinishing)
        assertEquals("https://example.com/tickets", shadowOf(context as Application).nextStartedActivity.dataString)

        // roverUrl is handed to the Rover SDK, which records the experience it was asked to open.
        val rover = launch(Intent(context, SplashActivity::class.java).putExtra("roverUrl", "https://experiences.example.com/x"))
        assertTrue(rover.isFinishing)
        assertEquals("https://experiences.example.com/x", Rover.lastOpenedExperience)

        // An unknown Streamline video id ends in a toast and no player.
        launch(Intent(context, SplashActivity::class.java).putExtra("streamlineVideoId", "no-such-video"))
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Video not found", ShadowToast.getTextOfLatestToast())
    }

    /**
     * The dialog is found through its DialogFragment, tagged ERROR_DIALOG. The cast throws if that
     * fragment's dialog is not an AlertDialog.
     */
    private fun idleForDialog(splash: SplashActivity): AlertDialog {
        idleUntil { splash.supportFragmentManager.findFragmentByTag("ERROR_DIALOG") != null }
        return (splash.supportFragmentManager.findFragmentByTag("ERROR_DIALOG") as DialogFragment).dialog as AlertDialog
    }
}
