/*
 * Shows a paged video list in a RecyclerView built in code, with pages counted from 0. reload
 * replaces the adapter and requests page 0. load builds the URL from either the tab's section id
 * or a title search, adds the page index and size, and appends the videos it parses. Scrolling to
 * the last row asks for the next page while no load is pending and the last page came back full. A
 * response meant for a replaced adapter is dropped, so switching between search and the section
 * never mixes results.
 */
package io.velbetia.gamechanger.versions.gamechanger.news_tv.tv

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.helpers.ChromeTabLauncher
import io.velbetia.gamechanger.helpers.VolleyRequest
import io.velbetia.gamechanger.models.stream_amg_video.StreamAMGVideoData
import io.velbetia.gamechanger.models.stream_amg_video.VideoFeed
import io.velbetia.gamechanger.models.stream_amg_video.VideoSection
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.videos2.Videos2Manager
import io.velbetia.gamechanger.videos2.models.Videos2Data

/**
 * The videos of the stored video section at TAB_INDEX, a page more on scroll; a search lists the
 * videos whose title matches it instead, until it is cancelled. A video plays in the player.
 */
class VideoFragment : Fragment(), VideoAdapter.VideoListListener {

    private lateinit var recycler: RecyclerView
    private lateinit var adapter: VideoAdapter
    private var query: String? = null
    /**
     * Page indexes start at 0 here, unlike NewsFragment, which starts at 1.
     */
    private var page = 0
    private var loading = false
    private var lastPage = false

    /**
     * Read again from storage on each access; an index past the stored sections, or a missing
     * feed, gives null.
     */
    private val section: VideoSection?
        get() = StorageUtil.getInstance(requireContext()).videoFeed?.sections?.getOrNull(requireArguments().getInt("TAB_INDEX"))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        recycler = RecyclerView(requireContext()).apply {
            id = R.id.video_tv_recycler
            layoutManager = LinearLayoutManager(requireContext())
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val last = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // E.g. with 10 rows, reaching row 9 requests page + 1; the loading flag stops
                    // repeat requests while a page is pending.
                    if (!loading && !lastPage && last >= this@VideoFragment.adapter.itemCount - 1) load(page + 1)
                }
            })
        }
        reload()
        return recycler
    }

    fun submitSearch(query: String?) {
        this.query = query
        reload()
    }

    fun cancelSearch() = submitSearch(null)

    private fun reload() {
        // A new adapter per reload; responses compare against it to decide whether they still
        // apply.
        adapter = VideoAdapter(requireContext(), this, section)
        recycler.adapter = adapter
        load(0)
    }

    private fun load(page: Int) {
        loading = true
        val builder = if (query == null) {
            Uri.parse(getString(R.string.stream_amg_video_sections)).buildUpon().appendQueryParameter("section", section?.id)
        } else {
            // The query is sent as a field filter, e.g. goal becomes metaData.title:goal.
            Uri.parse(getString(R.string.stream_amg_video_search)).buildUpon().appendQueryParameter("query", "metaData.title:$query")
        }
        // Both branches share the paging parameters, e.g. the second page is
        // pageIndex=1&pageSize=10.
        val url = builder.appendQueryParameter("pageIndex", page.toString()).appendQueryParameter("pageSize", PAGE_SIZE.toString()).build().toString()
        val listAdapter = adapter
        VolleyRequest.getInstance(requireContext()).addToRequestQueue(JsonObjectRequest(Request.Method.GET, url, null, { response ->
            if (listAdapter !== adapter) return@JsonObjectRequest
            val feed = Gson().fromJson(response.toString(), VideoFeed::class.java)
            // Videos come from the feed's own itemData, or else from its first section's; if
            // neither is present, the list is empty. An itemData that is present but empty is used
            // as it is.
            val videos = feed.itemData ?: feed.sections?.firstOrNull()?.itemData.orEmpty()
            videos.forEach(adapter::addItem)
            // Only page 0 can show the empty row.
            if (page == 0 && videos.isEmpty()) adapter.addEmptySection()
            this.page = page
            // E.g. 4 videos on a page of 10 stop further scroll loads.
            lastPage = videos.size < PAGE_SIZE
            loading = false
        }, { error -> Log.d(TAG, "videos: $error") }))
    }

    override fun onVideoSectionViewAll(section: VideoSection) {
        (activity as? MainActivity)?.goToVideos2Tab(getString(R.string.videos2_tab_browse))
    }

    override fun onVideoItemClicked(v: View, video: StreamAMGVideoData) {
        // Playback goes through the shared Videos2 provider, which gets the activity and the video
        // wrapped in Videos2Data.
        Videos2Manager.getInstance(requireContext()).videosProvider.onVideoClicked(requireActivity(), Videos2Data(video), null)
    }

    override fun SponsorClicked(link: String) {
        ChromeTabLauncher.getInstance(requireActivity()).launchChromeTab(Uri.parse(link))
    }

    private companion object {
        const val TAG = "VideoFragment"
        const val PAGE_SIZE = 10
    }
}
