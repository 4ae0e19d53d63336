/*
 * Builds the home screen as a grid: first a set of fixed rows (live calendar event, featured match
 * or season-ended layout, top stories, membership card, match tabs, favourite players, sponsors),
 * then a paged aggregated feed that grows as pages arrive. Data come in on several asynchronous
 * paths: feed pages from AggregatedFeedViewModel, and a Volley chain that runs news list, then
 * video search, then Rover experiences, then homepage sponsors. Feed pages, the end of that chain
 * and live-event results all call presentLatestData, the one place rows are added. The shared
 * fields newList, loading, endOfList and pageNumber tie these paths together: initUI and onRefresh
 * reset them, presentLatestData consumes them, and the scroll listener advances the page. While
 * the fragment is resumed, a one-minute Handler loop refreshes the featured match and the live
 * calendar events.
 */
package io.velbetia.gamechanger.versions.efc.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.GamechangerApplication
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.aggregate_latest_new.AggregatedListener
import io.velbetia.gamechanger.auth.LoginManager
import io.velbetia.gamechanger.databinding.EfcFragmentLatestBinding
import io.velbetia.gamechanger.helpers.AnalyticsManager
import io.velbetia.gamechanger.helpers.ChromeTabLauncher
import io.velbetia.gamechanger.helpers.VolleyRequest
import io.velbetia.gamechanger.models.Player
import io.velbetia.gamechanger.models.RoverExperience
import io.velbetia.gamechanger.models.Sponsor
import io.velbetia.gamechanger.models.aggregatedfeed.AggregatedFeedItemAttributes
import io.velbetia.gamechanger.models.aggregatedfeed.AggregatedResponseItem
import io.velbetia.gamechanger.models.aggregatedfeed.MatchData
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.models.match_centre.SingleFixtureResponse
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.models.stream_play.MediaDatum
import io.velbetia.gamechanger.models.stream_play.StreamFixture
import io.velbetia.gamechanger.news_article.NativeNewsActivity
import io.velbetia.gamechanger.retrofit.RetrofitApiManager
import io.velbetia.gamechanger.retrofit.interfaces.GamechangerEndpoints
import io.velbetia.gamechanger.rover.kotlin.RoverManager
import io.velbetia.gamechanger.utils.DateUtil
import io.velbetia.gamechanger.utils.NetworkUtil
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.av.data.FixturesDataService
import io.velbetia.gamechanger.versions.gamechanger.activities.MatchCentreActivity
import io.velbetia.gamechanger.versions.efc.adapters.EFC_LatestAdapter
import io.velbetia.gamechanger.versions.gamechanger.fragments.AccountFragmentNew
import io.velbetia.gamechanger.versions.gamechanger.fragments.BaseFragment
import io.velbetia.gamechanger.versions.gamechanger.fragments.NewsListFragment
import io.velbetia.gamechanger.videos2.Videos2Manager
import io.velbetia.gamechanger.videos2.VideosProvider
import io.velbetia.gamechanger.videos2.models.Videos2Data
import io.velbetia.gamechanger.viewmodels.AggregatedFeedViewModel
import io.velbetia.gamechanger.viewmodels.FixturesViewModel
import kotlin.math.abs
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Besides being the screen itself, the fragment is the swipe-refresh listener, the toolbar click
 * listener, the adapter's click listener and the live-events callback, so the adapter and
 * VideosProvider call back into it directly.
 */
class EFC_LatestFragment :
    BaseFragment(),
    SwipeRefreshLayout.OnRefreshListener,
    EFC_LatestAdapter.ClickListener,
    View.OnClickListener,
    VideosProvider.LiveEventsCallback,
    AggregatedListener{

    /**
     * The three homepage sponsors stay null until loadHomepageSponsors parses them, and the
     * sections skip their sponsor row until then.
     */
    private var sponsorFavouritePlayers: Sponsor? = null
    private var sponsorTV: Sponsor? = null
    private var sponsorTopStories: Sponsor? = null
    private var fixturesDataService: FixturesDataService? = null
    /**
     * This field is overwritten from StorageUtil on every rebuild in presentLatestData, so the
     * stored copy is what decides the layout.
     */
    private var featuredMatch: Fixture? = null
    private var isTablet: Boolean = false
    private var upcomingFixtureList: List<Fixture>? = null
    private var roverExperiences: List<RoverExperience>? = null
    /**
     * Holds the most recent page that has not yet been shown. addAggregatedDataToScreen clears it,
     * so later calls to presentLatestData do not append the same page twice.
     */
    private var aggregatedFeed: List<AggregatedResponseItem>? = null
    private lateinit var binding : EfcFragmentLatestBinding
    private val TAG = "EFC_LatestFragment"

    /**
     * Read from the configuration in setupViews and used only there to pick the column count.
     */
    private var orientation = -1
    private var columns = 2
    /**
     * Set when a page comes back empty. It stops the scroll listener from requesting further pages
     * until initUI or onRefresh clears it.
     */
    private var endOfList = false
    /**
     * When true, the next presentLatestData call replaces the adapter and rebuilds the fixed
     * sections before appending feed items.
     */
    private var newList = false

    private var videosList: List<Videos2Data>? = null
    private var calendarEvents: List<Videos2Data>? = null
    /**
     * The live flag from GetLiveEventsSuccess. The live calendar row is added only when this is
     * true and the list is being rebuilt.
     */
    private var calendarEventsLiveNow: Boolean = false
    private var featuredNewsList: List<News>? = null

    /**
     * Scroll state captured before rows are added and restored afterwards, so new rows do not move
     * the user's position.
     */
    private var recyclerViewState: Parcelable? = null
    private var favouritePlayers: List<Player>? = null
    private lateinit var mContext: Context
    private lateinit var mActivity: FragmentActivity
    private lateinit var mGridLayoutManager: GridLayoutManager
    private var mAdapter: EFC_LatestAdapter? = null


    private var visibleItemCount = 0
    private var pastVisibleItems = 0
    private var totalItemCount = 0
    private var scrollLocation = 0

    /**
     * Starts as true so no page is requested before the first presentation. It is set to true
     * again on each page request and cleared at the end of presentLatestData.
     */
    private var loading = true
    /**
     * The feed is paged from 1. initUI and onRefresh reset it to 1, and the scroll listener
     * increments it.
     */
    private var pageNumber = 1
    /**
     * The number of feed items requested per page from AggregatedFeedViewModel.
     */
    private val pageSize = 24

    // AppBar state pattern
    private enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }


    /**
     * The collapsed-toolbar crest is shown only when the app bar is fully collapsed.
     * verticalOffset is 0 when expanded and grows negative while scrolling up.
     */
    var onOffsetChangedListener: OnOffsetChangedListener = object: OnOffsetChangedListener {
        // Remembers the last state so the crest's visibility is set only on a change of state, not
        // on every offset callback.
        private var state: State? = null

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            Log.d(TAG, "onOffsetChanged: " + verticalOffset)
            if (verticalOffset == 0) {
                if (state != State.EXPANDED) {
                    // Expanded
                    binding.latestToolbarCollapsedCrest.setVisibility(GONE)
                }
                state = State.EXPANDED
            }
            else if (abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (state != State.COLLAPSED) {
                    // Collapsed
                    binding.latestToolbarCollapsedCrest.setVisibility(VISIBLE)
                }
                state = State.COLLAPSED
            }
            else {
                if (state != State.IDLE) {
                    // Idle state
                    binding.latestToolbarCollapsedCrest.setVisibility(GONE)
                }
                state = State.IDLE
            }
        }
    }

    /**
     * The second step of the news chain. Success stores the videos and moves on to Rover
     * experiences.
     */
    private val videoSearchCallback: VideosProvider.VideoSearchCallback = object : VideosProvider.VideoSearchCallback {
        override fun VideoSearchSuccess(response: List<Videos2Data>, totalCount: Int) {
            Log.d(TAG, "VideoSearchSuccess: ")
            videosList = response
            loadRoverExperiences()
        }

        override fun VideoSearchError() {
        }
    }

    // Handler for the Rover unread message count and the login / logout broadcasts.
    // Login and logout rebuild the screen.
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The unread-count action is received but does nothing. Login and logout restart the whole
        // screen through initUI.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "rover-campaigns-unread-message-count" -> {
                }
                "login-successful" -> { initUI() }
                "logout-successful" -> { initUI() }
            }

        }
    }

    /**
     * Callbacks from FixturesDataService, which is built with this object in onViewCreated.
     */
    private val fixturesDataCallback = object : FixturesDataService.Callback {
        override fun notifyFeaturedMatch(response: Fixture) {
            Log.d(TAG, "notifyFeaturedMatch")
            featuredMatch = response
        }

        override fun notifySingleMatch(fixture: Fixture) {
            // A reply that arrives after the fragment has detached opens nothing.
            if (activity != null) {
                sendToMatchCentre(fixture)
            }
        }

        override fun notifyError(error: VolleyError) {
            Log.d(TAG, "Volley JSON postThat didn't work!")
        }

        override fun notifyFixtures(response: List<Fixture>) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is created on every view creation and is used by all later view access, so
        // no other method may run before this.
        binding = EfcFragmentLatestBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both lateinit fields must be set before initUI, since every loader and add step reads
        // them.
        mContext = requireContext()

        mActivity = requireActivity()

        fixturesDataService =
            FixturesDataService(
                fixturesDataCallback, context,
                GamechangerApplication.instance, this
            )

        RoverManager.getInstance(mContext).unreadMessageCount
        // Registration happens once per view creation and is undone in onDestroy.
        registerBroadcastReceivers()
        initUI()
    }

    private fun initUI() {
        // Forces presentLatestData to build a new adapter with the fixed sections, then the feed
        // from its first page. Login and logout broadcasts reach this through initUI.
        newList = true
        pageNumber = 1
        endOfList = false
        setupViews()

        // The news chain and the feed request run in parallel. Whichever reaches presentLatestData
        // first builds the adapter, and its fixed sections use the data already stored at that
        // moment.
        loadFeaturedNewsList()
        loadAggregatedFeed(pageNumber)
        setBackgroundImage()
    }

    private fun setBackgroundImage(){
        // This cast requires the host to be MainActivity.
        val isDarkMode = (activity as MainActivity).isDarkTheme
        if(isDarkMode){
            binding.backgroundImage.setImageResource(R.mipmap.pattern_background_image_dark)
        } else {
            binding.backgroundImage.setImageResource(R.mipmap.pattern_background_image)
        }
    }

    private fun setupViews() {
        val appbar: AppBarLayout = binding.appbar
        appbar.addOnOffsetChangedListener(onOffsetChangedListener)
        binding.latestSwipeRefresh.setOnRefreshListener(this)
        binding.latestToolbarAccount.setOnClickListener(this)

        val res = mContext.resources
        // getIdentifier returns 0 when no resource with that name exists, so the sponsor banner
        // stays hidden unless the build includes the image.
        val resourceId = res.getIdentifier("splash_sponsor", "mipmap", mContext.packageName)
        if (resourceId > 0) {
            binding.sponsorContainer.visibility = VISIBLE
            binding.sponsorContainer.setImageResource(resourceId)
        }

        // If the device is a tablet, use 2 columns (3 in landscape)
        isTablet = mContext.getResources().getBoolean(R.bool.is_tablet)
        orientation = mContext.getResources().getConfiguration().orientation
        // A phone gets 1 column, a tablet in portrait gets 2, and a tablet in landscape gets 3.
        // This local value hides the columns field.
        val columns = if (isTablet) {
            if (orientation == ORIENTATION_LANDSCAPE) 3 else 2
        } else {
            1
        }
        mGridLayoutManager = GridLayoutManager(mContext, columns)

        binding.latestRecycler.setLayoutManager(mGridLayoutManager)
        binding.latestRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can trigger paging, so scrolling back up never loads more.
                if (dy > 0) {
                    visibleItemCount = mGridLayoutManager.childCount
                    totalItemCount = mGridLayoutManager.itemCount
                    pastVisibleItems = mGridLayoutManager.findFirstVisibleItemPosition()

                    // Stored but not read anywhere else in this class.
                    scrollLocation = visibleItemCount + pastVisibleItems
                    if (!loading && !endOfList) {
                        // Example: with 6 children visible, the first visible at position 18 and
                        // 24 items in total, 6 + 18 >= 24, so page 2 is requested and loading
                        // blocks any repeat until it has been shown.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = true
                            pageNumber += 1
                            loadAggregatedFeed(pageNumber)
                        }
                    }
                }
            }
        })
    }


    // Any time the Aggregated API returns new data (on first load any every time the user
    // scrolls to the bottom of the recycler view) the data is processed and then presented
    // to the user using the following method
    private fun presentLatestData() {
        // The state is taken from the current layout manager before any rows change and restored
        // at the end of this method.
        recyclerViewState = binding.latestRecycler.getLayoutManager()!!.onSaveInstanceState()
        binding.latestSwipeRefresh.setRefreshing(true)

        // add non-repeatable content
        if (newList) {
            // A fresh adapter drops every earlier row. That is why a rebuild also resets
            // pageNumber to 1 and reloads the feed from the start.
            mAdapter = EFC_LatestAdapter(mActivity.supportFragmentManager, activity, mContext, this, this)
            binding.latestRecycler.setAdapter(mAdapter)

            // The live event row goes first, so it sits above the featured-match layout.
            if (calendarEvents != null && calendarEventsLiveNow) {
                mAdapter!!.addLiveCalendarEvent(calendarEvents)
            }

            val seasonEnded: Boolean = StorageUtil.getInstance(mContext).seasonEnded
            featuredMatch = StorageUtil.getInstance(mContext).featuredMatch

            // The layout is chosen as follows. If the season has ended or no match is stored, the
            // season-ended set is used. If a match is today and live, the match-day set is used.
            // Any other case gets the non-match-day set.
            if (seasonEnded) {
                addSeasonEnded()
            } else {
                if (featuredMatch == null) {
                    addSeasonEnded()
                } else {
                    // check if match is today
                    if (DateUtil.matchIsToday(mContext, featuredMatch!!.kickOffUTC)) {
                        if (featuredMatch!!.isLive) {
                            addDayOfMatchViews(featuredMatch!!)
                        } else {
                            addNonMatchDayViews()
                        }
                    } else {
                        addNonMatchDayViews()
                    }
                }
            }
            // Favourite players and the feed header come after whichever set was chosen above, so
            // they always sit below it.
            addFavouritePlayers()
            addAggregatedHeader()
            // Cleared here so that later calls from the sponsor chain, live events or new pages
            // only append and do not rebuild.
            newList = false
        }

        // Then handle the aggregated items and add them to the existing adapter
        if (aggregatedFeed != null) {
            // An empty page marks the end of the feed. A null field means there is nothing new to
            // append, for example when the call came from the sponsor chain or live events.
            if (aggregatedFeed!!.size > 0) addAggregatedDataToScreen() else endOfList = true
        }

        // Restoring the saved state keeps the scroll position both after new rows are appended and
        // after the adapter is replaced.
        binding.latestRecycler.layoutManager!!.onRestoreInstanceState(recyclerViewState)
        // Stop swipe-to-refresh progress bar.
        binding.latestSwipeRefresh.setRefreshing(false)
        // From here on the scroll listener may request the next page.
        loading = false
    }

    private fun addAggregatedHeader() {
        mAdapter!!.addAggregatedHeader()
    }

    private fun addTVSection() {
        if (videosList != null) {
            mAdapter!!.addStreamlineVideos(videosList)
            if (sponsorTV != null && sponsorTV!!.isEnabled) {
                mAdapter!!.addSponsor(sponsorTV)
            }
        }
    }

    private fun addFavouritePlayers() {
        // The list is read from storage on each rebuild and kept in the field so FavPlayerClicked
        // can pass it to the bottom sheet.
        val favPlayers: List<Player>? =
            StorageUtil.getInstance(mContext).favouritePlayers
        favouritePlayers = favPlayers
        if (favouritePlayers != null) {
            // An empty or missing list adds no player row, but the sponsor below is still added if
            // it is enabled.
            if (favouritePlayers!!.size > 0) {
                mAdapter!!.addFavPlayers(favouritePlayers)
            }
        }


        if (sponsorFavouritePlayers != null && sponsorFavouritePlayers!!.isEnabled) {
            mAdapter!!.addSponsor(sponsorFavouritePlayers)
        }
    }

    private fun addMembershipCard() {
        // The card is shown only while LoginManager reports a logged-in user. Login and logout
        // broadcasts rebuild the screen, so it appears and disappears with them.
        val hasAccessCardInfo =
            LoginManager.getInstance(mContext).authMethod.isUserLoggedIn
        if (hasAccessCardInfo)
            mAdapter!!.addMembershipCard()
    }

    private fun addFeaturedNews() {
        // Reads the copy that loadFeaturedNewsList saved, so a rebuild shows the last fetched
        // stories even before the current request finishes.
        featuredNewsList = StorageUtil.getInstance(mContext).featuredNewsList
        if (featuredNewsList != null) {
            mAdapter!!.addTopStories(featuredNewsList)

            if (sponsorTopStories != null && sponsorTopStories!!.isEnabled) {
                mAdapter!!.addSponsor(sponsorTopStories)
            }
        }
    }

    // LIVE MATCH DAY EXPERIENCE
    private fun addDayOfMatchViews(featuredMatch: Fixture) {
        Log.d(TAG, "addDayOfMatchViews")
        // The match row is added first, so the match-day layout opens with it.
        mAdapter!!.addFeaturedMatch(featuredMatch)
        addFeaturedNews()
        addMembershipCard()
        addMatchDays()
        addRoverExperiences()
    }

    // SEASON ENDED
    private fun addSeasonEnded() {
        Log.d(TAG, "addSeasonEnded")
        addFeaturedNews()
        addMembershipCard()
        addRoverExperiences()
    }

    // NON MATCH DAY EXPERIENCE
    private fun addNonMatchDayViews() {
        Log.d(TAG, "addNonMatchDayViews")
        addFeaturedNews()
        addMembershipCard()
        addRoverExperiences()
        addMatchDays()
    }

    private fun addMatchDays() {
        // Match tabs need saved team data. Without it, neither the tabs nor the TV sponsor row are
        // added.
        val teamData = StorageUtil.getInstance(mContext).savedTeamsListData
        if (teamData != null) {
            // calendarEvents may still be null here if no live-events result has arrived yet.
            mAdapter!!.addMatchesTabs(Pair(teamData, calendarEvents))
            if (sponsorTV != null && sponsorTV!!.isEnabled) {
                mAdapter!!.addSponsor(sponsorTV)
            }
        }
    }

    private fun addRoverExperiences() {
        // Rover experiences are not added to the list
    }

    private fun addAggregatedDataToScreen() {
        Log.d(TAG, "addAggregatedDataToScreen: ")

        // The adapter can be null only before the first rebuild, and in that case the page is
        // dropped.
        if (mAdapter != null) {
            if (aggregatedFeed != null) {
                for (item in aggregatedFeed!!) {
                    // Each item's type string picks its row kind. Unknown types are skipped
                    // without error, and feed order is kept.
                    when (item.type) {
                        "aggregated-feed-socialMediaEmbed" -> mAdapter!!.addAggregatedSocialPost(
                            item
                        )
                        "aggregated-feed-news" -> mAdapter!!.addAggregatedNews(item)
                        "aggregated-feed-match" -> mAdapter!!.addAggregatedMatch(item)
                        "aggregated-feed-promo" -> mAdapter!!.addAggregatedPromo(item)
                        "aggregated-feed-streamlineVid" -> mAdapter!!.addAggregatedStreamlineVid(
                            item
                        )
                        else -> {}
                    }
                }
            }
        }
        // finally set this null
        aggregatedFeed = null
    }

    // FEATURED MATCH
    // ==========================================
    private fun updateFeaturedMatch() {
        Log.d(TAG, "updateFeaturedMatch: ")
        val builder = Uri.Builder()
        // The full URL is the base API string followed by the featured-match path, set as an
        // already encoded path.
        builder.encodedPath(mContext.getString(R.string.base_api_url) + mContext.getString(R.string.featured_match_url))
        val url = builder.build().toString()
        Log.d(TAG, url)
        val jsonObjReq = JsonObjectRequest(
            Request.Method.GET, url, null,
            { response ->
                Log.d(TAG, response.toString())

                val gson = Gson()

                // SEASON ENDED ===============
                val seasonEnded: Boolean = response.optBoolean("seasonEnded", false)
                // When the season has ended, the flags are stored and the featured match is
                // removed, so the next rebuild in presentLatestData takes the season-ended branch.
                if (seasonEnded) {
                    val showSeasonSummary: Boolean = response.optBoolean("showSeasonSummary", true)
                    StorageUtil.getInstance(mContext).saveSeasonEnded(true)
                    StorageUtil.getInstance(mContext)
                        .saveShowSeasonSummary(showSeasonSummary)
                    StorageUtil.getInstance(mContext).removeFeaturedMatch()
                } else {
                    // With null as the fallback, a missing body gives null, and then nothing is
                    // stored or updated.
                    val data: String? = response.optString("body", null)
                    if (data != null) {
                        val featuredMatch: Fixture =
                            gson.fromJson(
                                response.optString("body", null),
                                Fixture::class.java
                            )
                        // send this back to UI
                        if (mAdapter != null) {
                            // The match row is updated in place only if a featured match row
                            // already exists. Otherwise the stored copy is used at the next
                            // rebuild.
                            if (mAdapter!!.featuredMatchAdded()) {
                                mAdapter!!.updateFeaturedMatch(featuredMatch)
                            }
                        }
                        // The match is stored as JSON, which is the copy presentLatestData reads
                        // back on the next rebuild.
                        StorageUtil.getInstance(mContext).saveFeaturedMatch(gson.toJson(featuredMatch))
                        StorageUtil.getInstance(mContext).saveSeasonEnded(false)
                    }
                }
            }, { error -> //TODO: Handle error
                Log.d(TAG, error.toString())
            })
        // Each attempt times out after 5000 ms, and Volley's default retry count and backoff
        // multiplier are used.
        jsonObjReq.retryPolicy =
            DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        // The tag lets these queued requests be found together in the shared queue.
        jsonObjReq.tag = TAG
        VolleyRequest.getInstance(mContext).addToRequestQueue(jsonObjReq)
    }

    // START LOADING DATA
    // ==========================================

    private fun loadAggregatedFeed(pageNo: Int) {
        Log.d(TAG, "loadAggregatedFeed: $pageNo")
        val application = mActivity.application
        // A new view model is made for each page, with the page number and pageSize fixed when it
        // is built.
        val aggModel = AggregatedFeedViewModel(application, pageNo, pageSize)
        // The observer is tied to the activity's lifecycle. Each non-null result replaces
        // aggregatedFeed and is shown right away.
        aggModel.getAggregatedFeed_2().observe(mActivity, Observer { response ->
            if(response!=null){
                Log.d(TAG, "loadAggregatedFeed: ${response.lastOrNull()?.attributes?.postTitle} ${response.lastOrNull()?.attributes?.publishedDateTime}")
                aggregatedFeed = response
                presentLatestData()
            }
        })
    }

    // get fixtures for the first saved team
    private fun getFixturesData(){
        Log.d(TAG, "getFixturesData: ")
        // Fixtures are fetched for the first entry of the saved teams list, and none without one.
        val favTeamID = StorageUtil.getInstance(mContext).savedTeamsListData?.firstOrNull()?.teamID ?: return
        // The team ID is fixed into the view model when it is built, and getFixtures starts the
        // request.
        val application = mActivity.application
        val vModel = FixturesViewModel(application, favTeamID)
        vModel.getFixtures(null)
        // Observing with the view's lifecycle stops delivery once the view is destroyed.
        vModel.fixturesResponse.observe(viewLifecycleOwner) { response ->
            // A failed request gives null: nothing is stored and nothing reloads.
            if (response == null) return@observe
            upcomingFixtureList = response.body
            val GSON = Gson()
            val json = GSON.toJson(
                response.body,
                object : TypeToken<List<Fixture>>() {}.type
            )

            // The list is stored as JSON with its generic type kept by the TypeToken.
            StorageUtil.getInstance(mContext).saveFixtureList(json)
            // A successful fixtures load restarts the news chain, which ends in a new
            // presentation.
            loadFeaturedNewsList()
        }
    }

    private fun loadFeaturedNewsList() {
        Log.d(TAG, "loadFeaturedNewsList: ")
        val builder = Uri.Builder()
        builder.encodedPath(mContext.getString(R.string.base_api_url) + mContext.getString(R.string.news_list_url))
        // Asks for the first 20 featured stories.
        builder.appendQueryParameter("pageNumber", "0")
        builder.appendQueryParameter("pageSize", "20")
        builder.appendQueryParameter("featured", "true")
        val url = builder.build().toString()
        Log.d(TAG, url)
        val jsonObjReq = JsonObjectRequest(
            Request.Method.GET, url, null,
            { response ->
                Log.d(TAG, response.toString())
                try {
                    val gson = Gson()
                    // A missing body key throws JSONException. That skips the save and the video
                    // search, so the chain stops here.
                    featuredNewsList = gson.fromJson(
                        response.getString("body"),
                        object : TypeToken<List<News>>() {}.type
                    )
                    // The raw body string is stored, which addFeaturedNews later reads back.
                    StorageUtil.getInstance(mContext)?.saveFeaturedNewsList(response.getString("body"))
                    // Starts the next step of the chain. Its result arrives in
                    // videoSearchCallback.
                    val videoProvider = Videos2Manager.getInstance(mContext).videosProvider
                    videoProvider.videoSearch(
                        mContext,
                        null,
                        arrayOf("title", "tagData.searchTags", "tagData.tags"),
                        null,
                        videoSearchCallback,
                        0,
                        10
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            { error -> //TODO: Handle error
                Log.d(TAG, error.toString())
            })
        jsonObjReq.retryPolicy =
            DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        VolleyRequest.getInstance(mContext).addToRequestQueue(jsonObjReq)
    }

    private fun loadRoverExperiences() {
        Log.d(TAG, "loadRoverExperiences: ")
        val builder = Uri.Builder()
        builder.encodedPath(mContext.getString(R.string.rover_web_api))
        val url = builder.build().toString()
        Log.d(TAG, url)
        val jsonObjReq = JsonObjectRequest(
            Request.Method.GET, url, null,
            { response ->
                Log.d(TAG, response.toString())
                val gson = Gson()
                try {
                    // A parse failure is only logged, and the chain still goes on to sponsors.
                    roverExperiences =
                        gson.fromJson(response.getString("body"), object : TypeToken<List<RoverExperience>>() {}.type)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Sponsors are loaded only after this request succeeds.
                loadHomepageSponsors()
            },
            { error -> //TODO: Handle error
                Log.d(TAG, error.toString())
                // A network error skips the sponsor step and presents straight away with the
                // sponsors as they are.
                presentLatestData()
            })
        jsonObjReq.retryPolicy =
            DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        jsonObjReq.tag = TAG
        VolleyRequest.getInstance(mContext).addToRequestQueue(jsonObjReq)
    }

    private fun loadHomepageSponsors() {
        Log.d(TAG, "loadHomepageSponsors: ")
        val builder = Uri.Builder()
        builder.encodedPath(mContext.getString(R.string.home_page_sponsors_api))
        val url = builder.build().toString()
        Log.d(TAG, url)
        // With an empty sponsor URL, no request is made, and this chain ends without calling
        // presentLatestData.
        if (url.isNotEmpty()) {
            val jsonObjReq = JsonObjectRequest(
                Request.Method.GET, url, null,
                { response ->
                    Log.d(TAG, response.toString())
                    try {
                        // Each sponsor block is looked up in turn. If one is missing, the sponsors
                        // after it keep their earlier values.
                        val homepageJSON = response.getJSONObject("homepage")
                        val homepageCustomJSON = homepageJSON.getJSONObject("customFields")

                        val advert_topstories =
                            homepageCustomJSON.getJSONObject("advert_topstories")
                        sponsorTopStories = getHomepageSponsor("topstories", advert_topstories)

                        val advert_favouriteplayers =
                            homepageCustomJSON.getJSONObject("advert_favouriteplayers")
                        sponsorFavouritePlayers =
                            getHomepageSponsor("favouriteplayers", advert_favouriteplayers)

                        val advert_evertontv =
                            homepageCustomJSON.getJSONObject("advert_evertontv")
                        sponsorTV = getHomepageSponsor("evertontv", advert_evertontv)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Success and failure both end in a presentation, so the screen is refreshed
                    // even without sponsor data.
                    presentLatestData()
                },
                { error -> //TODO: Handle error
                    Log.d(TAG, error.toString())
                    presentLatestData()
                })
            jsonObjReq.retryPolicy =
                DefaultRetryPolicy(
                    5000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
            jsonObjReq.tag = TAG
            VolleyRequest.getInstance(mContext).addToRequestQueue(jsonObjReq)
        }
    }

    /**
     * The JSON keys are made by joining the sponsor name and a suffix. For example, "topstories"
     * reads topstories_enabled, topstories_imagepath and topstories_link.
     */
    private fun getHomepageSponsor(name: String, jsonObject: JSONObject): Sponsor {
        val sponsor = Sponsor()
        try {
            sponsor.name = name
            // The boolean flag is stored as 1 for true and 0 for false.
            sponsor.active =
                if (jsonObject.getBoolean("${name}_enabled")) 1 else 0
            sponsor.imageKey = jsonObject.getString("${name}_imagepath")
            sponsor.link = jsonObject.getString("${name}_link")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // A Sponsor is returned even on a parse error, with only the fields set before the failing
        // key.
        return sponsor
    }

    /**
     * The same receiver object is registered once for each of the three actions, so one unregister
     * call in onDestroy removes all of them.
     */
    private fun registerBroadcastReceivers() {
        // Get a local broadcast manager instance
        LocalBroadcastManager.getInstance(mContext)
            .registerReceiver(mMessageReceiver, IntentFilter("rover-campaigns-unread-message-count"))
        LocalBroadcastManager.getInstance(mContext)
            .registerReceiver(mMessageReceiver, IntentFilter("login-successful"))
        LocalBroadcastManager.getInstance(mContext)
            .registerReceiver(mMessageReceiver, IntentFilter("logout-successful"))
    }
    // ON CLICK LISTENERS ======================================

    override fun FavPlayerClicked(player: Player) {
        // The bottom sheet gets the player that was clicked along with the full list loaded for
        // the screen.
        val bottomSheetFragment: EFC_PlayerBottomSheetFragment =
            EFC_PlayerBottomSheetFragment.newInstance(player, favouritePlayers, "Both")
        bottomSheetFragment.show(childFragmentManager, "PlayerBottomSheetFragment")
    }

    override fun onVideoClicked(videoData: Videos2Data) {
        Videos2Manager.getInstance(mContext).videosProvider.onVideoClicked(
            activity, videoData,
            null
        )
    }

    override fun onFixtureClicked(f: Fixture, isFeatured: Boolean) {
        // GA
        val properties: MutableMap<String, String> = HashMap()
        properties["Match_ID"] = f.matchID
        // The title is made from the first two teamData entries, giving for example "Home v Away",
        // so at least two entries are needed.
        val title = f.teamData!![0].teamName + " v " + f.teamData!![1].teamName
        properties["Match_Title"] = title

        // Featured-match taps and list taps are reported as different events with the same
        // properties.
        if (isFeatured) {
            AnalyticsManager.getInstance(mContext)
                .sendEvent("Latest_Featured_Match_Button", properties)
        } else {
            AnalyticsManager.getInstance(mContext)
                .sendEvent("Latest_Match_List_Selected", properties)
        }
        // An external match-centre link takes precedence and opens in a custom tab, skipping the
        // in-app match centre.
        if (f.mediaAssets != null && f.mediaAssets!!.externalMatchCentre != null) {
            val chromeTabLauncher: ChromeTabLauncher = ChromeTabLauncher.getInstance(activity)
            val link: Uri = Uri.parse(f.mediaAssets!!.externalMatchCentre)
            chromeTabLauncher.launchChromeTab(link)
        } else {
            // The in-app match centre opens only when it is not hidden and the match is neither
            // Postponed nor Abandoned.
            if (!f.hideAppMatchCentre && f.period != "Postponed" && f.period != "Abandoned") {
                getSingleMatch(f)
            }
        }
    }

    override fun onVideoViewAll() {
        AnalyticsManager.getInstance(mContext)
            .sendEvent("Latest_TV_View_All", null)
        (activity as MainActivity?)!!.goToVideos2Tab("Latest")
    }

    override fun onNewsViewAll() {
        // GA
        AnalyticsManager.getInstance(mContext)
            .sendEvent("Latest_Top_Story_View_All", null)
        // The news list opens as a detail fragment through loadDetailFragment.
        loadDetailFragment(NewsListFragment(), "EFC_NewsFragment")
    }

    override fun onRoverItemClicked(item: RoverExperience) {
        // GA
        val properties: MutableMap<String, String> = HashMap()
        properties["Rover_ID"] = item.roverID
        properties["Rover_Title"] = item.title
        AnalyticsManager.getInstance(mContext)
            .sendEvent("Latest_App_Exclusives_Selected", properties)
        (activity as MainActivity?)!!.setCurrentRoverExperience(item)
        // The experience is stored on MainActivity before it starts, and the activity cast must
        // not be null.
        RoverManager.getInstance(mContext).startExperience(mActivity, item.url)
    }

    override fun onRoverViewAll() {
        // GA
        AnalyticsManager.getInstance(mContext)
            .sendEvent("Latest_App_Exclusives_View_All", null)
        loadDetailFragment(EFC_RoverExperienceFragment(), "EFC_RoverExperiencesFragment")
    }

    override fun onSponsorClicked(link: String) {
        val chromeTabLauncher: ChromeTabLauncher = ChromeTabLauncher.getInstance(activity)
        val uri: Uri = Uri.parse(link)
        // The tab opens before the analytics event is sent, and both use the same link string.
        chromeTabLauncher.launchChromeTab(uri)

        // GA
        val properties: MutableMap<String, String> = HashMap()
        properties["Ad_Link"] = link
        AnalyticsManager.getInstance(mContext)
            .sendEvent("Latest_Ad_Selected", properties)
    }

    fun startRepeatingTask() {
        // Runs the task at once rather than after a delay, so on resume the featured match and
        // live events refresh immediately.
        mHandlerTask.run()
    }

    fun stopRepeatingTask() {
        // Removes the pending repost, which ends the loop until the next onResume.
        mHandler.removeCallbacks(mHandlerTask)
    }

    /**
     * The Handler is built without an explicit Looper, so it posts to the thread that creates the
     * fragment.
     */
    var mHandler = Handler()
    var mHandlerTask: Runnable = object : Runnable {
        override fun run() {
            updateFeaturedMatch()
            getLiveEvents()
            // Each run schedules the next one, giving a refresh every INTERVAL ms while resumed.
            mHandler.postDelayed(this, INTERVAL.toLong())
        }
    }

    override fun onRefresh() {
        // Without a network connection the host shows its no-internet screen and nothing reloads.
        // Otherwise the list is rebuilt, the feed from its first page, and the spinner stays on
        // until presentLatestData turns it off.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            (mActivity as MainActivity?)!!.showNoInternetFragment()
        } else {
            binding.latestSwipeRefresh.setRefreshing(true)
            newList = true
            pageNumber = 1
            endOfList = false
            loadAggregatedFeed(pageNumber)
            // Fixtures are reloaded alongside the feed, and their result restarts the news chain.
            getFixturesData()
        }
    }

    override fun onDestroy() {
        // The receivers registered in onViewCreated are removed here, using the same context.
        super.onDestroy()

        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver)
    }

    private fun getSingleMatch(f: Fixture) {
        binding.latestSwipeRefresh.setRefreshing(true)
        // The team ID sent is the home team's when the fixture is a home match, and the away
        // team's otherwise.
        var teamID = if (f.homeOrAway == "Home") f.homeTeamID else f.awayTeamID
        val retrofit: Retrofit = RetrofitApiManager.getInstance(mContext).getGamechangerAPI(
            resources.getString(R.string.base_api_url)
        )!!
        val gamechangerAPIService: GamechangerEndpoints =
            retrofit.create(GamechangerEndpoints::class.java)
            // The season ID is sent as a string together with the match and the chosen team ID.
            val call = gamechangerAPIService.getFixture(f.matchID, f.seasonID.toString(), teamID)
        call.enqueue(object : Callback<SingleFixtureResponse> {
            override fun onResponse(
                call: Call<SingleFixtureResponse>,
                response: Response<SingleFixtureResponse>
            ) {
                Log.d(TAG, response.raw().toString())
                // A null fixture body (or none, on an error reply) opens nothing, nor does a reply
                // that lands once the screen has gone. The spinner is stopped on success and on
                // failure alike.
                if (response.body()?.body != null && activity != null) {
                    sendToMatchCentre(response.body()!!.body)
                }
                // This runs for every response, including error replies, so the spinner started
                // above always stops.
                binding.latestSwipeRefresh.setRefreshing(false)
            }

            override fun onFailure(call: Call<SingleFixtureResponse>, t: Throwable) {
                Log.d(TAG, "onFailure: $t")
                binding.latestSwipeRefresh.setRefreshing(false)
            }
        })
    }

    /**
     * A null fixture is ignored, so the callers that may pass null open nothing.
     */
    private fun sendToMatchCentre(data: Fixture?) {
        if (data != null) {
            val viewIntent = Intent(mContext, MatchCentreActivity::class.java)
            val viewMatch = Bundle()
            // The fixture is passed as a Serializable under FIXTURE_DATA, the key
            // MatchCentreActivity is started with.
            viewMatch.putSerializable("FIXTURE_DATA", data)
            viewIntent.putExtras(viewMatch)
            startActivity(viewIntent)
        }
    }

    /**
     * Only the account button is wired to this listener, in setupViews.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.latest_toolbar_account) {
            AnalyticsManager.getInstance(mContext)
                .sendEvent("Latest_Account_Button", null)
            loadDetailFragment(AccountFragmentNew(), "EFC_AccountFragment")
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume: ")
        // The refresh loop runs only while the fragment is resumed, and onPause stops it.
        startRepeatingTask()
        // GA
        AnalyticsManager.getInstance(mContext)
            .sendEvent("Latest_Screen_Views", null)
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause: ")
        stopRepeatingTask()
    }

    // HANDLE LIVE STREAMLINE CALENDAR EVENT
    override fun GetLiveEventsSuccess(response: List<Videos2Data>, liveNow: Boolean) {
        Log.d(TAG, "GetLiveEventsSuccess: $liveNow")
        // Both values are read only when the list is rebuilt. Until then, an update changes only
        // the match-tabs data passed on the next rebuild.
        calendarEventsLiveNow = liveNow
        calendarEvents = response
        // This runs every minute through the refresh loop. Unless newList is set, it only restores
        // the scroll position and finishes loading.
        presentLatestData()
    }

    override fun GetLiveEventsError() {
        Log.d(TAG, "GetLiveEventsError: ")
    }

    private fun getLiveEvents() {
        Log.d(TAG, "getLiveEvents: ")
        // The result comes back to GetLiveEventsSuccess or GetLiveEventsError on this fragment.
        Videos2Manager.getInstance(mContext).videosProvider
            .getLiveEvents(activity, this)
    }

    override fun onNewsItemClicked(v: View?, item: News?) {
        if (item != null) {
            Log.d(TAG, "News item was clicked")
            // GA
            val properties: MutableMap<String, String> = HashMap()
            properties["News_ID"] = item.postID
            val title = item.postTitle
            properties["News_Title"] = title
            AnalyticsManager.getInstance(mContext)
                .sendEvent("Latest_Top_Story_Selected", properties)

            // Start NativeNewsActivity passing our news data
            val loadNewsActivityIntent = Intent(activity, NativeNewsActivity::class.java)
            // Send the data to NativeNewsActivity
            val bundle = Bundle()
            // The story is passed as a Serializable under NEWS_ITEM, and the slide transition
            // applies to this launch.
            bundle.putSerializable("NEWS_ITEM", item)
            loadNewsActivityIntent.putExtras(bundle)
            startActivity(loadNewsActivityIntent)
            mActivity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
        }
    }

    override fun onVideoItemClicked(video: String?) {
        Log.d(TAG, "onStreamlineItemClicked: $video")
        // Both video-by-ID taps go through the same VideosProvider call with the host activity.
        Videos2Manager.getInstance(context).videosProvider.onVideoByID(activity, video)
    }

    override fun onStreamlineItemClicked(video: String?) {
        Log.d(TAG, "onStreamlineItemClicked: $video")
        Videos2Manager.getInstance(context).videosProvider.onVideoByID(activity, video)
    }

    override fun onPromoItemClicked(item: AggregatedFeedItemAttributes?) {
        // GA
        val properties: MutableMap<String, String> = HashMap()
        // The item must not be null. Its title and url are used both for analytics and to open the
        // link.
        properties["Promo_Title"] = item!!.title
        properties["Promo_Link"] = item.url
        properties["Promo_Location"] = "Content Feed"
        AnalyticsManager.getInstance(mContext)
            .sendEvent("Promo_Selected", properties)

        // This cast relies on mContext, which comes from requireContext, being the host activity.
        val chrome: ChromeTabLauncher = ChromeTabLauncher.getInstance(mContext as Activity)
        val siteUrl: Uri = Uri.parse(item.url)
        chrome.launchChromeTab(siteUrl)
    }

    override fun onMatchItemClicked(matchData: MatchData?) {
        // Postponed and Abandoned matches open nothing and send no event.
        if(matchData?.period != "Postponed" && matchData?.period != "Abandoned") {
            // The full fixture is fetched by FixturesDataService, and its notifySingleMatch
            // callback opens the match centre.
            fixturesDataService!!.getSingleMatch(matchData)

            // GA
            val properties: MutableMap<String, String> = HashMap()
            properties["Match_ID"] = matchData?.matchID ?: ""
            val title: String? = matchData?.teamData?.get(0)?.teamName + " v " + matchData?.teamData?.get(1)?.teamName
            properties["Match_Title"] = title!!
            AnalyticsManager.getInstance(mContext)
                .sendEvent("Latest_Match_Selected", properties)
        }
    }

    override fun onStreamPlayWatch(
        streamFixture: StreamFixture?,
        item: MediaDatum?,
        kSession: String?
    ) {
        TODO("Not yet implemented")
    }

    override fun onStreamPlayListen(
        streamFixture: StreamFixture?,
        item: MediaDatum?,
        kSession: String?
    ) {
        TODO("Not yet implemented")
    }

    override fun onStreamLocked() {
        TODO("Not yet implemented")
    }

    override fun onSocialClicked(url: String?) {
        TODO("Not yet implemented")
    }

    override fun FanEngagement_StartShare(fixture: Fixture?) {
        TODO("Not yet implemented")
    }

    override fun FanEngagement_StartScorePredictor(fixture: Fixture?) {
        TODO("Not yet implemented")
    }

    override fun SponsorClicked(link: String?) {
        TODO("Not yet implemented")
    }

    override fun onStreamplayLive() {
        TODO("Not yet implemented")
    }

    /**
     * Switches the host to its videos tab with the Live filter.
     */
    override fun CalendarEventLiveNow() {
        (activity as MainActivity).goToVideos2Tab("Live")
    }

    /**
     * Selects the matches item in the host's bottom navigation.
     */
    override fun onFixturesViewAll() {
        (activity as MainActivity).setSelectedItem(R.id.navigation_matches_v2)
    }

    override fun NewsViewAll() {
    }

    override fun FeaturedMatchBuy() {
    }

    override fun FeaturedMatchLogin() {
    }

    override fun socialLinkOpened() {
        TODO("Not yet implemented")
    }

    override fun FeaturedMatchWatch(f: Fixture?) {
    }

    override fun FeaturedMatchListen(f: Fixture?) {
    }

    override fun FeaturedMatchPackages() {
    }

    override fun FeaturedMatchStarted(f: Fixture?) {
    }

    override fun FeaturedMatchCentre(f: Fixture?) {
    }

    companion object {
        /**
         * The refresh period in milliseconds: 60000 ms, or one minute, between runs of
         * mHandlerTask.
         */
        private const val INTERVAL =
            60000 // 1 min
    }
}
