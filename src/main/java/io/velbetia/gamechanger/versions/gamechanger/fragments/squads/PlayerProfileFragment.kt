/*
 * Reads PLAYER from the arguments, shows the player's name, and pages two tabs through a
 * ViewPager2 that a TabLayoutMediator links to the tab bar. Each page gets its own copy of the
 * whole arguments bundle, so PLAYER and TEAM_ID reach both tabs.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments.squads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.FragmentPlayerProfileBinding
import io.velbetia.gamechanger.models.Player

/** A player's profile (arguments PLAYER, TEAM_ID): the Bio and Articles tabs. */
class PlayerProfileFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPlayerProfileBinding.inflate(inflater, container, false)
        val args = requireArguments()
        // Casts without a null check, so the arguments must contain a PLAYER.
        val player = args.getSerializable("PLAYER") as Player
        // The known name is preferred. When it is null, the first and last names are used.
        binding.playerProfileName.text = player.knownName ?: "${player.firstName} ${player.lastName}"
        val titles = arrayOf(getString(R.string.player_tab_bio), getString(R.string.player_tab_articles))
        binding.playerProfilePager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = titles.size
            override fun createFragment(position: Int): Fragment =
                (if (position == 0) PlayerBioFragment() else PlayerArticlesFragment()).apply { arguments = Bundle(args) }
        }
        TabLayoutMediator(binding.playerProfileTabs, binding.playerProfilePager) { tab, position -> tab.text = titles[position] }.attach()
        binding.playerProfileTabs.setTabsFont()
        return binding.root
    }
}
