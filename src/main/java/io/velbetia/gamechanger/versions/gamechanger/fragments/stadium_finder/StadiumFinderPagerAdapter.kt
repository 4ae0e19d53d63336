/*
 * Supplies a ViewPager2 with two fragments, each created on demand, while the given fragment
 * manager and lifecycle keep the fragments' state.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments.stadium_finder

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The stadium finder's pages: Transport, then Stadium map.
 */
class StadiumFinderPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount() = 2

    /**
     * Any position other than 0 yields a StadiumFragment; with a count of 2, that can only be
     * position 1.
     */
    override fun createFragment(position: Int): Fragment = if (position == 0) TransportFragment() else StadiumFragment()
}
