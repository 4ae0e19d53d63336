/*
 * Lists a team's squad. The view is a bare RecyclerView. A SquadViewModel, built by a local
 * factory from the application and the team's ID, supplies the players. Each time its squads
 * LiveData emits, a fresh PlayersAdapter replaces the previous one. Tapping a row builds a
 * PlayerProfileFragment holding the player and the team ID, and hands it to the hosting
 * MainActivity together with the player's ID.
 */
package io.velbetia.gamechanger.versions.efc.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.SquadPlayerItemBinding
import io.velbetia.gamechanger.models.Player
import io.velbetia.gamechanger.models.Team
import io.velbetia.gamechanger.versions.gamechanger.fragments.squads.PlayerProfileFragment
import io.velbetia.gamechanger.viewmodels.SquadViewModel

/** The squad of the team (argument TEAM); a player opens their profile over the tabs. */
class EFC_PlayerListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            // A fixed view ID lets the RecyclerView save and restore its state, such as the scroll
            // position.
            id = R.id.squad_recycler
            layoutManager = LinearLayoutManager(requireContext())
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // TEAM must have been put in the arguments as a serializable Team; otherwise
        // requireArguments or the cast throws here.
        val team = requireArguments().getSerializable("TEAM") as Team
        // A custom factory is needed because SquadViewModel takes constructor arguments. The
        // provider calls create only when this fragment has no SquadViewModel stored yet.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = SquadViewModel(requireActivity().application, team.teamID) as T
        }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. A null list
        // becomes an empty adapter, so stale rows are cleared.
        ViewModelProvider(this, factory)[SquadViewModel::class.java].squads.observe(viewLifecycleOwner) { players ->
            (view as RecyclerView).adapter = PlayersAdapter(players.orEmpty(), team)
        }
    }

    private inner class PlayersAdapter(val players: List<Player>, val team: Team) : RecyclerView.Adapter<PlayersAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: SquadPlayerItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(SquadPlayerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = players.size

        /**
         * Each bind sets its own click listener, so a recycled row opens the player it currently
         * shows.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val player = players[position]
            holder.binding.squadPlayerNumber.text = player.shirtNumber
            holder.binding.squadPlayerName.text = player.knownName ?: "${player.firstName} ${player.lastName}"
            holder.binding.squadPlayerPosition.text = player.position
            holder.itemView.setOnClickListener {
                // The profile gets the player and the team ID. The as? cast means the tap does
                // nothing when the host is not a MainActivity.
                val profile = PlayerProfileFragment().apply { arguments = bundleOf("PLAYER" to player, "TEAM_ID" to team.teamID) }
                (activity as? MainActivity)?.onLoadDetailFragment(profile, player.playerID)
            }
        }
    }
}
