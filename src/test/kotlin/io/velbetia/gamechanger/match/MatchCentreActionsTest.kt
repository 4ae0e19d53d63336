/*
 * Exercises the match centre's action buttons under Robolectric against the stub server: the match
 * report and highlights, the tickets link, watch and listen for an entitled user, and the live
 * audio bar, which is driven by local broadcasts. The @After method undoes what the tests change
 * in shared state: it restores the default time zone, closes the MainActivity that was signed in
 * on, and clears the entitlement grants in StreamlineRoutes.GRANTED. That keeps a test that moves
 * the zone or grants a pass from affecting the ones after it.
 */
package io.velbetia.gamechanger.match

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.account.signInOnAccountTab
import io.velbetia.gamechanger.account.signOutOnAccountTab
import io.velbetia.gamechanger.auth.LoginManager
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.news_article.NativeNewsActivity
import io.velbetia.gamechanger.stubs.StreamlineRoutes
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.gamechanger.activities.VideoPlayerActivity
import io.velbetia.gamechanger.videos2.models.Videos2Data
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class MatchCentreActionsTest {

    private val app: Context = ApplicationProvider.getApplicationContext()

    /** Collects the local broadcasts of that action. */
    private fun received(action: String) = mutableListOf<Intent>().also { got ->
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                got += intent
            }
        }, IntentFilter(action))
    }

    /**
     * Default zone at construction, put back after the test that moves it.
     */
    private val zone = TimeZone.getDefault()

    /** The MainActivity signed in on: closed after the test, so that its Account screen's receivers do not outlive it. */
    private var signedInOn: ActivityController<MainActivity>? = null

    @After
    fun closeAndRevokeGrants() {
        TimeZone.setDefault(zone)
        signedInOn?.close()
        StreamlineRoutes.GRANTED.clear()
    }

    @Test
    fun theMatchReportOpensTheArticleOrElseItsUrlAndHighlightsPlayInTheProvidersPlayer() {
        val server = server()
        var mc = openFromMatchesTab("First Team")
        // Waiting for the highlights button makes sure the fixture's media has loaded before
        // either button is tapped.
        settle { mc.view<View>(R.id.match_centre_video_highlights_button_button).visibility == View.VISIBLE }
        mc.view<View>(R.id.match_centre_report_button).performClick()
        val article = shadowOf(mc).nextStartedActivity
        assertEquals(NativeNewsActivity::class.java.name, article.component!!.className)
        // The report opens NativeNewsActivity with the article as a News extra, and the highlights
        // open VideoPlayerActivity with the video as a Videos2Data extra.
        assertEquals("Report: First Team 2-1 Rovers", (article.getSerializableExtra("NEWS_ITEM") as News).postTitle)
        mc.view<View>(R.id.match_centre_video_highlights_button_button).performClick()
        val player = shadowOf(mc).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        assertEquals("vid-102", (player.getSerializableExtra("VIDEO_DATA") as Videos2Data).id)

        // A report link with no article on the stub server: the report button then starts an
        // activity on the link itself.
        val missing = "http://127.0.0.1:18765/news/no-such-report"
        server.changeFixture("m1") { add("mediaAssets", JsonObject().apply { addProperty("matchReportUrl", missing) }) }
        mc = openFromMatchesTab("First Team")
        settle { mc.view<View>(R.id.match_centre_report_button).visibility == View.VISIBLE }
        mc.view<View>(R.id.match_centre_report_button).performClick()
        assertEquals(missing, shadowOf(mc).nextStartedActivity.dataString)
    }

    @Test
    fun ticketsOpenTheFixturesLinkElseItsTeamsLinkFromTheGlobals() {
        val server = server()
        // Saving the stub's content/globals gives the match centre the team ticket links it falls
        // back on.
        StorageUtil.getInstance(app).saveGlobalVariables(server.data("content/globals").toString())
        fun tickets() = openFromMatchesTab("United").let { mc ->
            assertEquals(View.VISIBLE, mc.view<View>(R.id.match_centre_buy_tickets_container).visibility)
            mc.view<View>(R.id.match_centre_buy_tickets).performClick()
            shadowOf(mc).nextStartedActivity.dataString
        }
        // First Team is the away side in m2 (United v First Team), so with no ticket link on the
        // fixture the away link from the globals is used; once the fixture has a ticketUrl in
        // mediaAssets, that link wins.
        assertEquals("http://127.0.0.1:18765/tickets/away", tickets())
        server.changeFixture("m2") { add("mediaAssets", JsonObject().apply { addProperty("ticketUrl", "http://127.0.0.1:18765/tickets/m2") }) }
        assertEquals("http://127.0.0.1:18765/tickets/m2", tickets())
        // globals that hide the tickets button hide it, link or not
        StorageUtil.getInstance(app).saveGlobalVariables(server.data("content/globals").asJsonObject.apply { addProperty("hideBuyTickets", true) }.toString())
        assertEquals(View.GONE, openFromMatchesTab("United").view<View>(R.id.match_centre_buy_tickets_container).visibility)
    }

    @Test
    fun watchAndListenOnlyForAnEntitledUserAndOnlyInsideTheirLiveWindows() {
        val server = server()
        // the device's zone puts now at midday, so that a kick-off in 20 minutes is today
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).hour)))
        val kickOff = isoIn(20 * 60)
        server.changeFixture("m2") { addProperty("kickOffUTC", kickOff) }
        val subscriberActions = { openFromMatchesTab("United").view<View>(R.id.match_centre_subscriber_actions).visibility }
        // Signed out, the subscriber actions are hidden.
        assertEquals(View.GONE, subscriberActions())

        // user A, granted the season pass, signs in on the Account tab; signed out, or user B, gets none
        StreamlineRoutes.GRANTED["user-1001"] = listOf("season-pass")
        // The controller is kept in signedInOn so that the @After method closes it.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { signedInOn = it }.get()
        main.signInOnAccountTab()
        // Entitlements are fetched after sign-in; the match centre is opened only once the flag is
        // set.
        settle { LoginManager.getAuthMethod(app).userHasVideoEntitlements }
        val mc = openFromMatchesTab("United")
        assertEquals(View.VISIBLE, mc.view<View>(R.id.match_centre_subscriber_actions).visibility)
        val watch = mc.view<View>(R.id.match_centre_watch_live)
        val listen = mc.view<View>(R.id.match_centre_listen_live)
        // the windows are taken from the countdown of the render before, so the minute's poll sets them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // After the poll, watch is fully opaque because its window is open, while listen stays at
        // half alpha outside its own window.
        settle { watch.alpha == 1f }
        assertEquals(0.5f, listen.alpha)
        // MainActivity, under the match centre, opens the player on the match's live stream
        watch.performClick()
        // The player start is recorded on the match centre's shadow, so the test waits until one
        // is there.
        settle { shadowOf(mc).peekNextStartedActivity() != null }
        assertEquals("live-201v", (shadowOf(mc).nextStartedActivity.getSerializableExtra("VIDEO_DATA") as Videos2Data).id)
        listen.performClick()
        // Tapping listen outside its window only shows a toast.
        assertEquals("This match is not yet live", ShadowToast.getTextOfLatestToast())
        // the session restored at the next start fetches them again
        LoginManager.getAuthMethod(app).userHasVideoEntitlements = false
        // Opening the matches tab again restores the session, which sets the cleared flag back.
        matchesTab()
        settle { LoginManager.getAuthMethod(app).userHasVideoEntitlements }
        assertTrue(LoginManager.getAuthMethod(app).userHasVideoEntitlements)

        // Both signed out and signed in as a user with no grant, the subscriber actions stay
        // hidden.
        main.signOutOnAccountTab()
        assertEquals(View.GONE, subscriberActions())
        main.signInOnAccountTab("alex", "kickoff")
        assertEquals(View.GONE, subscriberActions())
    }

    @Test
    fun theLiveAudioBarFollowsTheAudioPlayersBroadcasts() {
        server()
        val mc = openFromMatchesTab("United")
        val broadcasts = LocalBroadcastManager.getInstance(mc)
        // With a bound service, the live broadcast shows the audio bar with its title and hides
        // the action buttons.
        broadcasts.sendBroadcast(Intent("LIVE_AUDIO_PLAYER_IS_LIVE").putExtra("AUDIO_SERVICE_BOUND", true).putExtra("AUDIO_TITLE", "Live commentary"))
        settle { mc.view<View>(R.id.audio_control_container).visibility == View.VISIBLE }
        assertEquals(listOf("Live commentary", View.GONE), listOf(mc.text(R.id.audio_control_bar_title), mc.view<View>(R.id.match_centre_actions_container).visibility))

        val playPause = mc.view<ImageButton>(R.id.audio_control_bar_play_pause)
        broadcasts.sendBroadcast(Intent("LIVE_AUDIO_PLAYER_PAUSED"))
        settle { shadowOf(playPause.drawable).createdFromResId == R.drawable.ic_play_arrow_black_24dp }
        // The collector is registered before the tap so that the play broadcast sent from the bar
        // is caught.
        val plays = received("LIVE_AUDIO_PLAYER_PLAY_FROM_MATCH_CENTRE")
        playPause.performClick()
        settle { plays.isNotEmpty() }

        // The closed broadcast hides the bar and brings back the action buttons.
        broadcasts.sendBroadcast(Intent("LIVE_AUDIO_PLAYER_CLOSED"))
        settle { mc.view<View>(R.id.audio_control_container).visibility == View.GONE }
        assertEquals(View.VISIBLE, mc.view<View>(R.id.match_centre_actions_container).visibility)
    }
}
