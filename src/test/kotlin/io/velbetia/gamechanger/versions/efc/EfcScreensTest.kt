/*
 * Drives the EFC Latest screen, its per-team matches tabs, and the favourite-players page and cell
 * adapter under Robolectric, against the stub server that the ServerAndScreens rule provides. Most
 * scenarios seed StorageUtil from the server's canned data, open the screen in MainActivity as a
 * detail fragment, and then idle the main looper until the state they check appears. A test fails
 * a route with `server.unavailable` or swaps its data with `server.replacedData`, and
 * `server.requests` shows which calls went out. The feed's RecyclerView is measured and laid out
 * by hand so its rows bind, and its texts are gathered by scrolling through it row by row.
 */
package io.velbetia.gamechanger.versions.efc

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.velbetia.gamechanger.GamechangerApplication
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.ServerAndScreens
import io.velbetia.gamechanger.idleUntil
import io.velbetia.gamechanger.models.Player
import io.velbetia.gamechanger.models.Team
import io.velbetia.gamechanger.texts
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.efc.adapters.EFC_FavoritePlayersAdapter
import io.velbetia.gamechanger.versions.efc.adapters.EFC_OBFavPlayerAdapter
import io.velbetia.gamechanger.versions.efc.fragments.EFC_FavPlayerFragment
import io.velbetia.gamechanger.versions.efc.fragments.EFC_LatestFragment
import io.velbetia.gamechanger.versions.efc.fragments.EFC_LatestMatchesTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The EFC brand's Latest screen, its teams' matches tabs and its favourite players, opened over the app's tabs. */
@RunWith(RobolectricTestRunner::class)
class EfcScreensTest {

    @get:Rule val screens = ServerAndScreens()
    private val server = screens.server
    private val app = ApplicationProvider.getApplicationContext<GamechangerApplication>()
    private val opened = screens.opened

    /**
     * setup() takes MainActivity through create, start and resume until it is visible. The
     * controller is added to the rule's opened list and returned, so a test can recreate the
     * activity later.
     */
    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened += it }

    /** Stores what the splash stores (teams, featured news and match, the first team's fixtures), then opens the EFC Latest screen. */
    private fun launchLatest(): EFC_LatestFragment {
        val storage = StorageUtil.getInstance(app)
        storage.saveTeamsListData(server.data("content/teams").toString())
        storage.saveFeaturedNewsList(JsonArray().apply {
            // Only news whose featured flag is true is stored. Every news entry needs that field,
            // since a missing one reads as null and asBoolean then fails.
            server.data("content/news").asJsonArray.filter { it.asJsonObject["featured"].asBoolean }.forEach(::add)
        }.toString())
        val fixtures = server.data("content/fixtures").asJsonArray.map { it.asJsonObject }
        // The featured match is the first fixture that has a featured key, whatever its value.
        // first() throws if no fixture has one.
        storage.saveFeaturedMatch(fixtures.first { it.has("featured") }.toString())
        storage.saveFixtureList(JsonArray().apply {
            // The first team's fixtures are those in which t1 plays at home or away.
            fixtures.filter { "t1" == it["homeTeamID"].asString || "t1" == it["awayTeamID"].asString }.forEach(::add)
        }.toString())
        // The fragment is made before the activity so that the wait below can watch its view. The
        // wait also covers the case where the detail transaction runs on a later pass of the
        // looper.
        return EFC_LatestFragment().also {
            open().get().onLoadDetailFragment(it, "efc_latest")
            idleUntil { it.view != null }
        }
    }

    /** The feed laid out at that height (tall enough for every row by default). */
    private fun EFC_LatestFragment.recycler(height: Int = 40000) = requireView().findViewById<RecyclerView>(R.id.latest_recycler)!!.apply {
        // An exact measure and layout bind as many rows as fit the height. The default 40000 binds
        // the whole feed at once, while 600 or 2000 leave rows unbound, so scrolling has something
        // to move through.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, height)
    }

    /** What the feed's rows show, scrolled through from the top. */
    private fun EFC_LatestFragment.shown(): List<String> {
        // A null adapter counts as zero rows and gives an empty list. For each position, the list
        // is scrolled there and laid out again at 2000, so the rows around it bind. distinct()
        // drops texts seen from more than one position, so a 10-row feed takes 10 passes but lists
        // each text once.
        val rows = recycler(2000)
        return (0 until (rows.adapter?.itemCount ?: 0)).flatMap { rows.scrollToPosition(it); recycler(2000).texts() }.distinct()
    }

    /**
     * The swipe spinner's state. Tests wait for it to go false as the sign that a reload has
     * ended.
     */
    private fun EFC_LatestFragment.refreshing() = requireView().findViewById<SwipeRefreshLayout>(R.id.latest_swipe_refresh)!!.isRefreshing

    /**
     * The feed counts as loaded once the text Academy update is among its rows.
     */
    private fun EFC_LatestFragment.loaded() = idleUntil { "Academy update" in shown() }

    /**
     * The tabs are looked up in the activity's own fragment manager, not in a child manager of the
     * Latest screen.
     */
    private fun EFC_LatestFragment.tabs() = requireActivity().supportFragmentManager.fragments.filterIsInstance<EFC_LatestMatchesTabFragment>()

    /** The one matches tab, once it is there. */
    private fun EFC_LatestFragment.onlyTab(): EFC_LatestMatchesTabFragment {
        // single() throws if more than one tab is attached, so callers also get a check that
        // exactly one team's tab is up.
        idleUntil { tabs().isNotEmpty() }
        return tabs().single()
    }

    private fun EFC_LatestMatchesTabFragment.shown() = requireView().texts()

    /**
     * The trailing & stops page 1 from also matching requests for pages 10 to 19. The count lets a
     * test see that a page was asked for exactly once.
     */
    private fun feedRequests(page: Int) = server.requests.count { it.contains("aggregated-feed?page[number]=$page&") }

    @Test
    fun pullToRefreshReloadsTheFeed() {
        val latest = launchLatest()
        latest.loaded()
        // A news entry titled Kit launch is appended to the canned feed. The replacement makes the
        // next fetch of that route return the longer feed.
        val feed = server.data("latest/aggregated_feed").asJsonArray
        feed.add(JsonObject().apply {
            addProperty("id", "agc-8")
            addProperty("type", "aggregated-feed-news")
            add("attributes", JsonObject().apply { addProperty("postTitle", "Kit launch") })
        })
        server.replacedData["latest/aggregated_feed"] = feed
        // The refresh listener is called directly, without a swipe gesture.
        latest.onRefresh()
        // Both conditions are awaited because the new row can show before the spinner clears, or
        // the other way round.
        idleUntil { "Kit launch" in latest.shown() && !latest.refreshing() }
        assertTrue(latest.shown().toString(), "Kit launch" in latest.shown())
        assertFalse(latest.refreshing())
    }

    @Test
    fun signInAfterScrollingToTheEndRebuildsTheFeedFromItsFirstPage() {
        val latest = launchLatest()
        latest.loaded()
        // scrolled to the end: the second page is empty, the end of the feed
        latest.recycler(height = 600).scrollToPosition(0)
        latest.recycler(height = 600).scrollBy(0, 100_000)
        // The test waits for exactly one page-2 request. The run after it, with a condition that
        // never holds, gives the reply and any further page request time to land.
        idleUntil { feedRequests(2) == 1 }
        idleUntil(1000) { false }
        // The adapter is kept so that a rebuilt feed can be told apart from the old one by
        // identity.
        val before = latest.recycler().adapter
        // A sign-in is announced as a local broadcast named login-successful.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("login-successful"))
        // The wait needs both a new adapter and the first page's row, so the rebuilt feed starts
        // again from page 1 and not from the empty end.
        idleUntil { latest.recycler().adapter !== before && "Academy update" in latest.shown() }
        assertTrue(latest.shown().toString(), "Academy update" in latest.shown())
    }

    @Test
    fun pullToRefreshWithoutSavedTeamsOrTheirFixtures() {
        val latest = launchLatest()
        latest.loaded()
        // Even with no saved teams, a refresh must end and clear the spinner.
        StorageUtil.getInstance(app).saveTeamsListData("[]")
        latest.onRefresh()
        idleUntil { !latest.refreshing() }
        assertFalse(latest.refreshing())

        StorageUtil.getInstance(app).saveTeamsListData(server.data("content/teams").toString())
        // The teams are back, but the fixtures list route fails, so the refresh has teams whose
        // fixtures cannot be fetched.
        server.unavailable += "/api/fixtures/opta/"
        // The ? after opta/ matches fixture list queries only, not the getsingle route.
        val fixtureRequests = { server.requests.count { it.startsWith("GET /api/fixtures/opta/?") } }
        // This baseline makes only requests from the refresh below count.
        val before = fixtureRequests()
        latest.onRefresh()
        idleUntil { fixtureRequests() > before }
        // A further run with a condition that never holds lets the failed reply, and anything it
        // triggers, land before the checks.
        idleUntil(3000) { false }
        assertFalse(latest.refreshing())
        // The feed loaded before the refresh is still shown.
        assertTrue(latest.shown().toString(), "Academy update" in latest.shown())
    }

    @Test
    fun matchWhoseFixtureFailsOrRepliesAfterLeavingOpensNothing() {
        val latest = launchLatest()
        latest.loaded()
        val activity = latest.requireActivity()
        // This is the match launchLatest saved: the first fixture with a featured key.
        val match = StorageUtil.getInstance(app).featuredMatch
        server.unavailable += "/api/fixtures/opta/getsingle"
        latest.onFixtureClicked(match, false)
        idleUntil { !latest.refreshing() }
        assertFalse(latest.refreshing())
        // No match screen is started after the fixture request fails.
        assertNull(shadowOf(activity).nextStartedActivity)

        // the user leaves before the fixture replies
        server.unavailable.clear()
        // The request now succeeds, but the Latest screen is popped off the back stack at once, so
        // its reply arrives after the screen has gone.
        latest.onFixtureClicked(match, false)
        activity.supportFragmentManager.popBackStackImmediate()
        idleUntil(3000) { false }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun matchesTabsShowWithoutLiveEventsOrFixtures() {
        // These are set before launch, so the screen's first fetches already see a failing live
        // events route and a fixtures list without m3.
        server.unavailable += "/streamline/calendar/events"
        server.replacedData["content/fixtures"] = JsonArray().apply {
            server.data("content/fixtures").asJsonArray.filter { it.asJsonObject["matchID"].asString != "m3" }.forEach(::add)
        }
        val latest = launchLatest()
        latest.loaded()
        val first = latest.onlyTab()
        // The first team's tab still lists its match even though the live events request failed.
        assertTrue("United v First Team" in first.shown())

        // the second team has no fixtures
        latest.recycler().let { rv -> (0 until rv.childCount).map(rv::getChildAt).filterIsInstance<ViewPager2>().single() }.setCurrentItem(1, false)
        // The feed is laid out again on each call so the pager binds its new page. The second tab
        // is whichever matches tab is not the first and has a view.
        val second = { latest.recycler(); latest.tabs().firstOrNull { it !== first && it.view != null } }
        // The progress bar going to GONE marks the tab as done loading, even though it has no
        // fixtures to show.
        idleUntil { second()?.binding?.progressBar?.visibility == View.GONE }
        assertEquals(View.GONE, second()!!.binding!!.progressBar.visibility)
    }

    @Test
    fun matchesTabMatchWhoseFixtureFailsOrRepliesAfterLeavingOpensNothing() {
        val latest = launchLatest()
        latest.loaded()
        val tab = latest.onlyTab()
        val activity = latest.requireActivity()
        val match = StorageUtil.getInstance(app).featuredMatch
        server.unavailable += "/api/fixtures/opta/getsingle"
        // The tab's match centre asks for the single fixture, which fails.
        tab.onMatchCentre(match)
        // The test waits for the request itself to appear, then gives the failure time to land.
        idleUntil { server.requests.any { it.startsWith("GET /api/fixtures/opta/getsingle") } }
        idleUntil(3000) { false }
        assertNull(shadowOf(activity).nextStartedActivity)

        // the tab goes before the fixture replies
        server.unavailable.clear()
        tab.onMatchCentre(match)
        // commitNow removes the tab before the looper runs again, so the fixture's reply comes
        // after the tab is gone.
        activity.supportFragmentManager.beginTransaction().remove(tab).commitNow()
        idleUntil(3000) { false }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun matchesTabCountdownStopsWithTheTab() {
        val latest = launchLatest()
        latest.loaded()
        val tab = latest.onlyTab()
        // The seconds view is kept so it can still be read after the tab is removed.
        val seconds = tab.binding!!.mainMatch.countdown.countdownTimerSeconds
        // This wait means the countdown has written at least once.
        idleUntil { seconds.text.isNotEmpty() }
        latest.requireActivity().supportFragmentManager.beginTransaction().remove(tab).commitNow()
        // The text is blanked after removal. Three seconds of main looper time would let a running
        // countdown write into it again, so an empty text shows the countdown stopped.
        seconds.text = ""
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("", seconds.text.toString())
    }

    @Test
    fun favouritePlayersStopTheirProgressWhenTheSquadFailsAndAreRestored() {
        // The squad route fails, so the page's progress indicator must end without any players.
        server.unavailable += "/api/squad/by-position"
        val controller = open()
        // This listener does nothing; the page needs one because it takes a listener in its
        // constructor.
        val relay = object : EFC_OBFavPlayerAdapter.ClickListener {
            override fun playerSelected(p: Player?) {}
            override fun playersConfirmed() {}
            override fun showWarningMessage() {}
            override fun displaySelectedPlayers() {}
            override fun removePlayerFromList(p: Player?) {}
            override fun addPlayerToList(p: Player?) {}
        }
        // The first canned team is parsed with Gson into the app's Team model.
        val team = Gson().fromJson(server.data("content/teams").asJsonArray[0], Team::class.java)
        // bundleOf accepts a Team only if it is Serializable or Parcelable, and throws otherwise.
        val page = EFC_FavPlayerFragment(relay).apply { arguments = bundleOf("TEAM" to team) }
        controller.get().onLoadDetailFragment(page, "fav_players")
        // The progress indicator is hidden after the squad request fails.
        idleUntil { page.view?.findViewById<View>(R.id.ob_fav_player_progress)?.visibility == View.GONE }
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.ob_fav_player_progress)!!.visibility)

        // the activity made again (a rotation): the page is restored with its team
        controller.recreate()
        idleUntil { controller.get().supportFragmentManager.findFragmentByTag("fav_players")?.view != null }
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("fav_players") is EFC_FavPlayerFragment)
    }

    @Test
    fun favouritePlayerCellsShowTheirOwnPlayer() {
        val adapter = EFC_FavoritePlayersAdapter()
        // p1 has no profile data, p2 has an image key, and p3 has empty profile data.
        listOf("""{"playerID":"p1"}""", """{"playerID":"p2","playerProfileData":{"profileImageKey":"p2.png"}}""",
            """{"playerID":"p3","playerProfileData":{}}""").forEach { adapter.addPlayer(Gson().fromJson(it, Player::class.java)) }
        // A FrameLayout parent gives the inflated cell its layout params. The view type is 0.
        val cell = adapter.onCreateViewHolder(FrameLayout(app), 0)
        adapter.onBindViewHolder(cell, 0)
        // A player without profile data leaves the cell invisible but still in place.
        assertEquals(View.INVISIBLE, cell.itemView.visibility)
        adapter.onBindViewHolder(cell, 1)
        assertEquals(View.VISIBLE, cell.itemView.visibility)

        // p2's picture, as the image server would send it; then the cell shows p3, who has none
        val pic = cell.itemView.findViewById<ImageView>(R.id.fav_player_item_pic)!!
        // A blue ColorDrawable, sized to 8 px, goes into the cell's picture through Glide.
        Glide.with(pic).load(ColorDrawable(Color.BLUE)).override(8).into(pic)
        // Glide sets the drawable on a later pass of the looper.
        idleUntil { pic.drawable != null }
        // Rebinding the cell to p3, who has no picture, must clear p2's, so the reused cell does
        // not keep p2's picture.
        adapter.onBindViewHolder(cell, 2)
        assertNull(pic.drawable)
    }
}
