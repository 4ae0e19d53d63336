/*
 * Supplies one ViewPager2 page per tab title and keeps a reference to each page it builds, so the
 * host can pass search and filter actions on to that page. Position 0 is videos, 1 is matches, and
 * every later position is playlists.
 */
package io.velbetia.gamechanger.videos2.ui.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import io.velbetia.gamechanger.videos2.ui.fragments.Videos2MatchTabFragment
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2PlaylistsTabFragment
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2VideosTabFragment

class Videos2TabbedPagerAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    val tabTitles: ArrayList<String>
) : FragmentStateAdapter(fm, lifecycle) {

    lateinit var matchesFragment: Videos2MatchTabFragment
    lateinit var playlistsFragment: Videos2PlaylistsTabFragment
    lateinit var videoFragment: Videos2VideosTabFragment

    private val TAG = "Videos2TabbedPagerAdapt"

    /**
     * Does nothing until createFragment has built the videos page, because the lateinit field is
     * set only there.
     */
    fun searchVideos() {
        if(::videoFragment.isInitialized) {
            videoFragment.searchVideos()
        }
    }

    fun filterPlayers() {

    }

    /**
     * Uses the same guard as searchVideos, here for the matches page.
     */
    fun filterMatches() {
        if(::matchesFragment.isInitialized) {
            matchesFragment.filterMatches()
        }
    }

    override fun getItemCount() = tabTitles.size

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                videoFragment = Videos2VideosTabFragment()
                videoFragment
            }
            1 -> {
                matchesFragment = Videos2MatchTabFragment()
                matchesFragment
            }
            else -> {
                // With more than three titles, each extra position builds a new playlists page,
                // and this field keeps the last one built.
                playlistsFragment = Videos2PlaylistsTabFragment()
                playlistsFragment
            }
        }
    }

}
