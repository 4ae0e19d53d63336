/*
 * Drives the match centre screen under Robolectric against the local server from server(),
 * checking what it shows for a finished, upcoming, live, hidden and deep-linked fixture. Most
 * tests open it as a user would, by tapping a row on MainActivity's Matches tab, then read texts
 * by view ID through the package's shared helpers. To test polling, a test first changes the
 * served fixture with changeFixture, then advances the main looper past a minute, then uses settle
 * to wait for the redraw. Each tab's lines are read by selecting the tab and waiting for the
 * fragment tagged "f" plus its index to have a view.
 */
package io.velbetia.gamechanger.match

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.gamechanger.activities.MatchCentreActivity
import io.velbetia.gamechanger.versions.shared.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MatchCentreTest {

    private fun MatchCentreActivity.tabs() = view<TabLayout>(R.id.tabs)

    /** The lines of match centre tab i, once selected. */
    private fun MatchCentreActivity.page(i: Int): List<String> {
        // The tab is selected first, then the wait runs until the fragment tagged with the tab's
        // index has a view, so the requireView below cannot find it missing.
        tabs().getTabAt(i)!!.select()
        settle { supportFragmentManager.findFragmentByTag("f$i")?.view != null }
        val list = supportFragmentManager.findFragmentByTag("f$i")!!.requireView().findViewById<ListView>(R.id.match_centre_tab_list)
        // Each adapter item's toString is one line of the page; for the finished match, page 2
        // gives "55    Possession    45".
        return (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
    }

    @Test
    fun aResultShowsTheHeaderScoresEventsOfficialsAndTheFiveTabs() {
        server()
        // Stored before the screen opens, so the header's sponsor text comes from this entry.
        StorageUtil.getInstance(ApplicationProvider.getApplicationContext()).saveSponsorLocations(
            """[{"key": "matchCentre_FirstTeam_App", "active": 1, "sponsors": [{"supportingText": "In association with", "imageKey": "mc.png"}]}]""")
        val mc = openFromMatchesTab("First Team")
        // The expected texts pair in order with the view IDs. The attendance shows grouped
        // ("12,345"), though the fixture carries "12345", as the deep-link test shows.
        assertEquals(listOf(m1KickOff.shown(), "Home Park", "In association with", "FT", "First", "2", "1", "Rovers", "12,345", "Pat Quinn"),
            listOf(R.id.match_centre_date, R.id.match_centre_location, R.id.sponsor_supporting_text, R.id.match_centre_status, R.id.match_centre_home_team,
                R.id.match_centre_home_score, R.id.match_centre_away_score, R.id.match_centre_away_team, R.id.match_centre_attendance, R.id.match_centre_referee).map { mc.text(it) })
        // A finished match hides the pre-match block, and with no shootout the extra-info line
        // stays hidden too.
        assertEquals(View.GONE, mc.view<View>(R.id.match_centre_pre_match_container).visibility)
        assertEquals(View.GONE, mc.view<View>(R.id.match_centre_extra_info).visibility)
        // Each row is its shown texts joined by "|"; here every row has one text, and each side's
        // events go in its own list.
        assertEquals(listOf("23' Reed", "70' Reed"), mc.view<RecyclerView>(R.id.match_centre_home_events).rows())
        assertEquals(listOf("50' Diaz", "61' Moss (yellow card)"), mc.view<RecyclerView>(R.id.match_centre_away_events).rows())

        val tabs = mc.tabs()
        // Tab labels are read from each tab's custom view, which must be a TextView or the cast
        // throws.
        assertEquals(listOf("Min by min", "Lineups", "Stats", "Today's Games", "Table"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() })
        assertEquals("90'  Full time: First Team 2-1 Rovers.", mc.page(0).first())
        assertEquals(listOf("First Team", "1  Alex Stone", "9  Sam Reed", "Rovers", "10  Lee Diaz"), mc.page(1))
        assertEquals(listOf("55    Possession    45", "12    Shots    7"), mc.page(2))
    }

    @Test
    fun beforeMatchDayACountdownWithoutTabsThenThePollBringsMatchDayAndTheTabs() {
        // m2 has United at home and kicks off 35 days ahead, so the screen opens in countdown
        // mode.
        val server = server()
        val mc = openFromMatchesTab("United")
        assertEquals(listOf("United", "First"), listOf(R.id.match_centre_home_team_pre, R.id.match_centre_away_team_pre).map { mc.text(it) })
        assertEquals(View.VISIBLE, mc.view<View>(R.id.match_centre_countdown_container).visibility)
        // The delta of one day allows for whole days being counted at two slightly different
        // moments around a day boundary.
        assertEquals(daysUntil(m2KickOff).toDouble(), mc.text(R.id.match_centre_countdown_timer_days).toDouble(), 1.0)
        assertEquals(View.GONE, mc.tabs().visibility)

        // Moving kick-off to 30 seconds from now makes it match day for the next poll.
        server.changeFixture("m2") { addProperty("kickOffUTC", isoIn(30)) }
        // 61 seconds passes one poll interval, so one poll fetches the changed fixture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        settle { mc.tabs().visibility == View.VISIBLE }
        assertEquals(5, mc.tabs().tabCount)
    }

    @Test
    fun thePollRunsOnceAMinuteOnlyWhileTheScreenIsResumedAndTheCountdownStopsWithIt() {
        val server = server()
        val main = matchesTab()
        val list = main.matches.view<RecyclerView>(R.id.fixtures_recycler)
        (0 until list.childCount).map { list.getChildAt(it) }.single { it.findViewById<TextView>(R.id.fixture_home_team).text == "United" }.performClick()
        val screen = Robolectric.buildActivity(MatchCentreActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // The condition is never true, so this just runs the looper for the full half second and
        // lets the opening requests finish.
        settle(500) { false }
        // Counts every request so far for m2's single fixture.
        val polls = { server.requests.count { it.contains("fixtures/opta/getsingle?matchID=m2") } }
        val minute = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); settle(500) { false } }
        // left and come back to twice within the minute: one poll a minute
        screen.pause().resume().pause().resume()
        var before = polls()
        minute()
        // Two resumes within the minute still give one poll, not one per resume.
        assertEquals(before + 1, polls())
        // come back to, then closed within the minute: no more polls, and the countdown stops
        screen.pause().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        screen.pause().stop().destroy()
        before = polls()
        val seconds = screen.get().text(R.id.match_centre_countdown_timer_seconds)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The seconds text is unchanged three seconds after destroy, so the countdown no longer
        // ticks.
        assertEquals(seconds, screen.get().text(R.id.match_centre_countdown_timer_seconds))
        minute()
        // No poll happens in the minute after destroy.
        assertEquals(before, polls())
    }

    @Test
    fun openedToFetchTheFixtureItAsksForItWithTheClubsTeam() {
        val server = server()
        // The fixture is built from the served data and passed as the intent's serializable extra.
        val fixture = Gson().fromJson((server.data("content/fixtures") as JsonArray).map { it.asJsonObject }.single { it["matchID"].asString == "m2" }, Fixture::class.java)
        openMatchCentre(Intent(ApplicationProvider.getApplicationContext(), MatchCentreActivity::class.java)
            .putExtra("FIXTURE_DATA", fixture).putExtra("REQUIRES_FIXTURE_DATA", true))
        // The fetch carries this season and team t1, the team from the teams list that server()
        // stores.
        assertTrue(server.requests.any { it.startsWith("GET /api/fixtures/opta/getsingle?matchID=m2&seasonID=$thisSeason&teamID=t1") })
    }

    @Test
    fun aLiveMatchShowsItsMinuteAndEachMinutesPollRedrawsScoreAndPenalties() {
        val server = server()
        // Second half at minute 67 makes the fixture live.
        server.changeFixture("m1") { addProperty("period", "SecondHalf"); addProperty("matchMinute", "67") }
        val mc = openFromMatchesTab("First Team")
        assertEquals(listOf("LIVE", "67' MINS", "2"), listOf(R.id.match_centre_status, R.id.match_centre_minutes, R.id.match_centre_home_score).map { mc.text(it) })

        // The score goes level at 3-3 with a 3-4 shootout, so the away side wins on penalties.
        server.changeFixture("m1") {
            addProperty("period", "PenaltyShootout")
            val sides = getAsJsonArray("teamData").map { it.asJsonObject }
            sides[0].addProperty("score", "3"); sides[1].addProperty("score", "3")
            sides[0].addProperty("penaltyShootOutScore", "3"); sides[1].addProperty("penaltyShootOutScore", "4")
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        settle { mc.text(R.id.match_centre_home_score) == "3" }
        // The winner's shootout score comes first: Rovers' 4, then 3.
        assertEquals("Rovers win 4-3 on penalties", mc.text(R.id.match_centre_extra_info))
    }

    @Test
    fun aHiddenFixtureClosesTheMatchCentreAndOneTurnedCustomClosesItWithAToast() {
        val server = server()
        val hidden = Gson().fromJson((server.data("content/fixtures") as JsonArray)[0].asJsonObject.apply { addProperty("hideAppMatchCentre", true) }, Fixture::class.java)
        val intent = Intent(ApplicationProvider.getApplicationContext(), MatchCentreActivity::class.java).putExtra("FIXTURE_DATA", hidden)
        // With hideAppMatchCentre set, the screen is already finishing right after setup, without
        // any tap.
        assertTrue(Robolectric.buildActivity(MatchCentreActivity::class.java, intent).setup().get().isFinishing)

        val main = matchesTab()
        // The flag is served only after the Matches tab has listed the fixtures, so the row still
        // opens the screen, which closes once it sees the flag.
        server.changeFixture("m1") { addProperty("custom", true) }
        val list = main.matches.view<RecyclerView>(R.id.fixtures_recycler)
        list.getChildAt(1).performClick()
        val mc = Robolectric.buildActivity(MatchCentreActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settle { mc.isFinishing }
        assertEquals("Match centre unavailable", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theMatchDeepLinkAtLaunchOpensTheMatchCentreOverMainActivity() {
        server()
        // Launches the splash with a match and season, and waits until it finishes.
        fun launch(matchID: String) = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), SplashActivity::class.java).putExtra("matchID", matchID).putExtra("seasonID", thisSeason))
            .setup().get().also { splash -> settle { splash.isFinishing } }
        val splash = launch("m1")
        val matchCentre = shadowOf(splash).nextStartedActivity
        // The match centre starts first, with a fixture carrying the fetched attendance.
        assertEquals("12345", (matchCentre.getSerializableExtra("FIXTURE_DATA") as Fixture).attendance)
        // MainActivity starts after it, so it sits under the match centre.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        val unknown = launch("m9")
        assertEquals(MainActivity::class.java.name, shadowOf(unknown).nextStartedActivity.component!!.className)
        // For an unknown match only MainActivity starts; nothing follows it.
        assertEquals(null, shadowOf(unknown).nextStartedActivity)
    }
}
