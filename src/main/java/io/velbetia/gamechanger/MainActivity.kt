package io.velbetia.gamechanger

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.velbetia.gamechanger.auth.LoginManager
import io.velbetia.gamechanger.databinding.ActivityMainBinding
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.models.stream_play.StreamFixture
import io.velbetia.gamechanger.versions.ffc.fragments.FFC_NewsTvFragment
import io.velbetia.gamechanger.versions.gamechanger.activities.VideoPlayerActivity
import io.velbetia.gamechanger.versions.gamechanger.fragments.AccountFragmentNew
import io.velbetia.gamechanger.versions.gamechanger.fragments.AggregatedLatestFragment
import io.velbetia.gamechanger.versions.gamechanger.fragments.NewsListFragment
import io.velbetia.gamechanger.versions.gamechanger.fragments.NoInternetFragment
import io.velbetia.gamechanger.versions.gamechanger.fragments.TeamsFragment
import io.velbetia.gamechanger.versions.gamechanger.fragments.stadium_finder.StadiumFinderFragment
import io.velbetia.gamechanger.versions.shared.fragments.ShopFragment
import io.velbetia.gamechanger.versions.shared.fragments.SocialLinksFragment
import io.velbetia.gamechanger.versions.shared.fragments.TicketsFragment
import io.velbetia.gamechanger.versions.shared.utils.FragmentGetter
import io.velbetia.gamechanger.videos2.Videos2Manager
import io.velbetia.gamechanger.videos2.models.Videos2Data
import io.velbetia.gamechanger.videos2.streamline.models.StreamlineContent
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2Fragment
import io.velbetia.gamechanger.models.RoverExperience

/**
 * The main screen: a bottom navigation (Latest, Matches, Videos, TV, Account) over the selected
 * tab's screen; detail screens open over the tabs and Back returns to them.
 */
class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding

    /** The page a tab opens at, when a caller asked for one (e.g. "Live"). */
    var requestedPage: String? = null
        private set

    /** The app exclusive the user last opened. */
    private var currentRoverExperience: RoverExperience? = null

    fun setCurrentRoverExperience(item: RoverExperience) {
        currentRoverExperience = item
    }

    val isDarkTheme: Boolean
        get() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.navView.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
        binding.navView.setOnItemReselectedListener { item ->
            when (val tab = supportFragmentManager.findFragmentByTag(item.itemId.toString())) {
                is AggregatedLatestFragment -> tab.onNavigationReselected()
                is Videos2Fragment -> tab.onTabReselected()
            }
        }
        if (savedInstanceState == null) {
            showTab(binding.navView.selectedItemId)
            openDeepLinkedVideo()
        }
        val authMethod = LoginManager.getInstance(this).authMethod
        if (authMethod.isUserLoggedIn) authMethod.fetchEntitlements(this)
        val broadcasts = LocalBroadcastManager.getInstance(this)
        broadcasts.registerReceiver(livePlayerReceiver, IntentFilter("MESSAGE_LIVE_VIDEO_PLAYER"))
        broadcasts.registerReceiver(livePlayerReceiver, IntentFilter("MESSAGE_LIVE_AUDIO_PLAYER"))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(livePlayerReceiver)
        super.onDestroy()
    }

    /**
     * Watch live / Listen live of a match (FIXTURE_DATA), from the Latest feed or the match centre:
     * the provider's live event linked to that match plays its active video stream in the player
     * screen, or its audio in the provider's live audio; the player checks the user's entitlement.
     */
    private val livePlayerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val matchID = (intent.getSerializableExtra("FIXTURE_DATA") as? Fixture)?.matchID ?: return
            val mediaType = if (intent.action == "MESSAGE_LIVE_AUDIO_PLAYER") "audio" else "video"
            val provider = Videos2Manager.getInstance(this@MainActivity).videosProvider
            provider.getLiveEvents(this@MainActivity) { events, _ ->
                val event = events.firstOrNull { event ->
                    event?.streamlineVideoData?.relationships?.matches.orEmpty().any { it?.matchID == matchID }
                }
                val stream = event?.streamlineVideoData?.relationships?.content.orEmpty().firstOrNull {
                    it?.attributes?.mediaType == mediaType && it.attributes?.assetData?.status == "active"
                } ?: return@getLiveEvents
                val data = Videos2Data(stream, "STREAMLINE_LIVE")
                if (mediaType == "audio") provider.startLiveAudio(this@MainActivity, data, null, mediaType)
                else startActivity(Intent(this@MainActivity, VideoPlayerActivity::class.java).putExtra("VIDEO_DATA", data))
            }
        }
    }

    /**
     * Plays the video a deep link opened the app on in the player screen: one the splash found
     * (STREAMLINE_VIDEO_DEEPLINK), or one to find by its ID (videoEntryId).
     */
    private fun openDeepLinkedVideo() {
        val provider = Videos2Manager.getInstance(this).videosProvider
        val video = intent.getSerializableExtra("STREAMLINE_VIDEO_DEEPLINK") as? Videos2Data
        if (video != null) {
            provider.onVideoClicked(this, video, null)
        } else {
            intent.getStringExtra("videoEntryId")?.let { provider.onVideoByID(this, it) }
        }
    }

    /**
     * Shows the tab's screen. Each tab's screen is made once and kept (hidden and paused while
     * another tab shows), so its requests still land on an attached screen.
     */
    private fun showTab(itemId: Int) {
        supportFragmentManager.popBackStack(DETAIL, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val tag = itemId.toString()
        val existing = supportFragmentManager.findFragmentByTag(tag)
        val fragment = existing ?: tabFragment(itemId) ?: return
        val transaction = supportFragmentManager.beginTransaction().setReorderingAllowed(true)
        shownScreens().filter { it !== fragment }.forEach { transaction.hide(it).setMaxLifecycle(it, Lifecycle.State.STARTED) }
        if (existing == null) transaction.add(R.id.main_container, fragment, tag)
        else transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        transaction.commit()
    }

    private fun shownScreens() = supportFragmentManager.fragments.filter { it.id == R.id.main_container && !it.isHidden }

    /** The screen of each bottom-navigation item. */
    private fun tabFragment(itemId: Int): Fragment? = when (itemId) {
        R.id.navigation_latest -> AggregatedLatestFragment()
        R.id.navigation_matches_v2 -> FragmentGetter.fixturesFragment
        R.id.navigation_account -> AccountFragmentNew()
        R.id.navigation_videos -> Videos2Fragment()
        R.id.navigation_tv -> FFC_NewsTvFragment()
        else -> null
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    /** The menu's screens open over the tabs, with their back button. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val screen = when (item.itemId) {
            R.id.action_shop -> ShopFragment().apply { arguments = bundleOf("showBackButton" to true) }
            R.id.action_tickets -> TicketsFragment()
            R.id.action_social_links -> SocialLinksFragment().apply { arguments = bundleOf("showBackButton" to true) }
            R.id.action_stadium_finder -> StadiumFinderFragment()
            R.id.action_teams -> TeamsFragment()
            else -> return super.onOptionsItemSelected(item)
        }
        onLoadDetailFragment(screen, item.title?.toString())
        return true
    }

    fun setSelectedItem(itemId: Int) {
        binding.navView.selectedItemId = itemId
    }

    fun goToAccountTab() {
        setSelectedItem(R.id.navigation_account)
    }

    /** The Videos tab at the page of this name ("Latest", "Browse", "Live"). */
    fun goToVideos2Tab(page: String?) {
        requestedPage = page
        val videos = supportFragmentManager.findFragmentByTag(R.id.navigation_videos.toString()) as? Videos2Fragment
        // A Videos tab that already has its view shows the page now; one still to be made reads requestedPage.
        if (videos?.view != null) videos.showPage(page)
        if (binding.navView.selectedItemId != R.id.navigation_videos) setSelectedItem(R.id.navigation_videos)
    }

    fun goToTVTab(page: String?) {
        requestedPage = page
        setSelectedItem(R.id.navigation_tv)
    }

    /** All the news, as a screen over the tabs. */
    fun showAllNews() {
        onLoadDetailFragment(NewsListFragment(), "ALL_NEWS")
    }

    /** The Teams screen at the section (type, e.g. "NEWS") of the team at this index of the saved teams, over the tabs. */
    fun goToTeamsTabAtIndex(index: Int, type: String?) {
        onLoadDetailFragment(TeamsFragment().apply { arguments = bundleOf("INDEX" to index, "TYPE" to type) }, type)
    }

    /** Plays a stream-play feed's audio entry, with its playback token, in the provider's player, over the tabs. */
    fun playStreamFeedAudio(entryId: String?, kSession: String?, streamFixture: StreamFixture?) {
        val player = Videos2Manager.getInstance(this).videosProvider.playerFragment
        player.arguments = bundleOf("CONTENT_ID" to entryId, "TOKEN" to kSession, "MEDIA_TYPE" to "audio")
        onLoadDetailFragment(player, entryId)
    }

    /** Opens a screen over the tabs; Back returns to the tab. */
    fun onLoadDetailFragment(fragment: Fragment, tag: String?) {
        val transaction = supportFragmentManager.beginTransaction().setReorderingAllowed(true)
        shownScreens().forEach { transaction.hide(it).setMaxLifecycle(it, Lifecycle.State.STARTED) }
        transaction.add(R.id.main_container, fragment, tag).addToBackStack(DETAIL).commit()
    }

    /** The "no internet" screen, over the tabs; Back returns. */
    fun showNoInternetFragment() {
        onLoadDetailFragment(NoInternetFragment(), "no_internet")
    }

    /** Plays a Streamline live stream (e.g. a live audio feed) in the provider's player, over the tabs. */
    fun playStreamlineAudioFeed(content: StreamlineContent, mediaType: String?, id: String?, playbackId: String?) {
        val player = Videos2Manager.getInstance(this).videosProvider.playerFragment
        player.arguments = bundleOf(
            "VIDEO_DATA" to Videos2Data(content, "STREAMLINE_LIVE"),
            "CONTENT_ID" to id,
            "PLAYBACK_ID" to playbackId,
            "MEDIA_TYPE" to mediaType
        )
        onLoadDetailFragment(player, id)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    companion object {
        private const val DETAIL = "detail"
    }
}
