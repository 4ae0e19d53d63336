/*
 * Hosts the Videos, Matches and Playlists tabs in a pager and holds the search keyword and filters
 * that its child pages read through requireParentFragment. search and filter change that state
 * first and then ask the pager adapter to refresh the pages. Because of that order, the children
 * always read the new values. onTabReselected is forwarded to the page currently showing.
 */
package io.velbetia.gamechanger.videos2.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.Videos2FragmentBinding
import io.velbetia.gamechanger.videos2.models.Videos2Filter
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2TabbedPagerAdapter

/**
 * The Browse page's Videos, Matches and Playlists tabs, and the keyword and filters they show.
 */
class Videos2TabbedBrowseFragment : Fragment() {

    private lateinit var binding: Videos2FragmentBinding
    private lateinit var pagerAdapter: Videos2TabbedPagerAdapter

    var keyword: String? = null
        private set
    val filters = HashMap<String, Videos2Filter>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Videos2FragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title order must match the pager positions 0 to 2, because the mediator below labels
        // each tab by indexing this same list.
        val titles = arrayListOf(R.string.videos2_tab_videos, R.string.videos2_tab_matches, R.string.videos2_tab_playlists).map(::getString)
        pagerAdapter = Videos2TabbedPagerAdapter(childFragmentManager, lifecycle, ArrayList(titles))
        binding.pager.adapter = pagerAdapter
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position -> tab.text = titles[position] }.attach()
    }

    fun search(keyword: String) {
        // A blank or whitespace-only keyword becomes null, which the child pages treat as no
        // keyword.
        this.keyword = keyword.trim().ifEmpty { null }
        pagerAdapter.searchVideos()
        pagerAdapter.filterMatches()
    }

    /** Filters by this category, or by none. */
    fun filter(category: Videos2Filter?) {
        // Only the "Category" entry is set or removed here; any other entries in filters stay as
        // they are.
        if (category == null) filters.remove("Category") else filters["Category"] = category
        // Only the videos search is rerun, because the matches list reads the keyword and not the
        // filters.
        pagerAdapter.searchVideos()
    }

    /**
     * Finds the showing page by the tag "f" plus the pager's current item. If no fragment has that
     * tag, or it is not a Videos2PageFragment, nothing happens.
     */
    fun onTabReselected() {
        (childFragmentManager.findFragmentByTag("f${binding.pager.currentItem}") as? Videos2PageFragment)?.onTabReselected()
    }
}
