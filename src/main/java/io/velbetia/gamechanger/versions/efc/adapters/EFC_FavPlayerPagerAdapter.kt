/*
 * Supplies a ViewPager2 with exactly two EFC_FavPlayerFragment pages, each built with the shared
 * click listener and its team under "TEAM". The team is read as teams[position], so only the first
 * two teams are paged.
 */
package io.velbetia.gamechanger.versions.efc.adapters

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import io.velbetia.gamechanger.models.Team
import io.velbetia.gamechanger.versions.efc.adapters.EFC_OBFavPlayerAdapter.ClickListener
import io.velbetia.gamechanger.versions.efc.fragments.EFC_FavPlayerFragment

class EFC_FavPlayerPagerAdapter(f : Fragment, val teams : List<Team>, val mCallback : ClickListener)
    : FragmentStateAdapter(f) {
    /**
     * The count is fixed at two rather than teams.size, so a list with one team throws when the
     * second page is created.
     */
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = EFC_FavPlayerFragment(mCallback)
        fragment.arguments = bundleOf("TEAM" to teams[position])
        return fragment
    }


}
