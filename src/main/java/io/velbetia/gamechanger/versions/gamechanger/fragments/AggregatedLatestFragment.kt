/*
 * Builds the home "latest" feed screen: a list of header items (hero news, featured match, live
 * stream fixtures, fixture tabs, a news header) collected in the shared companion list pagingData,
 * followed by a paged news feed the adapter receives from NewsViewModel. Settings are read in
 * onCreate. onViewCreated then starts a chain of calls that runs either the match-day takeover or
 * the hero views, then loadStreamPlay, loadStreamPlayLive, loadAggregatedFixtures and
 * loadAggregatedFeed, each step appending to pagingData before calling the next. While resumed, a
 * Handler polls live video events every minute and slides a collapsible header open or shut. Login
 * and logout broadcasts rebuild the whole feed through onRefresh.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.GamechangerApplication
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.aggregate_latest_new.AggregatedListener
import io.velbetia.gamechanger.auth.LoginManager
import io.velbetia.gamechanger.databinding.FragmentAggregatedLatestBinding
import io.velbetia.gamechanger.helpers.AnalyticsManager
import io.velbetia.gamechanger.helpers.ChromeTabLauncher
import io.velbetia.gamechanger.helpers.SponsorManager
import io.velbetia.gamechanger.models.SponsorLocation
import io.velbetia.gamechanger.models.aggregatedfeed.AggregatedFeedItemAttributes
import io.velbetia.gamechanger.models.aggregatedfeed.MatchData
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.models.match_centre.ScorePrediction
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.models.retrofitresponses.StreamPlayResponse
import io.velbetia.gamechanger.models.stream_play.MediaDatum
import io.velbetia.gamechanger.models.stream_play.StreamFixture
import io.velbetia.gamechanger.models.stream_play.StreamPlayFeed
import io.velbetia.gamechanger.news_article.NativeNewsActivity
import io.velbetia.gamechanger.paging.AggregatedLatestLoadStateAdapter
import io.velbetia.gamechanger.retrofit.RetrofitApiManager
import io.velbetia.gamechanger.retrofit.interfaces.GamechangerEndpoints
import io.velbetia.gamechanger.retrofit.interfaces.StreamAMGEndpoints
import io.velbetia.gamechanger.utils.DateUtil
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.av.data.FixturesDataService
import io.velbetia.gamechanger.versions.gamechanger.activities.VideoPlayerActivity
import io.velbetia.gamechanger.versions.gamechanger.activities.MatchCentreActivity
import io.velbetia.gamechanger.versions.gamechanger.activities.ScorePredictorActivity
import io.velbetia.gamechanger.versions.gamechanger.activities.ShareDialogActivity
import io.velbetia.gamechanger.versions.gamechanger.adapters.AggregatedLatestAdapter
import io.velbetia.gamechanger.videos2.Videos2Manager
import io.velbetia.gamechanger.videos2.VideosProvider
import io.velbetia.gamechanger.videos2.models.Videos2Data
import io.velbetia.gamechanger.videos2.ui.view_holders.latest.LatestLiveEventsAdapter
import io.velbetia.gamechanger.viewmodels.AggregatedViewModel
import io.velbetia.gamechanger.viewmodels.NewsViewModel
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.abs

class AggregatedLatestFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in onCreateView; reading binding before that throws, because the property is lateinit.
     */
    private lateinit var _binding: FragmentAggregatedLatestBinding
    private val binding get() = _binding

    private lateinit var aggregatedViewModel: AggregatedViewModel
    private lateinit var newsViewModel: NewsViewModel
    /**
     * Created again on every setupRecycler call, so a refresh swaps in a fresh adapter rather than
     * reusing the old one.
     */
    internal lateinit var adapter: AggregatedLatestAdapter

    // featuredNews/match both store the last saved value
    private var featuredMatch: Fixture? = null
    private var featuredNewsList: List<News>? = null
    /**
     * Read from storage in getAppNewsSettings; when true, loadHeroes treats the featured match as
     * absent and never shows the day-of-match views.
     */
    private var seasonEnded = false
    private var showNewsHero = false
    private var showNewsSingle = false
    private var aggregatedFixturesEnabled = false
    private var streamPlayLiveEnabled = false
    private var streamPlayLiveFound = false
    private var sponsorLocation: SponsorLocation? = null
    /**
     * Holds a Configuration.ORIENTATION_* value; -1 only until getAppNewsSettings runs.
     */
    private var orientation = -1
    private var isTablet = false
    /**
     * Grid column count used on tablets: 1 on phones, 2 in tablet portrait, 3 in tablet landscape.
     */
    private var columns = 2
    /**
     * Nullable because loadHeroes reads it through context?.resources; a null compares unequal to
     * false, so the condensed branch is taken and the news header is left out.
     */
    private var isCondensedMatchEnabled: Boolean? = false
    private var fixturesDataService: FixturesDataService? = null
    /**
     * Registered in onCreate. FanEngagement_StartShare and FanEngagement_StartScorePredictor
     * launch through it, so their results come back to the callback built in
     * createActivityListener.
     */
    private var someActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Set by the listener when a social link is opened; the next login or logout broadcast is then
     * ignored once and the flag is cleared.
     */
    private var socialLinkOpened: Boolean? = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the columns calculation below, because it sets isTablet and orientation.
        getAppNewsSettings()
        // Worked case: a tablet in landscape gives 3 columns, a tablet in portrait gives 2, a
        // phone gives 1.
        columns = if (isTablet) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) 3 else 2
        } else 1
        // registerForActivityResult has to be called while the fragment is being created, before
        // it starts, which is why this happens in onCreate and not on click.
        createActivityListener()
        // Reload the feed when the user logs in or out
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(mMessageReceiver, IntentFilter("login-successful"))
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(mMessageReceiver, IntentFilter("logout-successful"))
        // The callback object passed here receives featured-match updates and the single match
        // fetched when a match card is tapped.
        fixturesDataService = FixturesDataService(fixturesDataCallback, context,
            GamechangerApplication.instance, this)
    }

    /**
     * Loads cached feed data from StorageUtil and feature switches from resources into fields. The
     * build steps read these fields later and never go back to storage, so a refresh sees new
     * cached values only after onCreate runs again.
     */
    private fun getAppNewsSettings() {
        featuredMatch = StorageUtil.getInstance(requireContext()).getFeaturedMatch()
        featuredNewsList = StorageUtil.getInstance(requireContext()).getFeaturedNewsList()
        streamPlayFeed = StorageUtil.getInstance(requireContext()).getStreamPlayFeed()
        showNewsHero = requireContext().resources.getBoolean(R.bool.aggregated_show_news_hero)
        showNewsSingle = requireContext().resources.getBoolean(R.bool.aggregated_featured_news_show_single)
        streamPlayLiveEnabled = requireContext().resources.getBoolean(R.bool.stream_play_live_enabled)
        aggregatedFixturesEnabled = requireContext().resources.getBoolean(R.bool.aggregated_fixtures_enabled)
        seasonEnded = StorageUtil.getInstance(requireContext()).getSeasonEnded()
        sponsorLocation = SponsorManager.getInstance(requireContext()).getSponsorLocation("homepageNews_App")
        isTablet = requireContext().resources.getBoolean(R.bool.is_tablet)
        orientation = requireContext().resources.configuration.orientation
        // Sets the companion BASE_URL; until this has run on some instance, reading BASE_URL
        // throws because it is lateinit.
        BASE_URL = requireContext().getString(R.string.aggregated_feed_api)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentAggregatedLatestBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter has to exist before setupViewModel, because loadAggregatedFeed submits data
        // to it.
        setupRecycler()
        setupViewModel()
        setupAccountButton()
        // A pull to refresh calls onRefresh, which rebuilds the adapter and the whole header list.
        binding.latestSwipeRefresh.setOnRefreshListener(this)
        binding.appbar.addOnOffsetChangedListener(onOffsetChangedListener)
    }

    /**
     * Requests featured news with the count from resources and a true flag. The reply is only
     * logged; nothing from it is added to pagingData or stored.
     */
    private fun loadFeaturedNews() {
        val retrofit = RetrofitApiManager.getInstance(GamechangerApplication.instance)
            .getGamechangerAPI(requireContext().resources.getString(R.string.base_api_url) + "/")
        val service = retrofit?.create(GamechangerEndpoints::class.java)
        val fetchLimit = requireContext().resources.getInteger(R.integer.featured_news_count)
        // The limit goes out as a string, e.g. a resource value of 5 becomes "5".
        val call = service?.getNewsList(fetchLimit.toString(), true)
        call?.enqueue(object : Callback<NewsViewModel.NewsListResponse> {
            override fun onResponse(call: Call<NewsViewModel.NewsListResponse>,
                                    response: Response<NewsViewModel.NewsListResponse>) {
                Log.d("AggregatedLatestFrag", "loadFeaturedNews: " + response.code())
            }

            override fun onFailure(call: Call<NewsViewModel.NewsListResponse>, t: Throwable) {
                Log.d("AggregatedLatestFrag", "loadFeaturedNews-onFailure: $t")
            }
        })
    }

    /**
     * Match-day takeover path, used in place of loadHeroes when match_day_takeover_enabled is
     * true.
     */
    private fun loadMatchDayTakeOver() {
        Log.d("AggregatedLatestFrag", "loadMatchDayTakeOver: ")
        aggregatedViewModel.buildMatchDayTakeoverRequest()
        // The observer is tied to the view lifecycle, and each emission runs the rest of the chain
        // again, so a second emission appends a second set of items to pagingData.
        aggregatedViewModel.matchDayTakeOverData.observe(viewLifecycleOwner) { response ->
            if (response.first != null) {
                // The takeover item goes in first, ahead of anything the later steps add.
                pagingData.add(response)
            }
            // The fixtures flag is read from resources again here rather than from
            // aggregatedFixturesEnabled; both come from the same boolean resource.
            if (requireContext().resources.getBoolean(R.bool.aggregated_fixtures_enabled)) {
                loadStreamPlay()
            } else {
                loadFeaturedNews()
            }
        }
    }

    /**
     * Fetches the stream play feed, caches it as JSON and either checks for live media or adds the
     * feed as one item. Every outcome, including an empty URL, a null body, an exception or a
     * network failure, ends in loadAggregatedFixtures, so the feed is always continued.
     */
    private fun loadStreamPlay() {
        val url = requireContext().getString(R.string.stream_amg_stream_play_url)
        // An empty URL resource switches the feature off and skips the network call entirely.
        if (url.isNotEmpty()) {
            val service = RetrofitApiManager.getInstance(GamechangerApplication.instance)
                    .getStreamPlayApi(
                            requireContext().resources.getString(R.string.stream_amg_stream_play_url) + "/")
                    ?.create(StreamAMGEndpoints::class.java)
            val streamPlayUrl = requireContext().resources.getString(R.string.stream_amg_stream_play_url) + "/"
            // The same URL serves as the Retrofit base URL and as the request URL.
            val call = service?.getStreamPlayFeed(streamPlayUrl)
            call?.enqueue(object : Callback<StreamPlayFeed?> {
                override fun onResponse(call: Call<StreamPlayFeed?>, response: Response<StreamPlayFeed?>) {
                    try {
                        // The body is saved before the null check; Gson serialises a null body to
                        // "null", so the cached value is replaced even when the reply carries
                        // nothing.
                        StorageUtil.getInstance(requireContext())
                                .saveStreamPlayFeed(Gson().toJson(response.body()))
                        streamPlayFeed = response.body()
                        if (streamPlayFeed != null) {
                            // With live checks on, the feed itself is not added; only fixtures
                            // found live are added later by checkForLiveStreams.
                            if (streamPlayLiveEnabled) {
                                loadStreamPlayLive()
                            } else {
                                // A feed with no fixtures adds nothing, so the adapter never gets
                                // an empty stream play item.
                                if (streamPlayFeed!!.streamFixtures.isNotEmpty()) {
                                    pagingData.add(streamPlayFeed!!)
                                }
                                loadAggregatedFixtures()
                            }
                        } else {
                            loadAggregatedFixtures()
                        }
                    } catch (e: Exception) {
                        Log.d("AggregatedLatestFrag", "loadStreamPlay:$e")
                        // The feed goes on without the live streams, as it does without a body.
                        if (view != null) loadAggregatedFixtures()
                    }
                }

                override fun onFailure(call: Call<StreamPlayFeed?>, t: Throwable) {
                    Log.d("AggregatedLatestFrag", "onFailure: " + t.message)
                    if (view != null) loadAggregatedFixtures()
                }
            })
        } else {
            loadAggregatedFixtures()
        }
    }

    private fun loadStreamPlayLive() {
        // Only the URL of the first media item of the first fixture with media is polled. The
        // recursive walk then takes over from that fixture's first item.
        val fixtureIndex = streamPlayFeed!!.streamFixtures.indexOfFirst { it.mediaData.isNotEmpty() }
        // -1 means no fixture has any media, and the live check is skipped.
        if (fixtureIndex >= 0) {
            val mediaDataIndex = 0
            // mediaDataIndex is fixed at 0, so one request decides the live flag for every item
            // the walk marks.
            val streamPlayUrl = getStreamPlayUrl(fixtureIndex, mediaDataIndex)
            val service: StreamAMGEndpoints? = RetrofitApiManager.getInstance(GamechangerApplication.instance)
                    .getStreamPlayApi(
                            requireContext().resources.getString(R.string.stream_amg_stream_play_url) + "/")
                    ?.create(StreamAMGEndpoints::class.java)
            val call = service?.getStreamPlayLive(streamPlayUrl)
            call?.enqueue(object : Callback<StreamPlayResponse?> {
                override fun onResponse(call: Call<StreamPlayResponse?>, response: Response<StreamPlayResponse?>) {
                    // A reply that lands after the screen has gone has nothing to update.
                    if (!isAdded) return
                    // An error reply has no body and counts as not live.
                    processLiveStreamResponse(fixtureIndex, mediaDataIndex, streamPlayFeed!!, response.body()?.isLive == true)
                    // Runs after processLiveStreamResponse, so live fixtures are already in
                    // pagingData and streamPlayLiveFound is set before loadAggregatedFixtures
                    // reads it.
                    loadAggregatedFixtures()
                }

                override fun onFailure(call: Call<StreamPlayResponse?>, t: Throwable) {
                    Log.d("AggregatedLatestFrag", "loadStreamPlayLive-onFailure: $t")
                    // As a reply that is not live: the feed goes on without the live streams.
                    if (view != null) loadAggregatedFixtures()
                }
            })
        } else {
            loadAggregatedFixtures()
        }
    }

    // Marks the media items as live, walking through the fixtures recursively
    private fun processLiveStreamResponse(fixtureIndex: Int, mediaDataIndex: Int,
                                          streamPlayFeed: StreamPlayFeed, hasLiveStream: Boolean) {
        // A fixture with empty mediaData is marked neither way, and the walk goes on past it. The
        // one check made stands for every item walked.
        if (streamPlayFeed.streamFixtures.isNotEmpty()) {
            // Worked trace with fixtures A (2 media), B (0 media) and C (1 media), starting at
            // (0,0): A and A.media[0] are marked, then (0,1) marks A.media[1], then (1,0) passes B
            // unmarked, then (2,0) marks C, and since no fixture follows C, checkForLiveStreams
            // runs.
            val mediaData =
                streamPlayFeed.streamFixtures[fixtureIndex].mediaData
            if (mediaData.isNotEmpty()) {
                streamPlayFeed.streamFixtures[fixtureIndex].setHasLiveMedia(hasLiveStream)
                streamPlayFeed.streamFixtures[fixtureIndex].mediaData[mediaDataIndex]
                        .setIsLiveStatus(hasLiveStream)
                Log.d("AggregatedLatestFrag", streamPlayFeed.streamFixtures[fixtureIndex].name + " ||| " + hasLiveStream)
            }
            // Only media indexes 0 and 1 are ever visited: after index 1 the walk moves to the
            // next fixture, so a third media item keeps whatever live status it had.
            if (mediaDataIndex == 0 && streamPlayFeed.streamFixtures[fixtureIndex].mediaData.size > 1) {
                Log.d("AggregatedLatestFrag", "Check next media item")
                processLiveStreamResponse(fixtureIndex, 1, streamPlayFeed, hasLiveStream)
            } else if (streamPlayFeed.streamFixtures.size > fixtureIndex + 1) {
                Log.d("AggregatedLatestFrag", "Poll next fixture")
                processLiveStreamResponse(fixtureIndex + 1, 0, streamPlayFeed, hasLiveStream)
            } else {
                Log.d("AggregatedLatestFrag", "Finished recursive live checks")
                // Runs once, at the end of the walk, so pagingData gets the live fixtures only
                // after every flag has been set.
                checkForLiveStreams(streamPlayFeed)
            }
        }
    }

    /**
     * Appends each fixture that has live media and whose start and end dates enclose the present,
     * as judged by DateUtil.isBetweenDates with a final argument of 0. Finding any one sets
     * streamPlayLiveFound, which moves the fixtures tabs after these items.
     */
    private fun checkForLiveStreams(streamPlayFeed: StreamPlayFeed?) {
        if (streamPlayFeed != null) {
            for (fixture in streamPlayFeed.streamFixtures) {
                if (fixture.hasLiveMedia() &&
                        DateUtil.isBetweenDates(requireContext(), fixture.startDate,
                                                fixture.endDate, 0)) {
                    streamPlayLiveFound = true
                    pagingData.add(fixture)
                }
            }
        }
    }

    /**
     * The caller must pass indexes that exist; the !! and list indexing throw on a missing feed or
     * an index out of range.
     */
    private fun getStreamPlayUrl(fixtureIndex: Int, mediaDataIndex: Int): String {
        val mediaDatum =
            streamPlayFeed!!.streamFixtures[fixtureIndex].mediaData[mediaDataIndex]
        val builder = Uri.Builder()
        // encodedPath takes the string as already encoded, so the URL comes back without being
        // escaped a second time.
        builder.encodedPath(mediaDatum.isLiveUrl)
        return builder.build().toString()
    }

    /**
     * Clears the state that the build steps append to or read. It must run before any step adds
     * items, or a rebuild would stack its items on top of the previous ones.
     */
    private fun resetPaging() {
        pagingData.clear()
        firstLoadComplete = false
        streamPlayLiveFound = false
        // Also empties the team list cached on the fixtures fragment, so the fixture tabs load
        // their teams again after a refresh.
        AggregatedFixturesFragment.TeamFixturesFragment.savedAggregatedTeams.clear()
    }

    /**
     * Entry point of the build chain, called from onViewCreated and onRefresh. The spinner turned
     * on here is turned off in loadAggregatedFeed.
     */
    private fun setupViewModel() {
        // The login receiver checks this flag, so broadcasts that arrive during a build are
        // ignored.
        binding.latestSwipeRefresh.isRefreshing = true
        newsViewModel = NewsViewModel(GamechangerApplication.instance)
        aggregatedViewModel = AggregatedViewModel(GamechangerApplication.instance)
        resetPaging()
        // Takeover and heroes are alternatives; both paths go on to loadStreamPlay, apart from the
        // takeover path with fixtures disabled.
        if (requireContext().resources.getBoolean(R.bool.match_day_takeover_enabled)) {
            loadMatchDayTakeOver()
        } else {
            loadHeroes()
        }
    }

    /**
     * Adds the fixtures tabs marker when enabled, then hands over to the paged feed.
     */
    private fun loadAggregatedFixtures() {
        Log.d("AggregatedLatestFrag", "loadAggregatedFixtures: ")
        // Worked case: with live checks on and two live fixtures found after a hero item,
        // pagingData has size 3 and the tabs are appended at index 3, after the live fixtures.
        // Otherwise the index is 0 and the tabs go before every hero item.
        val creationAdjustment = if (streamPlayLiveEnabled && streamPlayLiveFound) pagingData.size else 0
        if (aggregatedFixturesEnabled) {
            pagingData.add(creationAdjustment, AggregatedLatestAdapter.AGGREGATED_FIXTURES_TABS)
        }
        loadAggregatedFeed()
    }

    /**
     * Adds the news header pair (text plus sponsor location), stops the spinner, then starts
     * observing the paged news feed for the adapter.
     */
    private fun loadAggregatedFeed() {
        // Only add the News Header when the condensed match is not shown
        if (isCondensedMatchEnabled == false) {
            pagingData.add(Pair(requireContext().getString(R.string.aggregated_header_text), sponsorLocation))
        }
        // The spinner stops before any page has loaded; from here on the adapter's load state
        // footer shows progress.
        binding.latestSwipeRefresh.isRefreshing = false
        // The featured news list passed here has already been cut to one item when the condensed
        // match path ran.
        viewLifecycleOwner.lifecycleScope.launch {
            newsViewModel
                    .getAggregatedFeed(featuredNewsList)
                    .observe(viewLifecycleOwner) { feed ->
                        adapter.submitData(viewLifecycleOwner.lifecycle, feed)
                    }
        }
    }

    /**
     * Wraps the adapter with a load state footer, so the footer item follows the paged content.
     */
    private fun setupRecycler() {
        adapter = AggregatedLatestAdapter(requireContext(), this, aggregatedListener)
        binding.latestRecycler.layoutManager = getRecyclerLayoutManager()
        // The RecyclerView holds the wrapped adapter, not adapter itself; the span lookup still
        // asks adapter for view types.
        binding.latestRecycler.adapter = adapter.withLoadStateFooter(
                AggregatedLatestLoadStateAdapter())
    }

    /**
     * Picks which hero items head the feed, then always continues with loadStreamPlay. The
     * resource is read again on each call, so isCondensedMatchEnabled follows the current
     * resources.
     */
    private fun loadHeroes() {
        isCondensedMatchEnabled = context?.resources?.getBoolean(R.bool.condensed_match_hero_enabled)
        if (isCondensedMatchEnabled == false) {
            Log.d("AggregatedLatestFrag", "loadHeroes: ")
            // A featured match counts only while the season has not ended; otherwise the
            // non-match-day or single news views are used.
            if (featuredMatch != null && !seasonEnded) {
                // Worked case: a match on a later day with the news hero on and single news off
                // gives addNonMatchDayViews. A match today with single news off gives
                // addDayOfMatchViews, whatever the hero setting is.
                if (!DateUtil.matchIsToday(requireContext(), featuredMatch!!.kickOffUTC) && showNewsHero) {
                    if (!showNewsSingle) {
                        addNonMatchDayViews()
                    } else {
                        addSingleNewsViews()
                    }
                } else if (!showNewsSingle) {
                    addDayOfMatchViews(featuredMatch!!)
                } else {
                    addSingleNewsViews()
                }
            } else if (!showNewsSingle) {
                addNonMatchDayViews()
            } else {
                addSingleNewsViews()
            }
        } else {
            loadCondensedMatch()
        }
        loadStreamPlay()
    }

    /**
     * Adds the featured match and, with the news hero on, the first featured news item.
     */
    private fun loadCondensedMatch() {
        Log.d("AggregatedLatestFrag", "loadCondensedMatch: ")
        if (featuredMatch != null) {
            pagingData.add(featuredMatch!!)
        }
        if (featuredNewsList != null) {
            if (featuredNewsList!!.isNotEmpty() && showNewsHero) {
                pagingData.add(featuredNewsList!![0])
                // Cuts the list down to the first item, so the paged feed later receives one
                // featured story. For example, 5 stories become [story 0].
                featuredNewsList = featuredNewsList!!.subList(0, 1)
            }
        }
    }

    /**
     * With the hero on, the first story becomes the hero and the rest are added as a single list
     * item; with it off, the whole list is one item. A null or empty list adds nothing.
     */
    private fun addNonMatchDayViews() {
        Log.d("AggregatedLatestFrag", "addNonMatchDayViews: ")
        if (featuredNewsList != null) {
            if (featuredNewsList!!.isNotEmpty()) {
                if (showNewsHero) {
                    Log.d("AggregatedLatestFrag", "showNewsHero: ")
                    val newsHero = featuredNewsList!![0]
                    // Copied into a new ArrayList so the added item does not depend on the source
                    // list. With 4 stories, otherNews holds stories 1 to 3; with 1 story it is
                    // empty and is not added.
                    val otherNews: MutableList<News> = ArrayList(featuredNewsList!!.subList(1, featuredNewsList!!.size))
                    pagingData.add(newsHero)
                    if (otherNews.isNotEmpty()) {
                        pagingData.add(otherNews)
                    }
                } else {
                    pagingData.add(featuredNewsList!!)
                }
            }
        }
    }

    private fun addSingleNewsViews() {
        if (featuredNewsList != null) {
            if (featuredNewsList!!.isNotEmpty()) {
                if (showNewsHero) {
                    val newsHero = featuredNewsList!![0]
                    val otherNews: MutableList<News> = ArrayList(featuredNewsList!!.subList(1, featuredNewsList!!.size))
                    pagingData.add(newsHero)
                    if (otherNews.isNotEmpty()) {
                        pagingData.add(otherNews)
                    }
                } else {
                    pagingData.add(featuredNewsList!!)
                }
            }
        }
    }

    /**
     * Adds the fixture, then possibly the same fixture again for the score predictor, then the
     * whole featured news list as one item.
     */
    private fun addDayOfMatchViews(fixture: Fixture) {
        Log.d("AggregatedLatestFrag", "addDayOfMatchViews: ")
        pagingData.add(fixture)
        // Runs only on this path, where featuredMatch is known to be non-null, which the !! inside
        // relies on.
        enableScorePredictor()
        if (featuredNewsList != null) {
            pagingData.add(featuredNewsList!!)
        }
    }

    /**
     * This is the main listener for all the AggregatedFeed items
     */
    private val aggregatedListener: AggregatedListener = object : AggregatedListener {
        override fun onNewsItemClicked(v: View?, newsItem: News?) {
            val intent = Intent(activity, NativeNewsActivity::class.java)
            val bundle = Bundle()
            // The News object travels as a Serializable extra, so it has to stay serialisable.
            bundle.putSerializable("NEWS_ITEM", newsItem)
            intent.putExtras(bundle)
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
        }

        override fun onVideoItemClicked(uniqueID: String?) {
            if (uniqueID != null) {
                // Goes through the shared videos provider, which opens the video found by ID using
                // the host activity.
                Videos2Manager.getInstance(context).videosProvider.onVideoByID(activity, uniqueID)
            }
        }

        override fun onStreamlineItemClicked(uniqueID: String?) {
            Videos2Manager.getInstance(context).videosProvider.onVideoByID(activity, uniqueID)
        }

        override fun onPromoItemClicked(promoItem: AggregatedFeedItemAttributes?) {
            val properties: MutableMap<String, String> = HashMap()
            // Calling toString on a null title or URL gives the string "null" in the analytics
            // properties.
            properties["Promo_Title"] = promoItem?.title.toString()
            properties["Promo_Link"] = promoItem?.url.toString()
            properties["Promo_Location"] = "Content Feed"
            AnalyticsManager.getInstance(requireContext())
                    .sendEvent("Promo_Selected", properties)
            ChromeTabLauncher.getInstance(context).launchChromeTab(Uri.parse(promoItem?.url))
        }

        override fun onMatchItemClicked(matchData: MatchData?) {
            // The single match comes back asynchronously in
            // fixturesDataCallback.notifySingleMatch, which opens the match centre.
            fixturesDataService!!.getSingleMatch(matchData)
        }

        override fun FeaturedMatchListen(fixture: Fixture?) {
            // Handled through a local broadcast, so only receivers registered in this process hear
            // it.
            val listenIntent = Intent("MESSAGE_LIVE_AUDIO_PLAYER")
            listenIntent.putExtra("FIXTURE_DATA", fixture)
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(listenIntent)
        }

        override fun FeaturedMatchBuy() {
            val buyTicketUrl = requireContext().getString(R.string.buy_tickets_url)
            ChromeTabLauncher.getInstance(activity).launchChromeTab(Uri.parse(buyTicketUrl))
        }

        override fun FeaturedMatchLogin() {
            (activity as MainActivity?)!!.goToAccountTab()
        }

        override fun FeaturedMatchStarted(fixture: Fixture?) {
            Log.d("AggregatedLatestFrag", "MatchStarted")
        }

        override fun FeaturedMatchCentre(fixture: Fixture?) {
            // The period comparisons are exact and case-sensitive, so "postponed" in lower case
            // would still open the match centre.
            if (fixture != null &&!fixture.hideAppMatchCentre &&
                !fixture.period.equals("Postponed") && !fixture.period.equals("Abandoned")) {
                val intent = Intent(activity, MatchCentreActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("FIXTURE_DATA", fixture)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }

        override fun FeaturedMatchPackages() {
            val url = requireContext().getString(R.string.stream_view_packages)
            ChromeTabLauncher.getInstance(activity).launchChromeTab(Uri.parse(url))
        }

        override fun FeaturedMatchWatch(fixture: Fixture?) {
            val watchIntent = Intent("MESSAGE_LIVE_VIDEO_PLAYER")
            watchIntent.putExtra("FIXTURE_DATA", fixture)
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(watchIntent)
        }

        override fun NewsViewAll() {
            (activity as MainActivity?)!!.showAllNews()
        }

        override fun onStreamPlayWatch(streamFixture: StreamFixture?, mediaDatum: MediaDatum?, kSession: String?) {
            val intent = Intent(activity, VideoPlayerActivity::class.java)
            // The customer session is optional; when there is none, the player gets no IZ_SESSION
            // extra.
            val authMethod = LoginManager.getInstance(requireContext()).authMethod
            val customerSession = authMethod.getCurrentCustomerSession()
            val bundle = Bundle()
            bundle.putSerializable("ENTRY_ID", mediaDatum!!.entryId)
            bundle.putSerializable("K_SESSION", kSession)
            if (customerSession != null) {
                bundle.putSerializable("IZ_SESSION", customerSession.customerId)
            }
            intent.putExtras(bundle)
            startActivity(intent)
        }

        override fun onStreamPlayListen(streamFixture: StreamFixture?, mediaDatum: MediaDatum?, kSession: String?) {
            (activity as MainActivity?)!!.playStreamFeedAudio(mediaDatum!!.entryId, kSession, streamFixture)
        }

        override fun onStreamLocked() {
            // Logged-out users go to the account tab to sign in; logged-in users are offered
            // packages instead.
            if (!LoginManager.getInstance(requireContext()).authMethod.isUserLoggedIn) {
                (activity as MainActivity?)!!.goToAccountTab()
            } else {
                showPackagesDialog()
            }
        }

        override fun onSocialClicked(url: String?) {
            // URLUtil.isValidUrl returns false for null or malformed strings, so such links are
            // ignored without any message.
            if (URLUtil.isValidUrl(url)) {
                ChromeTabLauncher.getInstance(activity).launchChromeTab(Uri.parse(url))
            }
        }

        override fun FanEngagement_StartShare(fixture: Fixture?) {
            Log.d("AggregatedLatestFrag", "FanEngagement_StartShare")
            val intent = Intent(requireContext(), ShareDialogActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("FIXTURE", fixture)
            intent.putExtras(bundle)
            // Launching through the registered launcher returns the result to the callback in
            // createActivityListener.
            if (someActivityResultLauncher != null) someActivityResultLauncher!!.launch(intent)
        }

        override fun FanEngagement_StartScorePredictor(fixture: Fixture?) {
            Log.d("AggregatedLatestFrag", "FanEngagement_StartScorePredictor")
            val intent = Intent(activity, ScorePredictorActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("FIXTURE", fixture)
            intent.putExtras(bundle)
            if (someActivityResultLauncher != null) someActivityResultLauncher!!.launch(intent)
        }

        override fun SponsorClicked(link: String?) {
            if (URLUtil.isValidUrl(link)) {
                ChromeTabLauncher.getInstance(activity).launchChromeTab(Uri.parse(link))
            }
        }

        override fun onStreamplayLive() {
            (activity as MainActivity?)!!.goToTVTab("Live")
        }

        override fun CalendarEventLiveNow() {
            (activity as MainActivity?)!!.goToVideos2Tab("Live")
        }

        override fun socialLinkOpened() {
            socialLinkOpened = true
        }
    }
    /**
     * We want to change the span of some items if showing on a tablet with a dual column list
     * @return - Returns either a LinearLayoutManager or a GridLayoutManager
     */
    private fun getRecyclerLayoutManager(): RecyclerView.LayoutManager {
        // On tablets, full-width item types span every column and all other types take one cell.
        // For example, with 3 columns, three ordinary posts share a row while a news hero fills
        // one.
        return if (isTablet) {
            val layoutManager = GridLayoutManager(requireContext(), columns)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // adapter is read on each lookup, so the lookup follows the adapter created by
                    // the latest setupRecycler.
                    return when (adapter.getItemViewType(position)) {
                        R.layout.latest_fan_engagement,
                        R.layout.aggregated_featured_match,
                        R.layout.aggregated_featured_news,
                        R.layout.aggregated_instagram_post,
                        R.layout.aggregated_twitter_post,
                        R.layout.aggregated_stream_play,
                        R.layout.stream_play_latest_live,
                        R.layout.aggregated_tiktok,
                        R.layout.aggregated_condensed_match_item,
                        R.layout.aggregated_news_hero,
                        R.layout.aggregated_news_header,
                        R.layout.fragment_aggregated_fixtures,
                        R.layout.show_all_news_button_item,
                        R.layout.loading_bar_item,
                        -1,
                        R.layout.aggregated_feed_load_footer_item -> columns
                        else -> 1
                    }
                }
            }
            layoutManager
        } else {
            // Phones use a single column, so no span rules are needed.
            LinearLayoutManager(requireContext())
        }
    }

    /**
     * Listener that saves a ScorePrediction returned from the score predictor
     */
    private fun createActivityListener() {
        // Stores a returned score prediction in the saved list, then refreshes the fan engagement
        // module.
        someActivityResultLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.data != null) {
                    // Only a result whose "requestCode" extra is 77, with RESULT_OK, is handled; a
                    // missing extra reads as 0 and is ignored.
                    val requestCode = result.data!!.getIntExtra("requestCode", 0)
                    if (requestCode == 77 && result.resultCode == Activity.RESULT_OK) {
                        val scorePrediction = result.data!!
                                .getSerializableExtra("PREDICTION") as ScorePrediction?
                        Log.d("AggregatedLatestFrag", "Got the result of score predictor: " + scorePrediction!!.homePrediction + "-" + scorePrediction.awayPrediction)
                        val scorePredictions = StorageUtil.getInstance(requireContext())
                                .getScorePredictions() ?: ArrayList()
                        var predictionUpdated = false
                        // Upsert by matchID: with [m1, m2] stored, a prediction for m2 replaces
                        // index 1, while one for m3 is appended. The loop does not stop at the
                        // first match, so every entry with that ID is replaced.
                        for (i in scorePredictions.indices) {
                            if (scorePredictions[i]!!.matchID == scorePrediction.matchID) {
                                scorePredictions[i] = scorePrediction
                                predictionUpdated = true
                            }
                        }
                        if (!predictionUpdated) {
                            scorePredictions.add(scorePrediction)
                        }
                        StorageUtil.getInstance(requireContext())
                                .saveScorePredictions(scorePredictions)
                        // The new prediction is only visible after this call, since the adapter is
                        // not rebuilt.
                        adapter.updateFanModule()
                    }
                }
            }
    }

    /**
     * This is called to update the columns between landscape
     * and portrait if the device is a tablet
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d("AggregatedLatestFrag", "onConfigurationChanged")
        // Columns are recomputed on phones too, but the layout manager is replaced only on
        // tablets.
        orientation = newConfig.orientation
        columns = if (orientation == Configuration.ORIENTATION_LANDSCAPE) 3 else 2
        // A new GridLayoutManager is built rather than the span count changed, so the list's
        // scroll position is not carried over by this code.
        if (isTablet) {
            val layoutManager = GridLayoutManager(requireContext(), columns)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (adapter.getItemViewType(position)) {
                        R.layout.latest_fan_engagement,
                        R.layout.aggregated_featured_match,
                        R.layout.aggregated_featured_news,
                        R.layout.aggregated_condensed_match_item,
                        R.layout.aggregated_instagram_post,
                        R.layout.aggregated_twitter_post,
                        R.layout.aggregated_stream_play,
                        R.layout.stream_play_latest_live,
                        R.layout.aggregated_tiktok,
                        R.layout.aggregated_news_hero,
                        R.layout.aggregated_news_header,
                        R.layout.fragment_aggregated_fixtures,
                        R.layout.show_all_news_button_item,
                        R.layout.loading_bar_item,
                        R.layout.aggregated_feed_load_footer_item -> columns
                        else -> 1
                    }
                }
            }
            binding.latestRecycler.layoutManager = layoutManager
        }
    }

    /**
     * Enable Score Predictor if the module is enabled for the featured match and the user is logged in
     * In addition, featured news has to be present
     */
    private fun enableScorePredictor() {
        // Besides the three conditions in the doc comment, the match's mediaAssets must be
        // non-null. A null list or null assets adds nothing.
        if (featuredNewsList != null) {
            val assets = featuredMatch!!.mediaAssets
            if (assets != null) {
                if (assets.enableScorePredictor == true && LoginManager.getInstance(requireContext()).authMethod.isUserLoggedIn) {
                    pagingData.add(featuredMatch!!)
                }
            }
        }
    }

    /**
     * Tracks the app bar's last position, so the toolbar visibility changes only when the position
     * moves to a new state.
     */
    private enum class State {
        EXPANDED, COLLAPSED, IDLE
    }

    private fun showPackagesDialog() {
        val dialogTitle = requireContext().getString(R.string.packages_dialog_title)
        // Offers a link to the packages page; Cancel just closes the dialog.
        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                .setTitle(dialogTitle)
                .setMessage("Your current membership does not allow this media to play. Would you like to view packages?")
                .setPositiveButton("View Packages") { _, _ ->
                    val url = requireContext().getString(R.string.stream_view_packages)
                    ChromeTabLauncher.getInstance(activity).launchChromeTab(Uri.parse(url))
                }
                .setNegativeButton("Cancel", null)
                .show()
    }


    /**
     * Order matters: the paging state is cleared first, then a new adapter, then the build chain
     * runs again.
     */
    override fun onRefresh() {
        resetPaging()
        setupRecycler()
        setupViewModel()
    }

    private fun setupAccountButton() {
        if (requireContext().resources.getBoolean(R.bool.show_account_on_latest)) {
            binding.toolbar.latestToolbarAccount.visibility = View.VISIBLE
            binding.toolbar.latestToolbarAccount.setOnClickListener {
                (activity as MainActivity?)!!.goToAccountTab()
            }
        }
    }

    /**
     * Called when the tab is tapped again. GridLayoutManager extends LinearLayoutManager, so this
     * also works on tablets.
     */
    fun onNavigationReselected() {
        if (binding.latestRecycler.layoutManager is LinearLayoutManager &&
                binding.latestRecycler.layoutManager != null) {
            val firstItemPosition = (binding.latestRecycler.layoutManager as LinearLayoutManager)
                    .findFirstCompletelyVisibleItemPosition()
            // If the first item is already fully visible, the tap refreshes the feed; otherwise it
            // scrolls to the top.
            if (firstItemPosition == 0) {
                onRefresh()
            } else {
                // SNAP_TO_START aligns the top of item 0 with the top of the list instead of
                // stopping as soon as the item shows.
                val smoothScroller: RecyclerView.SmoothScroller =
                        object : LinearSmoothScroller(requireContext()) {
                            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
                        }
                smoothScroller.targetPosition = 0
                (binding.latestRecycler.layoutManager as LinearLayoutManager)
                        .startSmoothScroll(smoothScroller)
            }
        }
    }

    /**
     * Callbacks from FixturesDataService, built in onCreate.
     */
    private val fixturesDataCallback: FixturesDataService.Callback = object : FixturesDataService.Callback {
        override fun notifyFixtures(response: List<Fixture>) {
            // a part of interface - not used here
        }

        override fun notifyFeaturedMatch(response: Fixture) {
            Log.d("AggregatedLatestFrag", "notifyFeaturedMatch")
            // Only stored; the header items are not rebuilt, so the new match appears at the next
            // build.
            featuredMatch = response
        }

        override fun notifySingleMatch(fixture: Fixture) {
            // The reply may arrive after the fragment has been detached; in that case no activity
            // is started.
            if (activity != null) {
                val intent = Intent(activity, MatchCentreActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("FIXTURE_DATA", fixture)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }

        override fun notifyError(error: VolleyError) {
            Log.d("AggregatedLatestFrag", "Volley JSON postThat didn't work!")
        }
    }

    private fun getLiveEvents() {
        Log.d("AggregatedLatestFrag", "getLiveEvents: ")
        // Results arrive in liveEventsCallback, which updates the collapsible live header.
        Videos2Manager.getInstance(context).videosProvider.getLiveEvents(activity, liveEventsCallback)
    }

    private val liveEventsCallback: VideosProvider.LiveEventsCallback  = object : VideosProvider.LiveEventsCallback {
        // liveNow is logged only; the header is updated from the list alone.
        override fun GetLiveEventsSuccess(response: List<Videos2Data?>, liveNow: Boolean) {
            Log.d("AggregatedLatestFrag", "GetLiveEventsSuccess: $liveNow")
            updateLiveEventsHeader(response)
        }

        override fun GetLiveEventsError() {
            Log.d("AggregatedLatestFrag", "GetLiveEventsError: ")
        }
    }

    /**
     * Optionally shows the configured logo in place of the title, lists the events that are live
     * now, and slides the header open or shut to match.
     */
    private fun updateLiveEventsHeader(calendarEvents: List<Videos2Data?>?) {
        // The logo path needs the provider config and a non-null key; without them the title stays
        // visible.
        if (requireContext().resources.getBoolean(R.bool.videos2_live_now_show_logo)) {
            val config = Videos2Manager.getInstance(context).videosProvider.config
            if (config != null) {
                var imageKey = config.logoLightKey
                // The dark logo key wins when videos2_use_logo_dark is set, even if it is null,
                // and a null key then leaves the title showing.
                if (requireContext().resources.getBoolean(R.bool.videos2_use_logo_dark)) {
                    imageKey = config.logoDarkKey
                }
                // Make sure there is a logo
                if (imageKey != null) {
                    Glide.with(requireContext())
                            .load(requireContext().getString(R.string.image_handler_url) + imageKey)
                            .fitCenter()
                            .into(binding.liveEventsHeader.logo)
                    binding.liveEventsHeader.logo.visibility = View.VISIBLE
                    binding.liveEventsHeader.title.visibility = View.GONE
                }
            }
        }
        // Filter for live events
        val eventList: MutableList<Videos2Data> = ArrayList()
        // A null event list counts as no live events, and the header collapses.
        if (calendarEvents != null) {
            for (calendarEvent in calendarEvents) {
                if (calendarEvent!!.isLiveNow(context)) {
                    eventList.add(calendarEvent)
                }
            }
        }
        // A new adapter is created on every poll, so the list always shows the latest filtered
        // events.
        val adapter = LatestLiveEventsAdapter(requireContext(), eventList)
        binding.liveEventsHeader.events.layoutManager = LinearLayoutManager(requireContext())
        binding.liveEventsHeader.events.adapter = adapter
        // suppressLayout(true) freezes layout and scrolling of the inner list, so it only displays
        // the events and does not scroll inside the header.
        binding.liveEventsHeader.events.suppressLayout(true)
        // Collapses whenever the list is empty. It expands only when the header is not already
        // visible, so a poll with events does not replay the open animation.
        if (eventList.size == 0) {
            toggleLiveEvents(binding.collapsingToolbar, false)
        } else if (binding.collapsingToolbar.visibility != View.VISIBLE) {
            toggleLiveEvents(binding.collapsingToolbar, true)
        }
        // Click Listener on Live Events header (expanded)
        binding.liveEventsHeader.root.setOnClickListener {
            onLiveCalendarEventsClicked()
        }

        // Click Listener on Live Events header (collapsed header)
        binding.liveEventsHeaderCollapsed.root.setOnClickListener {
            onLiveCalendarEventsClicked()
        }
    }

    /**
     * Both header states lead to the live section of the videos tab.
     */
    private fun onLiveCalendarEventsClicked() {
        (activity as MainActivity?)!!.goToVideos2Tab("Live")
    }

    /**
     * Shows the compact live events toolbar only when the app bar is fully collapsed.
     */
    var onOffsetChangedListener: AppBarLayout.OnOffsetChangedListener = object : AppBarLayout.OnOffsetChangedListener {
        // Starts as null, so the first offset always counts as a change of state.
        private var state: State? = null

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            // Worked case with totalScrollRange 200: offset 0 is EXPANDED, -50 is IDLE, -200 is
            // COLLAPSED, and only COLLAPSED makes the toolbar visible.
            if (verticalOffset == 0) {
                if (state != State.EXPANDED) {
                    binding.liveEventsToolbar.visibility = View.INVISIBLE
                }
                state = State.EXPANDED
            } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                if (state != State.COLLAPSED) {
                    binding.liveEventsToolbar.visibility = View.VISIBLE
                }
                state = State.COLLAPSED
            } else {
                if (state != State.IDLE) {
                    binding.liveEventsToolbar.visibility = View.INVISIBLE
                }
                state = State.IDLE
            }
        }
    }

    /**
     * Animates the view's height. Opening measures the natural height first; closing animates down
     * to 0 and only then sets GONE, so the view stays in the layout while it shrinks.
     */
    private fun toggleLiveEvents(view: View, show: Boolean) {
        if (show) {
            view.visibility = View.VISIBLE
            // UNSPECIFIED specs let the view report its full content height, which becomes the
            // animation's end value.
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            // After opening, the height stays fixed at the measured pixel value instead of
            // wrapping its content.
            val valueAnimator = slideAnimator(view, 0, view.measuredHeight)
            valueAnimator.start()
        } else {
            // Starts from the current laid-out height, so a view that is already 0 high has
            // nothing to animate before GONE is set.
            val valueAnimator = slideAnimator(view, view.height, 0)
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                }
            })
            valueAnimator.start()
        }
    }

    /**
     * Returns an animator that is not yet started; each frame writes the animated value into
     * layoutParams.height.
     */
    private fun slideAnimator(v: View, start: Int, end: Int): ValueAnimator {
        val animator = ValueAnimator.ofInt(start, end)
        animator.addUpdateListener { animation ->
            // Update Height
            val value = animation.animatedValue as Int
            val layoutParams = v.layoutParams
            layoutParams.height = value
            // The params are assigned back so the view requests a new layout; changing the height
            // field alone would not redraw the view.
            v.layoutParams = layoutParams
        }
        return animator
    }

    /**
     * Registered twice in onCreate, for login and for logout, with the same handling for both.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "login-successful", "logout-successful" -> {
                    Log.d("AggregatedLatestFrag", "MESSAGE RECEIVED - " + intent.action)
                    // The first broadcast after a social link was opened is swallowed, and later
                    // broadcasts refresh as usual.
                    if (socialLinkOpened == true) {
                        socialLinkOpened = false
                        return
                    }
                    // The refresh is skipped when the fragment is not attached or has no view,
                    // or a load is already running, which avoids building pagingData twice at once.
                    if (isAdded && view != null && !binding.latestSwipeRefresh.isRefreshing) {
                        onRefresh()
                    }
                }
            }
        }
    }

    // Handler for polling the live events
    var mHandler: Handler = Handler()

    /**
     * The poll interval in milliseconds.
     */
    private val INTERVAL = 60 * 1000 // 1 minute
    /**
     * Fetches live events, then posts itself again, so polling continues until stopRepeatingTask
     * removes it.
     */
    var mHandlerTask: Runnable = object : Runnable {
        override fun run() {
            Log.d("AggregatedLatestFrag", "mHandlerTask run: ")
            getLiveEvents()
            // Every run queues the next one, so a single removeCallbacks call stops the loop.
            mHandler.postDelayed(this, INTERVAL.toLong())
        }
    }

    /**
     * Runs the first poll right away on the calling thread instead of waiting one interval.
     */
    fun startRepeatingTask() {
        mHandlerTask.run()
    }

    fun stopRepeatingTask() {
        mHandler.removeCallbacks(mHandlerTask)
    }

    /**
     * Polling runs only while the fragment is resumed; onPause stops it.
     */
    override fun onResume() {
        super.onResume()
        Log.d("AggregatedLatestFrag", "onResume: ")
        startRepeatingTask()
    }

    override fun onPause() {
        super.onPause()
        stopRepeatingTask()
    }

    override fun onDestroy() {
        super.onDestroy()
        // One call removes both registrations made in onCreate.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver)
    }

    /**
     * Starts with the cached feed from getAppNewsSettings and is replaced by each network reply,
     * including with null when the reply has no body.
     */
    var streamPlayFeed: StreamPlayFeed? = null

    // Shared store of the items shown in the feed
    companion object {
        /**
         * Written by getAppNewsSettings on every onCreate.
         */
        lateinit var BASE_URL: String
        /**
         * Lives in the companion object, so it is shared by every instance and outlives any single
         * view. It is cleared only in resetPaging.
         */
        var pagingData: MutableList<Any> = ArrayList()
        /**
         * Reset to false by resetPaging; nothing in this class sets it to true.
         */
        var firstLoadComplete = false
    }
}
