/*
 * Supplies the pages of a ViewPager2 holding the Videos 2 tabs. The companion's tabTypes list maps
 * each position to a tab type, and createFragment turns that type into a page. onTabReselected
 * finds the page the pager holds by its tag and passes the reselection on to it. Whether the live
 * slot shows the schedule or the live list depends on a boolean resource that is read again on
 * each call.
 */
package io.velbetia.gamechanger.videos2.ui.adapters

import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.versions.gamechanger.fragments.AccountFragmentNew
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2BrowseFragment
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2LatestFragment
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2LiveFragment
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2TabFragments
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2TabbedBrowseFragment
import io.velbetia.gamechanger.videos2.ui.schedule.Videos2ScheduleFragment

class Videos2MainFragmentStateAdapter(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Reads the use_schedule_view flag through the resources of the manager's first attached
     * fragment. With no fragment attached there are no resources to read, so it returns false and
     * the live list is used.
     */
    private fun getShowSchedule(): Boolean {
        return fragmentManager.fragments.firstOrNull()?.resources?.getBoolean(R.bool.use_schedule_view)
            ?: false
    }

    companion object {
        /**
         * Position order is 0 latest, 1 browse and 2 live, and getItemCount returns its size, 3.
         */
        val tabTypes = listOf(
            Videos2TabFragments.LATEST,
            Videos2TabFragments.BROWSE,
            Videos2TabFragments.LIVE
        )
    }

    val tabbedBrowseFragment: Videos2TabbedBrowseFragment? = null
    /**
     * Each page is created once with the adapter, so createFragment returns the same instance each
     * time. Pages the fragment manager restores (after the activity is recreated) are other
     * instances, so onTabReselected calls the page the pager holds.
     */
    val latestFragment = Videos2LatestFragment()
    val videos2BrowseFragment = Videos2BrowseFragment()
    val liveFragment = Videos2LiveFragment()
    val scheduleFragment = Videos2ScheduleFragment()

    private val TAG = this::class.simpleName

    override fun createFragment(position: Int): Fragment {
        return when(tabTypes.getOrNull(position)) {
            Videos2TabFragments.LATEST -> latestFragment
            Videos2TabFragments.BROWSE -> videos2BrowseFragment
            Videos2TabFragments.LIVE -> if (getShowSchedule()) scheduleFragment
                    else liveFragment
            Videos2TabFragments.ACCOUNT -> AccountFragmentNew()
            else -> {
                // Reached for a position outside tabTypes, where getOrNull gives null; position 3,
                // for example, logs "null" and gets an empty page.
                Log.e(TAG, "unknown or null Videos 2 fragment type '${tabTypes.getOrNull(position)}' for position $position")
                // Default to avoid a crash
                Fragment()
            }
        }
    }

    override fun getItemCount() = tabTypes.size

    /**
     * Reselecting position 1, for example, looks up tag "f1", since the default item ID equals the
     * position. When the schedule view is on, the live slot holds a schedule page, so nothing is
     * passed on.
     */
    fun onTabReselected(position: Int) {
        // The pager's fragment manager tags each page "f" and its item ID.
        val page = fragmentManager.findFragmentByTag("f" + getItemId(position))
        when (tabTypes.getOrNull(position)) {
            Videos2TabFragments.LATEST -> (page as? Videos2LatestFragment)?.onTabReselected()
            Videos2TabFragments.BROWSE -> (page as? Videos2BrowseFragment)?.onTabReselected()
            Videos2TabFragments.LIVE -> {
                if (!getShowSchedule()) {
                    (page as? Videos2LiveFragment)?.onTabReselected()
                }
            }
            else -> { }
        }
    }

}
