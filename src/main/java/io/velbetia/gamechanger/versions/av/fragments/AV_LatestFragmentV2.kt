/*
 * Builds and shows a news feed in a grid. Breaking news, featured news, an optional matches
 * scroller and live calendar events are gathered into the shared companion list `pagingData`,
 * submitted to the adapter, and then followed by a paged aggregated stream from the view model.
 * `onViewCreated` fixes the order: it registers the login/logout receivers, builds the views and
 * creates the callback before the service. `loadLatestDataFeeds` then fires two requests, and
 * `loadingComplete` waits for both to answer before `presentData` builds the list. While the
 * fragment is resumed, a handler polls live events every minute, and a change in live status
 * triggers a full reload.
 */
package io.velbetia.gamechanger.versions.av.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.VolleyError
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson

import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.AvFragmentLatestBinding
import io.velbetia.gamechanger.helpers.AnalyticsManager
import io.velbetia.gamechanger.helpers.ChromeTabLauncher
import io.velbetia.gamechanger.models.AggregatedFeedItem
import io.velbetia.gamechanger.models.aggregatedfeed.AggregatedResponseItem
import io.velbetia.gamechanger.models.aggregatedfeed.MatchData
import io.velbetia.gamechanger.models.match_centre.MatchesScrollerData
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.models.search.NewsSearch
import io.velbetia.gamechanger.news_article.NativeNewsActivity
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.av.activities.AV_AccountActivity
import io.velbetia.gamechanger.versions.gamechanger.activities.VideoPlayerActivity
import io.velbetia.gamechanger.versions.av.adapters.AV_LatestAdapter2
import io.velbetia.gamechanger.versions.av.data.NewsDataService
import io.velbetia.gamechanger.versions.av.interfaces.MainFragmentInterface
import io.velbetia.gamechanger.versions.gamechanger.fragments.BaseFragment
import io.velbetia.gamechanger.versions.gamechanger.fragments.NewsListFragment
import io.velbetia.gamechanger.videos2.Videos2Manager
import io.velbetia.gamechanger.videos2.VideosProvider
import io.velbetia.gamechanger.videos2.models.Videos2Data
import io.velbetia.gamechanger.viewmodels.AV_NewsViewModel

import kotlinx.coroutines.launch

/**
 * The fragment is its own swipe-refresh listener, adapter click listener and live-events callback,
 * so all three kinds of event act on this instance's state.
 */
class AV_LatestFragmentV2 : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, AV_LatestAdapter2.ClickListener,
    VideosProvider.LiveEventsCallback {

    private var mContext: Context? = null

    private lateinit var binding: AvFragmentLatestBinding
    private var mAdapter: AV_LatestAdapter2? = null
    private lateinit var gson: Gson
    private var newsDataCallback: NewsDataService.Callback? = null
    private var newsDataService: NewsDataService? = null
    private var breakingNewsArticle: News? = null
    /**
     * Null means the featured request has not answered yet. On error it becomes an empty list, so
     * that it still counts as answered.
     */
    private var featuredNewsList: List<News>? = null
    /**
     * A separate flag is needed because a null `breakingNewsArticle` is a valid answer (none, or
     * an error) and cannot mark "not yet answered".
     */
    private var breakingNewsAnswered = false
    /**
     * Set by each load and cleared in `presentData`, so the header items and the aggregated feed
     * are added only once per load.
     */
    private var newList = false
    lateinit var newsViewModel: AV_NewsViewModel
    /**
     * Each paging emission from the view model is submitted to the adapter, where it replaces the
     * static snapshot submitted earlier, and the refresh spinner is stopped.
     */
    private val aggregatedFeedObserver = Observer { pagingData: PagingData<Any> ->
        mAdapter!!.submitData(lifecycle, pagingData)
        binding.latestSwipeRefresh.isRefreshing = false
    }
    /**
     * Holds the layout manager's scroll state across `presentData`, so appending items does not
     * move the user's position.
     */
    private var recyclerViewState: Parcelable? = null
    private var mCallback: LatestFragmentListener? = null
    var onOffsetChangedListener: AppBarLayout.OnOffsetChangedListener = object : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
            // Only allow pull-to-refresh while the app bar is fully expanded
            binding.latestSwipeRefresh.isEnabled = verticalOffset == 0
        }
    }

    private var isTablet = false
    private var orientation = -1
    private var columns = 2
    private var mGridLayoutManager: GridLayoutManager? = null
    private var calendarEvents: List<Videos2Data>? = null
    private var calendarEventsIndex = 0
    /**
     * True when the current list holds the live-events entry. `GetLiveEventsSuccess` compares this
     * against the live status to decide whether to reload.
     */
    private var calendarEventsAdded = false
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Login state changed, reload the feed
            onRefresh()
        }
    }
    private var mainFragmentInterface: MainFragmentInterface? = null

    companion object {
        /**
         * Lives in the companion object, so it is shared by every instance of this fragment. Here
         * it is only reset, in `resetPaging`.
         */
        var firstLoadComplete = false
        private const val TAG = "AV_LatestFragmentV2"
        /**
         * Shared by every instance because it is in the companion object. Each load clears and
         * rebuilds it in place.
         */
        var pagingData: MutableList<Any> = ArrayList()
        /**
         * Milliseconds between live-event polls: 60000 is one minute.
         */
        private const val INTERVAL = 60000
    }

    enum class State {
        EXPANDED, COLLAPSED, IDLE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = AvFragmentLatestBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Casts the parent fragment to both listener types. A parent that implements neither makes
        // this throw during `onCreate`.
        onAttachToParentFragment(parentFragment)
        mContext = context
        gson = Gson()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated: ")
        registerBroadcastReceivers()
        initViews()
        // Must run before `initServices`: `NewsDataService` receives the value of
        // `newsDataCallback` at construction, which would still be null if this ran later.
        initCallbacks()
        initServices()
        loadLatestDataFeeds()
    }

    private fun initServices() {
        newsDataService = NewsDataService(newsDataCallback, mContext)
    }

    /**
     * Every load creates a new adapter and a new view model. Resetting `featuredNewsList` and
     * `breakingNewsAnswered` re-arms the two-response wait in `loadingComplete`.
     */
    private fun loadLatestDataFeeds() {
        setupRecycler()
        setupViewModel()
        resetPaging()
        newList = true
        featuredNewsList = null
        breakingNewsAnswered = false
        binding.latestSwipeRefresh.isRefreshing = true
        // Both requests report back through newsDataCallback. The list is built in presentData
        // once both have answered.
        newsDataService!!.getBreakingNews()
        newsDataService!!.getNewsData(true, null, 1, null, false)
    }

    private fun getAggregatedFeed() {
        // The header marker goes after whatever `presentData` has already appended. The list is
        // then submitted as a fixed snapshot until the paged stream emits.
        pagingData.add(AV_LatestAdapter2.TYPE_AGGREGATED_HEADER)
        if (mAdapter != null) {
            mAdapter!!.submitData(lifecycle, PagingData.from(pagingData))
        }
        // Accessing `viewLifecycleOwner` throws when there is no view, so the observer is attached
        // only while the view exists. It is then removed automatically when the view is destroyed.
        if (view != null) {
            viewLifecycleOwner.lifecycleScope.launch {
                newsViewModel.getAggregatedFeed().observe(viewLifecycleOwner, aggregatedFeedObserver)
            }
        }
    }

    private fun initCallbacks() {
        newsDataCallback = object : NewsDataService.Callback {
            override fun notifyError(error: VolleyError) {
                Log.d(TAG, "Volley JSON postThat didn't work!")
                // As with breaking news, a failed featured-news request builds the feed without it.
                featuredNewsList = emptyList()
                loadingComplete()
            }

            override fun notifyAggregatedFeed(pageNo: Int, response: List<AggregatedFeedItem>) {}

            override fun notifyNews(response: List<News>) {}

            override fun notifyFeaturedNews(response: List<News>) {
                featuredNewsList = response
                loadingComplete()
            }

            override fun notifyNewsSearch(response: NewsSearch) {}

            // An answer with an article and an error answer both set the flag. The feed then
            // builds as soon as featured news is also in.
            override fun notifyBreakingNews(breakingNews: News) {
                breakingNewsArticle = breakingNews
                breakingNewsAnswered = true
                loadingComplete()
            }

            override fun notifyBreakingNewsError(error: VolleyError) {
                breakingNewsArticle = null
                breakingNewsAnswered = true
                loadingComplete()
            }
        }
    }

    private fun loadingComplete() {
        Log.d(TAG, "loadingComplete: ")
        // Nothing is built until featured news and breaking news (or their errors) have both
        // arrived. Whichever arrives first only records its result and waits.
        if (featuredNewsList != null && breakingNewsAnswered) {
            presentData()
        }
    }

    private fun presentData() {
        // The state is saved before anything is appended so it can be restored after the list
        // grows.
        recyclerViewState = binding.latestRecycler.layoutManager!!.onSaveInstanceState()
        val e = calendarEvents
        if (e != null) {
            // The whole events list goes in as one item, ahead of the news items. Example order
            // for a live, in-season load: events, breaking article, featured list,
            // `MatchesScrollerData`, header marker.
            pagingData.add(e)
            calendarEventsAdded = true
        }
        if (newList) {
            // Once the season has ended, the matches scroller is left out and only the news items
            // are added.
            if (!StorageUtil.getInstance(mContext).seasonEnded) {
                addFeaturedNews()
                addMatchesScroller()
            } else {
                addFeaturedNews()
            }
            newList = false
            getAggregatedFeed()
        }
        binding.latestRecycler.layoutManager!!.onRestoreInstanceState(recyclerViewState)
    }

    private fun addMatchesScroller() {
        val data = MatchesScrollerData(null, null, null)
        pagingData.add(data)
    }

    private fun addFeaturedNews() {
        breakingNewsArticle?.let { pagingData.add(it) }
        if (featuredNewsList != null) {
            // The featured list is added as a single item only when it has two or more entries. An
            // empty list (for example after an error) or a one-item list adds nothing.
            if (featuredNewsList!!.size > 1) {
                featuredNewsList?.let { pagingData.add(it) }
            }
        }
    }

    override fun onRefresh() {
        loadLatestDataFeeds()
    }

    private fun initViews() {
        binding.appbar.addOnOffsetChangedListener(onOffsetChangedListener)
        binding.latestToolbarAccount.visibility = View.VISIBLE
        binding.latestToolbarAccount.setOnClickListener { view ->
            val manager = AnalyticsManager.getInstance(mContext)
            manager.sendEvent("Latest_Account_Button", null)
            val intent = Intent(activity, AV_AccountActivity::class.java)
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
        }
        binding.latestSwipeRefresh.setOnRefreshListener(this)
        binding.latestBurgerButton.setOnClickListener { view ->
            mainFragmentInterface!!.showMenu()
        }
    }

    private fun setGridLayoutColumns() {
        // Example: a tablet in landscape gets 3 columns, a tablet in portrait gets 2, and any
        // other device gets 1.
        isTablet = mContext!!.resources.getBoolean(R.bool.is_tablet)
        orientation = mContext!!.resources.configuration.orientation
        columns = if (isTablet) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) 3 else 2
        } else {
            1
        }
        mGridLayoutManager = GridLayoutManager(mContext, columns).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The listed view types, and -1, fill one cell each. Every other type spans the
                // full row. With one column, every item takes the whole row.
                override fun getSpanSize(position: Int): Int =
                    when (mAdapter!!.getItemViewType(position)) {
                        -1,
                        R.layout.aggregated_instagram,
                        R.layout.aggregated_match_item,
                        R.layout.aggregated_twitter,
                        R.layout.av_aggregated_news_item,
                        R.layout.av_aggregated_promo_item,
                        R.layout.av_video_item_light -> 1
                        else -> columns
                    }
            }
        }
        binding.latestRecycler.layoutManager = mGridLayoutManager
    }

    /**
     * Rebuilds the layout manager so the column count follows the new orientation. The adapter and
     * its data are kept.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d(TAG, "onConfigurationChanged")
        orientation = newConfig.orientation
        setGridLayoutColumns()
    }

    override fun onNewsItemClicked(v: View, item: News) {
        val newsIntent = Intent(activity, NativeNewsActivity::class.java)
        val b = Bundle()
        b.putSerializable("NEWS_ITEM", item)
        newsIntent.putExtras(b)
        startActivity(newsIntent)
        requireActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
    }

    override fun onVideoItemClicked(video: String) {
        val intent = Intent(activity, VideoPlayerActivity::class.java)
        val b = Bundle()
        b.putSerializable("VIDEO_ID", video)
        intent.putExtras(b)
        startActivity(intent)
    }

    override fun onPromoItemClicked(item: AggregatedResponseItem) {
        val params: MutableMap<String, String> = HashMap()
        params["Promo_Title"] = item.attributes!!.title
        params["Promo_Link"] = item.attributes!!.url
        params["Promo_Location"] = "Content Feed"
        val manager = AnalyticsManager.getInstance(mContext)
        manager.sendEvent("Promo_Selected", params)
        ChromeTabLauncher.getInstance(mContext).launchChromeTab(Uri.parse(item.attributes!!.url))
    }

    override fun onMatchItemClicked(matchData: MatchData) {
        // Analytics are sent only for matches that are not postponed or abandoned. The title reads
        // the first two `teamData` entries, so fewer than two teams throws.
        if ((matchData.period != "Postponed") && (matchData.period != "Abandoned")) {
            val params: MutableMap<String, String> = HashMap()
            params["Match_ID"] = matchData.matchID
            params["Match_Title"] =
                matchData.teamData[0].teamName + " v " + matchData.teamData[1].teamName
            val manager = AnalyticsManager.getInstance(mContext)
            manager.sendEvent("Latest_Match_Selected", params)
        }
    }

    override fun onSocialClicked(url: String) {
        // Invalid URLs are ignored, with no message to the user.
        if (URLUtil.isValidUrl(url)) {
            ChromeTabLauncher.getInstance(activity).launchChromeTab(Uri.parse(url))
        }
    }

    override fun onNewsViewAll() {
        (activity as MainActivity?)!!.onLoadDetailFragment(NewsListFragment(), "av_NewsHomeFragment")
    }

    override fun onLiveStream() {
        mCallback?.goToStreaming()
    }

    override fun onMatchReportClicked(matchReport: News) {
        val params: MutableMap<String, String> = HashMap()
        params["News_ID"] = matchReport.postID
        params["News_Title"] = matchReport.postTitle
        val manager = AnalyticsManager.getInstance(mContext)
        manager.sendEvent("Match_Centre_Report_Selected", params)
        val newsIntent = Intent(activity, NativeNewsActivity::class.java)
        val b = Bundle()
        b.putSerializable("NEWS_ITEM", matchReport)
        newsIntent.putExtras(b)
        startActivity(newsIntent)
        requireActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
    }

    override fun CalendarEventLiveNow() {
        mCallback?.goToStreaming()
    }

    override fun onStreamlineItemClicked(video: String?) {
        Log.d(TAG, "onStreamlineItemClicked: $video")
        Videos2Manager.getInstance(context).videosProvider.onVideoByID(activity, video)
    }

    private fun registerBroadcastReceivers() {
        // The same receiver handles both actions, so either a login or a logout reloads the feed
        // through `onRefresh`. It is unregistered in `onDestroy`.
        LocalBroadcastManager.getInstance((mContext)!!)
            .registerReceiver(mMessageReceiver, IntentFilter("login-successful"))
        LocalBroadcastManager.getInstance((mContext)!!)
            .registerReceiver(mMessageReceiver, IntentFilter("logout-successful"))
    }

    /**
     * The no-argument `Handler` binds to the looper of the thread that builds the fragment, so the
     * polling task runs on that thread.
     */
    var mHandler = Handler()
    var mHandlerTask: Runnable = object : Runnable {
        override fun run() {
            getLiveEvents()
            // Reposting itself keeps the cycle going every `INTERVAL` until `removeCallbacks`
            // drops the pending run.
            mHandler.postDelayed(this, INTERVAL.toLong())
        }
    }

    fun startRepeatingTask() {
        // Calls `run` directly, so the first fetch happens at once instead of after a minute.
        mHandlerTask.run()
    }

    fun stopRepeatingTask() {
        // Removes only the pending delayed run. A fetch already in progress still calls back into
        // `GetLiveEventsSuccess`.
        mHandler.removeCallbacks(mHandlerTask)
    }

    private fun expandToolbar() {
        val params = binding.appbar.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior as AppBarLayout.Behavior?
    }

    override fun onResume() {
        super.onResume()
        expandToolbar()
        // Polling is tied to resume and pause, so no live-event requests are made while the
        // fragment is paused.
        startRepeatingTask()
        val manager = AnalyticsManager.getInstance(mContext)
        manager.sendEvent("Latest_Screen_Views", null)
    }

    override fun onPause() {
        super.onPause()
        stopRepeatingTask()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance((mContext)!!).unregisterReceiver(mMessageReceiver)
    }

    private fun onAttachToParentFragment(fragment: Fragment?) {
        try {
            // A null parent casts to null and leaves both listeners null, so `mCallback` calls are
            // skipped and the menu button's `!!` would throw.
            mCallback = fragment as LatestFragmentListener?
            mainFragmentInterface = fragment as MainFragmentInterface?
        } catch (e: ClassCastException) {
            throw ClassCastException("$fragment must implement LatestFragmentListener")
        }
    }

    private fun setupViewModel() {
        binding.latestSwipeRefresh.isRefreshing = true
        val application = requireActivity().application
        // The view model is built directly rather than obtained from a provider, so each load gets
        // a fresh instance and a fresh aggregated stream.
        newsViewModel = AV_NewsViewModel(application)
        resetPaging()
    }

    private fun setupRecycler() {
        mAdapter = AV_LatestAdapter2(this, this, requireContext())
        setGridLayoutColumns()
        binding.latestRecycler.adapter = mAdapter
    }

    private fun resetPaging() {
        // Clearing the list also resets `calendarEventsAdded`, so live events are re-added only if
        // `calendarEvents` is still set when `presentData` runs.
        pagingData.clear()
        calendarEventsAdded = false
        firstLoadComplete = false
    }

    //INTERFACE
    interface LatestFragmentListener {
        fun goToStreaming()
    }

    private fun getLiveEvents() {
        // Results come back through `GetLiveEventsSuccess` or `GetLiveEventsError` on this
        // fragment.
        Videos2Manager.getInstance(mContext).videosProvider.getLiveEvents(activity, this)
    }

    override fun GetLiveEventsSuccess(response: List<Videos2Data>?, liveNow: Boolean) {
        Log.d(TAG, "GetLiveEventsSuccess: $liveNow")
        // Events are kept only while something is live, so a reload after a live session ends
        // leaves them out.
        calendarEvents = if (liveNow) response else null
        // A reload happens only when the state flips. If live but not yet in the list, the reload
        // adds the events. If no longer live but still in the list, `calendarEvents` is now null
        // and the reload drops them. Matching states change nothing.
        if ((liveNow && !calendarEventsAdded) || (!liveNow && calendarEventsAdded)) onRefresh()
    }

    /**
     * A failed poll leaves the list and `calendarEvents` unchanged, and the next poll runs as
     * scheduled.
     */
    override fun GetLiveEventsError() {}
}
