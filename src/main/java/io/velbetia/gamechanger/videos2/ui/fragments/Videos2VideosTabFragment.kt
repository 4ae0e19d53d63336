/*
 * Pages through the provider's video search for the parent browse page's keyword and filters,
 * appending each page to a carousel adapter. searchVideos replaces the adapter and bumps a search
 * counter. loadPage captures that counter, so answers that belong to an older search are dropped.
 * A scroll listener asks for the next page near the end of the list while fewer items are shown
 * than the server's total, and the loading flag keeps requests from overlapping.
 */
package io.velbetia.gamechanger.videos2.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.Videos2ListFragmentBinding
import io.velbetia.gamechanger.videos2.VideosProvider
import io.velbetia.gamechanger.videos2.models.Videos2Data
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2LatestCarouselAdapter

/**
 * The Browse page's videos: those the keyword and filters find, newest first, a page more each time
 * the list nears its end.
 */
class Videos2VideosTabFragment : Videos2PageFragment() {

    private lateinit var binding: Videos2ListFragmentBinding
    private lateinit var adapter: Videos2LatestCarouselAdapter
    /**
     * Kept as a field because the scroll listener asks it for the last visible position.
     */
    private val layoutManager by lazy { LinearLayoutManager(requireContext()) }
    /**
     * Generation counter: each new search raises it, and a response carrying an older value is
     * ignored.
     */
    private var search = 0
    /**
     * The number of pages received so far, which is also the page index sent with the next
     * request.
     */
    private var pages = 0
    /**
     * The server's total count for the current search, which caps how far paging goes.
     */
    private var total = 0
    private var loading = false

    private val browse: Videos2TabbedBrowseFragment
        get() = requireParentFragment() as Videos2TabbedBrowseFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Videos2ListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycler.layoutManager = layoutManager
        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // For example, with a total of 50, 20 items shown and last visible position 18, 18
                // >= 20 - 2 holds, so the next page loads.
                if (!loading && adapter.itemCount < total && layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 2) {
                    loadPage()
                }
            }
        })
        searchVideos()
    }

    /** Starts the list again with the keyword and filters as they are now. */
    fun searchVideos() {
        if (view == null) return
        // Builds a fresh adapter so results from the previous search do not stay in the list.
        adapter = Videos2LatestCarouselAdapter(requireContext(), this, null)
        binding.recycler.adapter = adapter
        // Raising the counter makes any request still in flight for the old search stale.
        search++
        pages = 0
        loadPage()
    }

    private fun loadPage() {
        loading = true
        // Captured so the callbacks can tell whether this request still belongs to the current
        // search.
        val thisSearch = search
        val pageSize = resources.getInteger(R.integer.videos2_page_size)
        provider.videoSearch(requireContext(), browse.keyword, SEARCH_FIELDS, browse.filters, object : VideosProvider.VideoSearchCallback {
            override fun VideoSearchSuccess(videos: List<Videos2Data>, totalCount: Int) {
                if (thisSearch != search || view == null) return
                loading = false
                // Only successful pages are counted, so after an error the same page index is
                // requested again on the next scroll.
                pages++
                total = totalCount
                videos.forEach(adapter::addVideo)
                // The no-videos message appears only when the whole search, not just this page,
                // found nothing.
                binding.message.text = if (adapter.itemCount == 0) getString(R.string.videos2_no_videos) else null
            }

            override fun VideoSearchError() {
                if (thisSearch != search || view == null) return
                loading = false
                // Videos already shown stay in place. Clearing loading lets further scrolling
                // retry the request.
                binding.message.text = getString(R.string.videos2_load_error)
            }
        }, pages, pageSize)
    }

    override fun onTabReselected() = binding.recycler.scrollToPosition(0)

    companion object {
        // The fields the keyword is searched in.
        private val SEARCH_FIELDS = arrayOf("title", "description")
    }
}
