package io.velbetia.gamechanger.versions.gamechanger.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import io.velbetia.gamechanger.versions.gamechanger.fragments.ChildTabsFragment
import io.velbetia.gamechanger.versions.gamechanger.fragments.MatchCentreTabFragment
import io.velbetia.gamechanger.versions.shared.utils.FragmentGetter

/**
 * One page per tab title, each given a copy of args and its title: "Today's Games" is the fixtures
 * screen, "Table" the league table, "News" the news categories' tabs, and the match centre's other tabs are MatchCentreTabFragment.
 */
class ParentTabsPagerAdapter(
    lifecycle: Lifecycle,
    fragmentManager: FragmentManager,
    private val tabTitles: Array<String>,
    private val args: Bundle? = null
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount() = tabTitles.size

    override fun createFragment(position: Int): Fragment {
        val fragment = when (tabTitles[position]) {
            "Today's Games" -> FragmentGetter.fixturesFragment
            "Table" -> FragmentGetter.tableFragment
            "News" -> ChildTabsFragment()
            else -> MatchCentreTabFragment()
        }
        fragment.arguments = Bundle(args ?: Bundle()).apply { putString(MatchCentreTabFragment.TAB_TITLE, tabTitles[position]) }
        return fragment
    }
}
