/*
 * Robolectric UI tests of the Videos tab, its Latest, Browse and Live pages, and the video player,
 * run on a 411dp by 2000dp screen against the stub server from the ServerAndScreens rule. Each
 * test opens activities through open, which adds every controller to the rule's opened list. It
 * finds views by their visible text, taps them, and waits for results with idleUntil. started
 * captures the next Intent an activity launches, so the video a tap leads to can be checked. Users
 * are signed in either by storing a token with signInFan or through the account-tab helpers, and
 * the stub grants passes to users listed in StreamlineRoutes.GRANTED.
 */
package io.velbetia.gamechanger.videos2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.chip.ChipGroup
import com.google.gson.JsonParser
import com.streamamg.amg_playkit.AMGPlayKit
import com.streamamg.amg_playkit.constants.AMGPlayKitPlayState
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.ServerAndScreens
import io.velbetia.gamechanger.account.signInOnAccountTab
import io.velbetia.gamechanger.account.signOutOnAccountTab
import io.velbetia.gamechanger.auth.LoginManager
import io.velbetia.gamechanger.idleUntil
import io.velbetia.gamechanger.match.thisSeason
import io.velbetia.gamechanger.texts
import io.velbetia.gamechanger.models.stream_play.StreamFixture
import io.velbetia.gamechanger.stubs.StreamlineRoutes
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.gamechanger.activities.VideoPlayerActivity
import io.velbetia.gamechanger.versions.gamechanger.fragments.AggregatedLatestFragment
import io.velbetia.gamechanger.versions.shared.activities.SplashActivity
import io.velbetia.gamechanger.videos2.models.Videos2Data
import io.velbetia.gamechanger.videos2.streamline.Streamline
import io.velbetia.gamechanger.videos2.streamline.StreamlinePlayerFragment
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2LatestAdapter
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2MainFragmentStateAdapter
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2BrowseFragment
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2Fragment
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2LatestFragment
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2LiveFragment
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2TabFragments
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2TabbedBrowseFragment
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2VideosTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Base64

/** Signs the user "fan-1" in, as the sign-in service does. */
internal fun signInFan(context: Context) {
    // Base64url-encodes a JSON string without padding, the encoding used for a JWT's header and
    // payload.
    val part = { json: String -> Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray()) }
    // Builds a token in JWT form, header.payload.signature, with alg none, subject fan-1, an exp
    // claim and a literal signature text.
    val token = part("""{"alg":"none"}""") + "." + part("""{"sub":"fan-1","exp":4102444800}""") + ".sig"
    // commit writes synchronously, so the token is stored before the auth method is initialised on
    // the next line.
    context.getSharedPreferences("gamechanger_auth", Context.MODE_PRIVATE).edit().putString("id_token", token).commit()
    LoginManager.getInstance(context).authMethod.initialise()
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class VideosTabTest {

    @get:Rule val screens = ServerAndScreens()
    private val server = screens.server
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val opened = screens.opened

    /**
     * Each controller is added to opened before setup runs, so it is on the list even if setup
     * throws.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()

    /** MainActivity on the Videos tab's page, with the settings the splash stores. */
    private fun videosTab(page: String): MainActivity {
        // Stores the settings JSON before MainActivity is created, as the splash screen would.
        StorageUtil.getInstance(app).saveAppSettings(server.data("content/settings").toString())
        return open(MainActivity::class.java).apply { goToVideos2Tab(page) }
    }

    private fun signIn() = signInFan(app)

    /**
     * Lists every fragment at every depth, each one followed by all of the fragments nested under
     * it.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /**
     * Waits until the first fragment of type T anywhere in the tree has a view. reified lets
     * filterIsInstance use T at run time.
     */
    private inline fun <reified T : Fragment> FragmentActivity.page(): View {
        val view = { supportFragmentManager.all().filterIsInstance<T>().firstOrNull()?.view }
        idleUntil { view() != null }
        return view()!!
    }

    private fun Activity.texts() = window.decorView.texts()

    private fun Activity.find(text: String) = window.decorView.find(text)

    /**
     * Depth-first search for a TextView whose text matches exactly. A view that is not VISIBLE
     * throws, and so does its whole subtree, so hidden rows never match. runCatching turns a
     * child's miss into null and firstNotNullOf moves to the next child; when no child matches,
     * firstNotNullOf throws NoSuchElementException.
     */
    private fun View.find(text: String): View = when {
        visibility != View.VISIBLE -> throw NoSuchElementException(text)
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOf { runCatching { getChildAt(it).find(text) }.getOrNull() }
        else -> throw NoSuchElementException(text)
    }

    /** Taps what shows the text: the view itself, or the row or card it is in. */
    private fun View.click(text: String) {
        var view = find(text)
        // Climbs from the matching text to its nearest clickable ancestor, so tapping a title taps
        // its row or card.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    /**
     * peek waits without using up the Intent, then nextStartedActivity takes it off the queue, so
     * a later call sees only launches that come after it.
     */
    private fun Activity.started(action: () -> Unit): Intent {
        action()
        idleUntil { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }

    private fun Intent.video() = (getSerializableExtra("VIDEO_DATA") as Videos2Data).id

    private fun FragmentActivity.player(tag: String? = null): StreamlinePlayerFragment {
        // Looks the fragment up by tag when one is given, otherwise in video_player_container, and
        // waits until it has a view.
        idleUntil { (tag?.let { supportFragmentManager.findFragmentByTag(it) } ?: supportFragmentManager.findFragmentById(R.id.video_player_container))?.view != null }
        return (tag?.let { supportFragmentManager.findFragmentByTag(it) } ?: supportFragmentManager.findFragmentById(R.id.video_player_container)) as StreamlinePlayerFragment
    }

    private val StreamlinePlayerFragment.playKit get() = requireView().findViewById<AMGPlayKit>(R.id.playkit)!!

    private val StreamlinePlayerFragment.message get() = requireView().findViewById<TextView>(R.id.message)!!.text.toString()

    @Test
    fun latestPageShowsTheLiveHeroesTheNextLiveMatchAndVideoRows() {
        val activity = videosTab("Latest")
        val shown = listOf("Live now", "United v First Team", "LIVE", "Watch", "Listen", "Related videos",
            "Full match replay: the cup tie", "Manager interview before the cup tie",
            "Highlights", "Extended highlights: the derby", "Goal of the month: March", "Interviews")
        idleUntil { activity.texts().containsAll(shown) }
        assertTrue(activity.texts().containsAll(shown))
        // The live hero loads its fixture with match m2, the current season and team t1.
        assertTrue(server.requests.any { it.startsWith("GET /api/fixtures/opta/getsingle?matchID=m2&seasonID=$thisSeason&teamID=t1") })

        val latest = activity.page<Videos2LatestFragment>()
        // A video row launches the player with vid-101, and the hero's Watch button launches it
        // with the live event live-201v.
        assertEquals("vid-101", activity.started { latest.click("Goal of the month: March") }.video())
        assertEquals("live-201v", activity.started { latest.click("Watch") }.video())
        // the commentary is for signed-in users: a signed-out user is sent to sign in
        latest.click("Listen")
        assertEquals(R.id.navigation_account, activity.binding.navView.selectedItemId)

        // Returns to the Latest page after the switch to the account tab, then waits until the
        // hero can be found again before tapping it.
        activity.goToVideos2Tab("Latest")
        idleUntil { runCatching { activity.page<Videos2LatestFragment>().find("Live now") }.isSuccess }
        activity.page<Videos2LatestFragment>().click("Live now")
        idleUntil { "League match: live" in activity.texts() }
        assertTrue("League match: live" in activity.texts())
    }

    @Test
    fun latestHeroesForgetAnEventNoLongerListedAndReselectingTheTabAfterARecreateScrollsThePageUp() {
        StorageUtil.getInstance(app).saveAppSettings(server.data("content/settings").toString())
        // The controller is kept, not only its activity, so the test can call recreate later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).also { opened += it }.setup()
        controller.get().goToVideos2Tab("Latest")
        idleUntil { controller.get().texts().containsAll(listOf("LIVE", "Watch", "Listen", "United v First Team")) }
        // A lambda, so after recreate it finds the recycler of the new fragment rather than the
        // old one.
        val rows = { controller.get().page<Videos2LatestFragment>().findViewById<RecyclerView>(R.id.recycler)!! }
        // the live events come again without the cup tie, the one that links a match
        var events: List<Videos2Data>? = null
        // Fetches the live events straight from the provider, so they can be fed back to the
        // adapter without the cup tie.
        Videos2Manager.getInstance(app).videosProvider.getLiveEvents(controller.get()) { found, _ -> events = found }
        idleUntil { events != null }
        (rows().adapter as Videos2LatestAdapter).setLiveEvents(events!!.filter { it.title == "League match: live" }, false)
        // With only the league match left, the hero's LIVE, Watch, Listen and fixture texts must
        // all go, while the video rows stay.
        idleUntil { "Related videos" in controller.get().texts() && "Watch" !in controller.get().texts() }
        assertEquals(emptyList<String>(), controller.get().texts().filter { it in listOf("LIVE", "Watch", "Listen", "United v First Team") })

        controller.recreate()
        // After recreate, the test waits for more than the first row, so there is somewhere to
        // scroll to.
        idleUntil { (rows().adapter?.itemCount ?: 0) > 1 }
        rows().scrollToPosition(rows().adapter!!.itemCount - 1)
        // Setting the item the bottom bar already shows counts as reselecting the tab, and the
        // list must return to its first row.
        controller.get().binding.navView.selectedItemId = R.id.navigation_videos
        idleUntil { (rows().layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0 }
        assertEquals(0, (rows().layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun browsePageFiltersByCategorySearchesByKeywordAndPagesWithVideosMatchesAndPlaylistsTabs() {
        // Stores the fixture list before the tab opens, for the Matches tab.
        StorageUtil.getInstance(app).saveFixtureList(server.data("content/fixtures").toString())
        val activity = videosTab("Browse")
        val videos = { activity.page<Videos2VideosTabFragment>().texts() }
        // three a page, newest first; the list asks for the next page as it nears its end
        idleUntil { videos().size == 4 }
        assertEquals(listOf("Full match replay: the cup tie", "Manager interview before the cup tie",
            "Extended highlights: the derby", "Goal of the month: March"), videos())
        // Four videos at three a page need a second request, and that request carries
        // page.size=3&page.number=2.
        assertTrue(server.requests.any { it.contains("page.size=3&page.number=2") })

        val tabs = activity.page<Videos2TabbedBrowseFragment>()
        // Tapping the fixture on the Matches tab opens vid-102. Playlists shows each category name
        // with its videos, and the test then returns to Videos.
        tabs.click("Matches")
        idleUntil { "First Team v Rovers" in tabs.texts() }
        assertEquals("vid-102", activity.started { tabs.click("First Team v Rovers") }.video())
        tabs.click("Playlists")
        idleUntil { tabs.texts().containsAll(listOf("Interviews", "Manager interview before the cup tie", "Full matches", "Full match replay: the cup tie")) }
        tabs.click("Videos")

        val browse = activity.page<Videos2BrowseFragment>()
        // The chips appear in the same order as the config's Category filter items.
        assertEquals(listOf("Highlights", "Interviews", "Full matches"), browse.findViewById<ChipGroup>(R.id.categories).texts())
        browse.findViewById<ChipGroup>(R.id.categories).find("Highlights").performClick()
        idleUntil { videos().size == 2 }
        assertEquals(listOf("Extended highlights: the derby", "Goal of the month: March"), videos())
        // Setting the text alone does not search; the IME search action sends it, and this narrows
        // the two Highlights videos to one.
        browse.findViewById<EditText>(R.id.search).apply { setText("derby") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { videos().size == 1 }
        assertEquals(listOf("Extended highlights: the derby"), videos())
        // The category is sent quoted, and the keyword is searched in title OR description.
        assertTrue(server.requests.any { it.contains("tagData.categories:%22Highlights%22") && it.contains("title:derby%20OR%20description:derby") })
    }

    @Test
    fun livePageAsksSignedOutUsersToSignInAndGivesEntitledUsersATokenAndThePlayer() {
        // the live commentary needs the season pass
        server.replacedData["streamline/calendar"] = JsonParser.parseString(
            server.data("streamline/calendar").toString().replace("\"entitlements\":[\"freemium\"]", "\"entitlements\":[\"season-pass\"]"))
        // Each call opens a fresh MainActivity on the Live page, so it picks up sign-in and
        // entitlement changes made since the last one.
        fun live(): MainActivity = videosTab("Live").also { idleUntil { "League match: live" in it.texts() } }
        // The cup tie's row is the parent of its title and holds the watch and listen buttons.
        fun MainActivity.cupTie() = find("Cup tie: live").parent as View

        var activity = live()
        assertEquals(View.VISIBLE, activity.cupTie().findViewById<View>(R.id.watch_container)!!.visibility)
        // The league match's row shows its title and no other text.
        assertEquals(listOf("League match: live"), (activity.find("League match: live").parent as View).texts())
        activity.cupTie().findViewById<View>(R.id.listen_container)!!.performClick()
        assertEquals(R.id.navigation_account, activity.binding.navView.selectedItemId)

        signIn()
        activity = live()
        activity.cupTie().findViewById<View>(R.id.listen_container)!!.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Signed in, but with no pass granted, Listen shows a refusal dialog instead of playing.
        assertEquals("Your account does not include this stream.", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text)

        StreamlineRoutes.GRANTED["fan-1"] = listOf("season-pass")
        activity = live()
        // Waits until the provider has loaded the granted season pass, so the taps below see it.
        idleUntil { (Videos2Manager.getInstance(app).videosProvider as Streamline).userEntitlements?.entitlements?.contains("season-pass") == true }
        assertEquals("live-201v", activity.started { activity.cupTie().findViewById<View>(R.id.watch_container)!!.performClick() }.video())
        activity.cupTie().findViewById<View>(R.id.listen_container)!!.performClick()
        val player = activity.player("live-201a")
        // Listen opens the player for the audio asset live-201a, tagged with its id; its URL gains
        // a token once the session check grants access.
        idleUntil { player.playKit.mediaUrl != null }
        assertTrue(player.playKit.mediaUrl.startsWith("http://127.0.0.1:18765/streamline/playback/pb-201a.m3u8?token="))
    }

    @Test
    fun listenPlaysTheCommentaryThatIsOnWhenAnotherListedAfterItIsNot() {
        // the cup tie lists a second commentary after its own, one that is not on
        server.replacedData["streamline/calendar"] = JsonParser.parseString(server.data("streamline/calendar").toString()
            .replace("{\"mediaType\":\"audio\",\"assetID\":\"live-201a\"}", "{\"mediaType\":\"audio\",\"assetID\":\"live-201a\"},{\"mediaType\":\"audio\",\"assetID\":\"live-201b\"}"))
        val activity = videosTab("Latest")
        idleUntil { runCatching { activity.page<Videos2LatestFragment>().find("Listen") }.isSuccess }
        // signed out: Listen sends the user to sign in, on the Latest page's hero and on the Live page
        activity.page<Videos2LatestFragment>().click("Listen")
        assertEquals(R.id.navigation_account, activity.binding.navView.selectedItemId)
        activity.goToVideos2Tab("Live")
        // Opening Live by name selects the pager page at LIVE's index in tabTypes.
        assertEquals(Videos2MainFragmentStateAdapter.tabTypes.indexOf(Videos2TabFragments.LIVE), activity.page<Videos2Fragment>().findViewById<ViewPager2>(R.id.pager)!!.currentItem)
        idleUntil { runCatching { activity.page<Videos2LiveFragment>().find("Cup tie: live") }.isSuccess }
        (activity.page<Videos2LiveFragment>().find("Cup tie: live").parent as View).findViewById<View>(R.id.listen_container)!!.performClick()
        assertEquals(R.id.navigation_account, activity.binding.navView.selectedItemId)
    }

    @Test
    fun aUsersPassHoldsFromSigningInOnTheAccountTabUntilSigningOut() {
        server.replacedData["streamline/calendar"] = JsonParser.parseString(
            server.data("streamline/calendar").toString().replace("\"entitlements\":[\"freemium\"]", "\"entitlements\":[\"season-pass\"]"))
        StreamlineRoutes.GRANTED["user-1001"] = listOf("season-pass")
        val activity = videosTab("Latest")
        idleUntil { "Full match replay: the cup tie" in activity.texts() }
        // Captures the Intent for a pass-only video, so passVideo can later open it as whichever
        // user is then signed in.
        val pass = activity.started { activity.page<Videos2LatestFragment>().click("Full match replay: the cup tie") }
        fun listen() {
            activity.goToVideos2Tab("Live")
            val live = activity.page<Videos2LiveFragment>()
            idleUntil { runCatching { live.find("Cup tie: live") }.isSuccess }
            (live.find("Cup tie: live").parent as View).findViewById<View>(R.id.listen_container)!!.performClick()
        }
        // Opens that video in a new player activity and returns the message the player shows once
        // one appears.
        fun passVideo() = open(VideoPlayerActivity::class.java, pass).player().apply { idleUntil { message.isNotEmpty() } }.message

        // user A, sent to sign in from the locked stream, comes back and plays it
        listen()
        assertEquals(R.id.navigation_account, activity.binding.navView.selectedItemId)
        activity.signInOnAccountTab()
        listen()
        val player = activity.player("live-201a")
        idleUntil { player.playKit.mediaUrl != null }
        assertTrue(player.playKit.mediaUrl.startsWith("http://127.0.0.1:18765/streamline/playback/pb-201a.m3u8?token="))

        // signed out, then user B: the app holds A's pass no more, and refuses without asking the server
        activity.signOutOnAccountTab()
        // Counts session check requests, so the test can tell whether a refusal needed a call to
        // the server.
        val checks = { server.requests.count { it.contains("session/check") } }
        val before = checks()
        listen()
        // After sign-out, Listen sends the user to sign in, and no new session check request is
        // made.
        assertEquals(R.id.navigation_account to before, activity.binding.navView.selectedItemId to checks())
        assertEquals("Sign in to watch", passVideo())
        // Signing in as a different user, one not listed in GRANTED, gets a refusal dialog, again
        // with no new session check request.
        activity.signInOnAccountTab("alex", "kickoff")
        listen()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Your account does not include this stream." to before, ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text to checks())
        assertEquals("No entitlement for this content", passVideo())
    }

    @Test
    fun playerPlaysFreeVideosAtOncePaidOnesWithATokenForEntitledUsersAndNothingForSignedOutUsers() {
        val activity = videosTab("Latest")
        idleUntil { activity.texts().containsAll(listOf("Goal of the month: March", "Full match replay: the cup tie")) }
        val latest = activity.page<Videos2LatestFragment>()
        val free = activity.started { latest.click("Goal of the month: March") }
        val paid = activity.started { latest.click("Full match replay: the cup tie") }
        fun play(intent: Intent) = open(VideoPlayerActivity::class.java, intent).player()

        play(free).apply {
            // A free video plays at once from a URL with no token.
            assertEquals("http://127.0.0.1:18765/streamline/playback/pb-101.m3u8", playKit.mediaUrl)
            assertEquals(AMGPlayKitPlayState.playing, playKit.playState())
            // After a scrub to 90_500, currentPosition reads back 90.
            playerScrub(90_500)
            playerPause()
            assertEquals(AMGPlayKitPlayState.paused to 90L, playKit.playState() to currentPosition())
            playerResume()
            assertEquals(AMGPlayKitPlayState.playing, playKit.playState())
        }
        // The paid video, opened signed out, gets no URL and asks the user to sign in.
        play(paid).apply {
            assertNull(playKit.mediaUrl)
            assertEquals("Sign in to watch", message)
        }
        signIn()
        play(paid).apply {
            idleUntil { message.isNotEmpty() }
            assertEquals("No entitlement for this content" to null, message to playKit.mediaUrl)
        }
        // the session check's server is down and answers with no error document
        server.unavailable += "/streamline/session/check"
        play(paid).apply {
            idleUntil { message.isNotEmpty() }
            assertEquals("Not available" to null, message to playKit.mediaUrl)
        }
        server.unavailable.clear()
        StreamlineRoutes.GRANTED["fan-1"] = listOf("season-pass")
        // Once the stub grants fan-1 the pass, the paid video's URL carries a token.
        play(paid).apply {
            idleUntil { playKit.mediaUrl != null }
            assertTrue(playKit.mediaUrl.startsWith("http://127.0.0.1:18765/streamline/playback/pb-104.m3u8?token="))
        }
    }

    @Test
    fun deepLinksAtLaunchOpenMainActivityOnTheirVideo() {
        // The splash screen, given videoEntryId, starts MainActivity instead of opening the
        // player.
        open(SplashActivity::class.java, Intent(app, SplashActivity::class.java).putExtra("videoEntryId", "vid-101"))
        val byEntry = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, byEntry.component!!.className)
        val main = open(MainActivity::class.java, byEntry)
        // MainActivity launches the player on its own, so started is given an empty action.
        open(VideoPlayerActivity::class.java, main.started {}).player().apply {
            assertEquals("Goal of the month: March", requireView().texts()[0])
            assertEquals(AMGPlayKitPlayState.playing, playKit.playState())
        }

        // The streamlineVideoId link passes the video to MainActivity as a Videos2Data under
        // STREAMLINE_VIDEO_DEEPLINK, and the splash screen finishes.
        val splash = open(SplashActivity::class.java, Intent(app, SplashActivity::class.java).putExtra("streamlineVideoId", "vid-102"))
        idleUntil { splash.isFinishing }
        val byId = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name to "vid-102",
            byId.component!!.className to (byId.getSerializableExtra("STREAMLINE_VIDEO_DEEPLINK") as Videos2Data).id)
        val onVideo = open(MainActivity::class.java, byId)
        open(VideoPlayerActivity::class.java, onVideo.started {}).player().apply {
            // Opened signed out, the linked video shows only its title and the sign-in message.
            assertEquals(listOf("Extended highlights: the derby", "Sign in to watch"), requireView().texts())
        }
    }

    @Test
    fun streamPlayWatchOnTheLatestTabOpensThePlayerWithItsEntryAndSession() {
        signIn()
        StorageUtil.getInstance(app).saveTeamsListData(server.data("content/teams").toString())
        val activity = open(MainActivity::class.java)
        // The Latest screen's fragment is tagged with the string form of its navigation item id.
        val latest = activity.supportFragmentManager.findFragmentByTag(R.id.navigation_latest.toString()) as AggregatedLatestFragment
        val recycler = activity.findViewById<RecyclerView>(R.id.latest_recycler)!!
        val clubTv = { latest.adapter.snapshot().items.indexOfFirst { it is StreamFixture && it.name == "Club TV" } }
        // Measures and lays the recycler out 40000 pixels tall, so rows far down the list get view
        // holders without scrolling.
        val layOut = { recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY)); recycler.layout(0, 0, 1080, 40000) }
        // The layout is repeated on each check until the Club TV item shows up in the adapter's
        // snapshot. It is then laid out once more, so its view holder exists.
        idleUntil { layOut(); clubTv() >= 0 }
        layOut()
        val watch = activity.started { recycler.findViewHolderForAdapterPosition(clubTv())!!.itemView.findViewById<View>(R.id.stream_watch)!!.performClick() }
        // The session parameter is standard Base64 of the user id and the video id joined by a
        // dot.
        val session = Base64.getEncoder().encodeToString("fan-1.vid-102".toByteArray())
        // The player's URL takes the Intent's K_SESSION extra as the token and appends the session
        // value.
        assertEquals("http://127.0.0.1:18765/streamline/playback/vid-102.m3u8?token=${watch.getStringExtra("K_SESSION")}&session=$session",
            open(VideoPlayerActivity::class.java, watch).player().playKit.mediaUrl)
    }
}
