/*
 * Builds one tab per team for a FragmentStatePagerAdapter, titled with that team's name, with
 * tabType choosing which fragment every tab holds. "Tables" passes only the team ID, while the
 * other four types pass the whole Team. The two Matches types also pass VERSION 1 or 2. Three
 * types take their fragment from FragmentGetter, and the V2 types construct a new fragment.
 */
package io.velbetia.gamechanger.versions.efc.adapters

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import io.velbetia.gamechanger.models.Team
import io.velbetia.gamechanger.versions.ffc.fragments.FFC_FixturesFragment
import io.velbetia.gamechanger.versions.efc.fragments.EFC_PlayerListFragment
import io.velbetia.gamechanger.versions.shared.utils.FragmentGetter

class EFC_TeamTabsPagerAdapter(fragmentManager: FragmentManager, val tabType: String, val teamsList: List<Team>)
    : FragmentStatePagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        // f is still null for a tabType outside the five cases, and the !! on return then throws
        // NullPointerException.
        var f : Fragment? = null
        val args = Bundle()
        when(tabType){
            "Tables" -> {
                f = FragmentGetter.tableFragment

                // teamsList has a non-null type, so this block always runs and the arguments are
                // always attached.
                teamsList?.let {
                    args.putSerializable("TEAM_ID", teamsList[position].teamID)
                    f.arguments = args
                }
            }
            "Players" -> {
                f = FragmentGetter.squadFragment
               teamsList?.let {
                   args.putSerializable("TEAM", teamsList[position])
                   f.arguments = args
               }
            }
            "PlayersV2" ->{
                f = EFC_PlayerListFragment()
                teamsList?.let {
                    args.putSerializable("TEAM", teamsList[position])
                    f.arguments = args
                }
            }
            "Matches" ->{
                f = FragmentGetter.fixturesFragment
                teamsList?.let {
                    args.putSerializable("TEAM", teamsList[position])
                    // Matches passes VERSION 1 and MatchesV2 passes VERSION 2, each alongside the
                    // same TEAM.
                    args.putSerializable("VERSION", 1)
                    f.arguments = args
                }
            }
            "MatchesV2" ->{
                f = FFC_FixturesFragment()
                teamsList?.let {
                    args.putSerializable("TEAM", teamsList[position])
                    args.putSerializable("VERSION", 2)
                    f.arguments = args
                }
            }
        }
        return f!!
    }

    /**
     * The tab count and titles both follow teamsList; for example, three teams give three tabs,
     * each titled with its teamName.
     */
    override fun getCount(): Int {
        return teamsList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return teamsList[position].teamName
    }


}
