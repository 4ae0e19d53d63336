/*
 * Shows fixtures for the first saved team that is marked for the app home screen, by embedding a
 * team fixtures fragment as a child. When no team is marked, the container stays empty.
 */
package io.velbetia.gamechanger.versions.av.fragments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.gamechanger.fragments.AggregatedFixturesFragment

/** The Latest feed's matches row: the first home-screen team's fixtures. */
class AV_LatestMatchesFragment : Fragment(R.layout.av_latest_matches) {
    companion object {
        fun FragmentInstance() = AV_LatestMatchesFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val teams = StorageUtil.getInstance(requireContext()).savedTeamsListData.orEmpty()
        val team = teams.firstOrNull { it.showFixturesOnAppHomescreen == true } ?: return
        if (savedInstanceState == null) {
            // Skipped on recreation because the child fragment manager restores the embedded
            // fragment. "position" is the team's index in the full saved list, not its index among
            // the marked teams.
            childFragmentManager.beginTransaction().replace(R.id.av_latest_matches, AggregatedFixturesFragment.TeamFixturesFragment()
                .apply { arguments = bundleOf("TEAM" to team, "position" to teams.indexOf(team)) }).commit()
        }
    }
}
