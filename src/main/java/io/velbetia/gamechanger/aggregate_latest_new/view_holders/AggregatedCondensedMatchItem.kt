/*
 * Binds a Fixture as a one-line row, "home v away", with a tickets button that hands off to the
 * onTickets lambda.
 */
package io.velbetia.gamechanger.aggregate_latest_new.view_holders

import android.net.Uri
import android.view.View
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.AggregatedCondensedMatchItemBinding
import io.velbetia.gamechanger.models.match_centre.Fixture

/**
 * The featured match in one line, with a tickets button when there is a tickets link.
 */
class AggregatedCondensedMatchItem(val binding: AggregatedCondensedMatchItemBinding, val ticketsUrl: Uri, val onTickets: () -> Unit) : AggregatedItemViewHolder(binding.root) {

    override fun bind(item: Any) {
        // The item must be a Fixture, or the cast throws.
        val fixture = item as Fixture
        binding.condensedMatchTitle.text = binding.root.context.getString(R.string.aggregated_match_title, fixture.homeTeamName, fixture.awayTeamName)
        // The button hides only when the Uri's string form is empty, but its listener is set
        // either way.
        binding.condensedMatchTickets.visibility = if (ticketsUrl.toString().isEmpty()) View.GONE else View.VISIBLE
        binding.condensedMatchTickets.setOnClickListener { onTickets() }
    }
}
