/*
 * Tests the Latest tab end to end against the local server. The list starts with the screen's own
 * rows, built from stored featured data, live streams, a fixtures row and a news header, and then
 * adds aggregated feed pages without the news already featured. launch saves what the splash would
 * save, optionally moving the featured match to today, and opens MainActivity. The extensions find
 * the Latest fragment, read the paging adapter's snapshot, and lay the list out tall so every row
 * binds. Tests change served data, make paths unavailable, sign in with a token written to the
 * auth preferences, and check rows, started intents, request counts and playback URLs.
 */
package io.velbetia.gamechanger.latest

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.streamamg.amg_playkit.AMGPlayKit
import io.velbetia.gamechanger.GamechangerApplication
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.ServerAndScreens
import io.velbetia.gamechanger.auth.LoginManager
import io.velbetia.gamechanger.idleUntil
import io.velbetia.gamechanger.match.thisSeason
import io.velbetia.gamechanger.models.aggregatedfeed.AggregatedResponseItem
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.models.stream_play.StreamFixture
import io.velbetia.gamechanger.news_article.NativeNewsActivity
import io.velbetia.gamechanger.stubs.StreamlineRoutes
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.gamechanger.activities.MatchCentreActivity
import io.velbetia.gamechanger.versions.gamechanger.activities.VideoPlayerActivity
import io.velbetia.gamechanger.versions.gamechanger.adapters.AggregatedLatestAdapter
import io.velbetia.gamechanger.versions.gamechanger.fragments.AggregatedFixturesFragment
import io.velbetia.gamechanger.versions.gamechanger.fragments.AggregatedLatestFragment
import io.velbetia.gamechanger.videos2.models.Videos2Data
import io.velbetia.gamechanger.videos2.ui.view_holders.latest.LatestLiveEventsAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class AggregatedLatestTest {

    @get:Rule val screens = ServerAndScreens()
    private val server = screens.server
    private val app = ApplicationProvider.getApplicationContext<GamechangerApplication>()

    private val opened = screens.opened

    /** Stores what the splash stores (teams, featured news, the featured match: today on match day), then opens the app. */
    private fun launch(matchDay: Boolean = false): MainActivity {
        val storage = StorageUtil.getInstance(app)
        storage.saveTeamsListData(server.data("content/teams").toString())
        // Only the news entries flagged featured go into the stored featured list, and the feed
        // later leaves these entries out.
        storage.saveFeaturedNewsList(JsonArray().apply {
            server.data("content/news").asJsonArray.filter { it.asJsonObject["featured"].asBoolean }.forEach(::add)
        }.toString())
        // The featured match is the first fixture that has a featured member.
        val match = server.data("content/fixtures").asJsonArray.map { it.asJsonObject }.first { it.has("featured") }
        // On match day the kick-off becomes now, truncated to whole seconds, in ISO-8601 UTC form.
        if (matchDay) match.addProperty("kickOffUTC", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
        storage.saveFeaturedMatch(match.toString())
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { opened += it }.get()
    }

    private fun signIn() {
        val part = { json: String -> Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray()) }
        // An unsigned token whose claims hold only the subject fan-1 and an expiry. The header and
        // claims are base64url-encoded without padding, and the third part is a literal sig.
        val token = part("""{"alg":"none"}""") + "." + part("""{"sub":"fan-1","exp":4102444800}""") + ".sig"
        app.getSharedPreferences("gamechanger_auth", Context.MODE_PRIVATE).edit().putString("id_token", token).commit()
        // commit writes the token synchronously, so the auth method reads it when it initialises.
        LoginManager.getInstance(app).authMethod.initialise()
    }

    /** The player screen opened with that intent, and its player. */
    private fun player(intent: Intent) = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        .supportFragmentManager.findFragmentById(R.id.video_player_container)!!

    /** What the player plays, once it has it. */
    private fun playing(player: Fragment): String {
        // mediaUrl stays null until the player has a source, so the helper waits until it is set
        // before returning it.
        val playKit = { player.view?.findViewById<AMGPlayKit>(R.id.playkit)?.mediaUrl }
        idleUntil { playKit() != null }
        return playKit()!!
    }

    /**
     * MainActivity tags each tab's fragment with the tab's menu item id as a string.
     */
    private fun MainActivity.latest() =
        supportFragmentManager.findFragmentByTag(R.id.navigation_latest.toString()) as AggregatedLatestFragment

    /**
     * The rows the paging adapter has loaded so far: the screen's own rows of mixed types, then
     * the feed items.
     */
    private fun MainActivity.items() = latest().adapter.snapshot().items

    /** Lays the feed out tall enough for every row (which also asks for the next feed page). */
    private fun MainActivity.recycler() = findViewById<RecyclerView>(R.id.latest_recycler)!!.apply {
        // Measures and lays out the list at an exact 1080 by 40000 pixels on every call, so newly
        // loaded rows are bound too.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 40000)
    }

    /**
     * Feed rows are the AggregatedResponseItem entries; the screen's own rows are other types.
     */
    private fun MainActivity.feedIds() = items().filterIsInstance<AggregatedResponseItem>().map { it.id }

    /** The row showing the first item that matches. */
    private fun MainActivity.row(match: (Any) -> Boolean): View =
        recycler().findViewHolderForAdapterPosition(items().indexOfFirst(match))!!.itemView

    /**
     * The row comes from the first matching item's adapter position. If nothing matches, that
     * position is -1 and the view holder lookup fails the test.
     */
    private fun MainActivity.click(id: Int, match: (Any) -> Boolean) = row(match).findViewById<View>(id)!!.performClick()

    /**
     * Six feed items in the served data means both feed pages have loaded, with featured news
     * already left out.
     */
    private fun MainActivity.feedLoaded() = idleUntil { recycler(); feedIds().size == 6 }

    @Test
    fun feedShowsHeroesLiveStreamsTeamFixturesThenTwoFeedPages() {
        val activity = launch(matchDay = true)
        activity.feedLoaded()
        val items = activity.items()
        // on match day the match first, then the featured news; the streams live now; the fixtures row; the news header
        assertEquals("m2", (items[0] as Fixture).matchID)
        // The second row holds the featured news together, as a list.
        assertEquals(listOf("New signing joins", "Stadium works complete"), (items[1] as List<*>).map { (it as News).postTitle })
        assertEquals(listOf("Club TV", "Members' training stream"), items.filterIsInstance<StreamFixture>().map { it.name })
        // The fixtures tabs row is a marker constant, found by equality.
        assertEquals(AggregatedLatestAdapter.AGGREGATED_FIXTURES_TABS, items[4])
        // The news header is a Pair whose first member is its title.
        assertEquals("Latest News", (items[5] as Pair<*, *>).first)
        // two feed pages, less the news already featured
        assertEquals(listOf("agc-2", "agc-3", "agc-4", "agc-5", "agc-6", "agc-7"), activity.feedIds())
        assertEquals("United v First Team", activity.row { it is Fixture }.findViewById<TextView>(R.id.featured_match_title)!!.text)
        val match = activity.row { it is AggregatedResponseItem && it.id == "agc-3" }
        // Joins the match row's teams, home score and away score with spaces.
        assertEquals("First Team v Rovers 2 1", listOf(R.id.agg_match_teams, R.id.agg_match_home_score, R.id.agg_match_away_score)
            .joinToString(" ") { match.findViewById<TextView>(it)!!.text })

        // the first team's page: its next fixture counting down, its news
        lateinit var page: View
        // The team pages are child fragments created as the fixtures row binds, so each try lays
        // the list out again. A page counts as ready once its news list holds three items.
        idleUntil {
            activity.recycler()
            val pages = activity.latest().childFragmentManager.fragments.filterIsInstance<AggregatedFixturesFragment.TeamFixturesFragment>()
            page = pages.firstOrNull()?.view ?: return@idleUntil false
            page.findViewById<RecyclerView>(R.id.news_recycler)!!.adapter!!.itemCount == 3
        }
        assertEquals("First Team", page.findViewById<TextView>(R.id.team_name)!!.text)
        assertEquals("United v First Team", page.findViewById<TextView>(R.id.next_match_title)!!.text)
        // The next match's countdown shows, formatted as days, hours, minutes and seconds.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.match_centre_countdown_container)!!.visibility)
        assertTrue(page.findViewById<TextView>(R.id.countdown_text)!!.text.matches(Regex("\\d+d \\d+h \\d+m \\d+s")))
        // The team's second fixture card stays hidden with this data.
        assertEquals(View.GONE, page.findViewById<View>(R.id.fixture2_card)!!.visibility)
    }

    @Test
    fun pullToRefreshSignInAndReselectAtTheTopRebuildTheFeed() {
        val activity = launch()
        activity.feedLoaded()
        // not match day: the news hero, then the other featured news
        assertEquals("New signing joins", (activity.items()[0] as News).postTitle)
        assertEquals("New signing joins", activity.row { it is News }.findViewById<TextView>(R.id.news_hero_title)!!.text)

        // Serves the feed with one more news item appended. It appears only if the refresh loads
        // the pages again.
        val feed = server.data("latest/aggregated_feed").asJsonArray
        feed.add(JsonObject().apply {
            addProperty("id", "agc-8")
            addProperty("type", "aggregated-feed-news")
            add("attributes", JsonObject().apply { addProperty("postTitle", "Kit launch") })
        })
        server.replacedData["latest/aggregated_feed"] = feed
        activity.latest().onRefresh()
        idleUntil { activity.recycler(); "agc-8" in activity.feedIds() }

        // Counts requests for feed page 1, since every rebuild of the feed asks for it again.
        val pageLoads = { server.requests.count { it.contains("aggregated-feed?page[number]=1&") } }
        var loads = pageLoads()
        signIn()
        // LocalBroadcastManager's sendBroadcast posts the delivery to the main looper, so the wait
        // below both delivers the broadcast and lets the reload happen.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("login-successful"))
        idleUntil { activity.recycler(); pageLoads() > loads }
        assertTrue(pageLoads() > loads)

        loads = pageLoads()
        // Setting the already selected Latest item reselects it, and while the list is at the top
        // this rebuilds the feed.
        activity.binding.navView.selectedItemId = R.id.navigation_latest
        idleUntil { activity.recycler(); pageLoads() > loads }
        assertTrue(pageLoads() > loads)
    }

    @Test
    fun liveEventsHeaderPollsEveryMinuteAndOpensTheVideosLivePage() {
        val activity = launch()
        val events = activity.findViewById<RecyclerView>(R.id.events)!!
        // The header counts as ready once the collapsing toolbar shows and the events list has its
        // adapter.
        idleUntil { activity.findViewById<View>(R.id.collapsing_toolbar)!!.visibility == View.VISIBLE && events.adapter != null }
        assertEquals(listOf("Cup tie: live"), (events.adapter as LatestLiveEventsAdapter).events.map { it.title })

        // Each poll is a GET to the streamline calendar path.
        val polls = { server.requests.count { it.startsWith("GET /streamline/calendar") } }
        val before = polls()
        // Advancing the paused main looper's clock by 60 seconds runs the poll that was scheduled
        // a minute ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        idleUntil { polls() > before }
        // Exactly one more poll, so each minute brings a single request.
        assertEquals(before + 1, polls())

        activity.findViewById<View>(R.id.live_events_header)!!.performClick()
        // Tapping the header opens the Videos tab on its Live page.
        assertEquals(R.id.navigation_videos, activity.binding.navView.selectedItemId)
        assertEquals("Live", activity.requestedPage)

        // hidden behind the Videos tab, the Latest screen is paused and does not poll
        idleUntil(2000) { false }
        val hidden = polls()
        // Two minutes of looper time would bring two polls if the hidden screen were still
        // polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        idleUntil(1000) { false }
        assertEquals(hidden, polls())
        activity.binding.navView.selectedItemId = R.id.navigation_latest
        idleUntil { polls() > hidden }
        // Back on Latest, polling resumes with one request, without any clock advance.
        assertEquals(hidden + 1, polls())
    }

    @Test
    fun feedRowsOpenArticlesPromosMatchesAndAllNews() {
        val activity = launch(matchDay = true)
        activity.feedLoaded()
        var last: Intent? = null
        // Pops the next started intent and keeps it in last for later checks.
        val started = { shadowOf(activity).nextStartedActivity.also { last = it } }

        activity.row { it is AggregatedResponseItem && it.id == "agc-2" }.performClick()
        started().let {
            assertEquals(NativeNewsActivity::class.java.name, it.component!!.className)
            // An article row opens the native news screen with the News item as a Serializable
            // extra.
            assertEquals("Report: First Team 2-1 Rovers", (it.getSerializableExtra("NEWS_ITEM") as News).postTitle)
        }

        activity.row { it is AggregatedResponseItem && it.id == "agc-4" }.performClick()
        // A promo row opens its link and logs a Promo_Selected analytics event.
        assertEquals(Uri.parse("http://127.0.0.1:18765/promo/season-tickets"), started().data)
        assertTrue(ShadowLog.getLogsForTag("AnalyticsManager").any { it.msg.startsWith("Promo_Selected") })

        // a match row fetches the match, then opens its match centre
        activity.click(R.id.agg_match_button) { it is AggregatedResponseItem && it.id == "agc-3" }
        // peekNextStartedActivity waits without removing the intent, which started() takes
        // afterwards.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The fetch names the match, this season and the team.
        assertTrue(server.requests.any { it.startsWith("GET /api/fixtures/opta/getsingle?matchID=m1&seasonID=$thisSeason&teamID=t1") })
        assertNotNull(started())
        // on the row's fixture, over this MainActivity (Back returns to it)
        assertEquals(MatchCentreActivity::class.java.name to "m1", last!!.component!!.className to (last!!.getSerializableExtra("FIXTURE_DATA") as Fixture).matchID)
        assertFalse(activity.isFinishing)

        // signed out: the featured match, a stream and the account button go to the Account tab
        val toAccount = { action: () -> Unit ->
            activity.binding.navView.selectedItemId = R.id.navigation_matches_v2
            action()
            assertEquals(R.id.navigation_account, activity.binding.navView.selectedItemId)
        }
        // Each action starts from the Matches tab, so landing on Account shows that the action
        // itself switched tabs.
        toAccount { activity.click(R.id.featured_match_login) { it is Fixture } }
        toAccount { activity.click(R.id.stream_watch) { it is StreamFixture } }
        toAccount { activity.findViewById<View>(R.id.latest_toolbar_account)!!.performClick() }

        // View all on the news header opens the full news list, which holds four items.
        activity.click(R.id.header_view_all) { it is Pair<*, *> }
        idleUntil { activity.findViewById<RecyclerView>(R.id.news_list)?.adapter?.itemCount == 4 }
        assertEquals(4, activity.findViewById<RecyclerView>(R.id.news_list)!!.adapter!!.itemCount)
    }

    @Test
    fun signedInUserWatchesFeaturedMatchAndStreamsOrIsOfferedPackages() {
        signIn()
        // The entitlements the local server grants fan-1, set before launch so the first checks
        // already see the pass.
        StreamlineRoutes.GRANTED["fan-1"] = listOf("season-pass")
        val activity = launch(matchDay = true)
        activity.feedLoaded()
        // the match's live event: its video in the player screen, its commentary in the live audio player
        activity.click(R.id.featured_match_watch) { it is Fixture }
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val watch = shadowOf(activity).nextStartedActivity
        // The watch intent carries the match's live video event as a Videos2Data.
        assertEquals("live-201v", (watch.getSerializableExtra("VIDEO_DATA") as Videos2Data).id)
        // The player screen, built from that recorded intent, is expected to play a tokenised
        // playback URL.
        assertTrue(playing(player(watch)).startsWith("http://127.0.0.1:18765/streamline/playback/pb-201v.m3u8?token="))
        activity.click(R.id.featured_match_listen) { it is Fixture }
        // The commentary plays in a fragment added to MainActivity under the audio event's id as
        // its tag.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("live-201a") != null }
        assertTrue(playing(activity.supportFragmentManager.findFragmentByTag("live-201a")!!).startsWith("http://127.0.0.1:18765/streamline/playback/pb-201a.m3u8?token="))
        // without the pass, the player refuses the match's video
        StreamlineRoutes.GRANTED.clear()
        // A new player built from the same intent asks for the entitlement again, and this time it
        // is refused.
        val refused = player(watch)
        idleUntil { refused.requireView().findViewById<TextView>(R.id.message)!!.text.isNotEmpty() }
        assertEquals("No entitlement for this content", refused.requireView().findViewById<TextView>(R.id.message)!!.text.toString())

        activity.click(R.id.stream_watch) { it is StreamFixture && it.name == "Club TV" }
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(VideoPlayerActivity::class.java.name, it.component!!.className)
            // Club TV opens the player with its entry id and a non-empty session.
            assertEquals("vid-102", it.getStringExtra("ENTRY_ID"))
            assertTrue(it.getStringExtra("K_SESSION")!!.isNotEmpty())
        }

        activity.click(R.id.stream_watch) { it is StreamFixture && it.name == "Members' training stream" }
        // The members' stream is not covered by the pass, so the app offers an upgrade dialog
        // instead.
        idleUntil { (ShadowDialog.getLatestDialog() as AlertDialog?)?.isShowing == true }
        assertEquals("Upgrade to watch", ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
    }

    /** Serves the stream-play fixtures (cup tie ended, Club TV, members' training, cup final to come) changed. */
    private fun streamPlay(change: (List<JsonObject>) -> Unit) {
        // Dropping an earlier replacement first means each change starts from the original
        // fixtures, not from the previous step's edit.
        server.replacedData.remove("latest/stream_play")
        val fixtures = server.data("latest/stream_play").asJsonArray
        // asJsonObject returns the array's own elements, so changes made to them land in the array
        // that is then served.
        change(fixtures.map { it.asJsonObject })
        server.replacedData["latest/stream_play"] = fixtures
    }

    /** The live streams of the feed, once both its pages have loaded; the app is closed again. */
    private fun liveStreams(): List<String> {
        val activity = launch()
        activity.feedLoaded()
        assertEquals(6, activity.feedIds().size)
        // Closing and clearing the opened screens lets the next call launch a fresh app within the
        // same test.
        return activity.items().filterIsInstance<StreamFixture>().map { it.name }.also { opened.forEach { it.close() }; opened.clear() }
    }

    @Test
    fun liveStreamsAreThoseOfFixturesTheLiveCheckFindsOnWhicheverHaveNoStreams() {
        // Emptying a fixture's mediaData removes its stream. With the third fixture emptied only
        // Club TV stays live; with the second emptied instead, only the members' stream stays.
        streamPlay { it[2].add("mediaData", JsonArray()) }
        assertEquals(listOf("Club TV"), liveStreams())
        streamPlay { it[1].add("mediaData", JsonArray()) }
        assertEquals(listOf("Members' training stream"), liveStreams())
        // Club TV's video is the ended cup tie's: the check finds it not on
        streamPlay { it[0]["mediaData"].asJsonArray[0].asJsonObject.addProperty("entryId", "vid-102") }
        assertEquals(listOf<String>(), liveStreams())
    }

    @Test
    fun aLiveCheckThatFailsLeavesOutTheStreamsAndTheFeedLoads() {
        // One failing live check leaves out all the streams, while the feed still loads its six
        // items.
        server.unavailable += "/streamplay/islive/vid-102"
        assertEquals(listOf<String>(), liveStreams())
        server.unavailable.clear()
        // A live-check URL where no server answers gives the same result through a connection
        // error.
        streamPlay { it[1]["mediaData"].asJsonArray[0].asJsonObject.addProperty("isLiveUrl", "http://127.0.0.1:1/streamplay/islive/vid-102") }
        assertEquals(listOf<String>(), liveStreams())
    }

    @Test
    fun failedRequestsLeaveOutTheirRowsAndTheScreenUsable() {
        // Both the stream-play feed and the aggregated feed fail, so the list footer shows its
        // load error.
        server.unavailable += listOf("/streamplay/feed/", "/aggregated/v2/aggregated-feed")
        val activity = launch()
        val footerError = { activity.recycler().findViewById<View>(R.id.load_error)?.visibility == View.VISIBLE }
        idleUntil { footerError() }
        // no live streams, no feed pages: the heroes, the fixtures row and the header stay
        assertEquals(listOf("Integer", "News", "ArrayList", "Pair"), activity.items().map { it.javaClass.simpleName })

        server.unavailable.clear()
        // With the paths available again, a refresh loads the feed pages and both live streams.
        activity.latest().onRefresh()
        activity.feedLoaded()
        assertEquals(2, activity.items().count { it is StreamFixture })
    }
}
