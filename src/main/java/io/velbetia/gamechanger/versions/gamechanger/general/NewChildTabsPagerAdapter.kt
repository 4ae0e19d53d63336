package io.velbetia.gamechanger.versions.gamechanger.general

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import io.velbetia.gamechanger.versions.gamechanger.news_tv.NewsFragment
import io.velbetia.gamechanger.versions.gamechanger.news_tv.tv.VideoFragment

class NewChildTabsPagerAdapter(
    private val tabCount: Int,
    private val tabType: String, // Define tab type name in main tabs
    tabTitles: Array<String>, // Define child tab names
    private val fm: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(
    fm, lifecycle) {

    override fun getItemCount(): Int {
        return tabCount
    }

    fun submitSearch(tabType: String, query: String?) {
        // FragmentStateAdapter tags its fragments "f" plus the item id, and the default id is the
        // position, so this finds page 0, if it has been made. Only that page gets the search.
        val f = fm.findFragmentByTag("f" + getItemId(0))
        when (tabType) {
            "Video" -> (f as VideoFragment?)?.submitSearch(query)
            "News" -> (f as NewsFragment?)?.submitSearch(query)
        }
    }

    fun cancelSearch(tabType: String) {
        val f = fm.findFragmentByTag("f" + getItemId(0))
        when (tabType) {
            "Video" -> (f as VideoFragment?)?.cancelSearch()
            "News" -> (f as NewsFragment?)?.cancelSearch()
        }
    }

    override fun createFragment(position: Int): Fragment {
        val bundle = Bundle()
        // Each page reads its position from TAB_INDEX.
        bundle.putInt("TAB_INDEX", position)
        // tabType must be "News" or "Video"; any other value leaves fragment null and the !! below
        // throws.
        val fragment: Fragment? = when (tabType) {
            "News" -> NewsFragment()
            "Video" -> VideoFragment()
            else -> null
        }
        fragment?.arguments = bundle
        return fragment!!
    }
}
