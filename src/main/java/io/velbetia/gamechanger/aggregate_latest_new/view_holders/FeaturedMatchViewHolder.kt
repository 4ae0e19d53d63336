/*
 * Binds the featured match card from a Fixture, unwrapping a Pair first: teams, competition and a
 * formatted kick-off. Which buttons show depends on whether the user is signed in. Each tap goes
 * to a matching AggregatedListener callback.
 */
package io.velbetia.gamechanger.aggregate_latest_new.view_holders

import android.view.View
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.aggregate_latest_new.AggregatedListener
import io.velbetia.gamechanger.auth.LoginManager
import io.velbetia.gamechanger.databinding.AggregatedFeaturedMatchBinding
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.utils.DateUtil

/**
 * The featured match (a Fixture, or a FEATURED_MATCH pair holding one): a signed-in user can watch
 * or listen, a signed-out one is asked to sign in; tickets, and the match centre on a tap.
 */
class FeaturedMatchViewHolder(val binding: AggregatedFeaturedMatchBinding, val callback: AggregatedListener) : AggregatedItemViewHolder(binding.root) {

    override fun bind(item: Any) {
        // A Pair is unwrapped to its second. Either way the result must be a Fixture, or the cast
        // throws.
        val fixture = (if (item is Pair<*, *>) item.second else item) as Fixture
        val context = binding.root.context
        binding.featuredMatchTitle.text = context.getString(R.string.aggregated_match_title, fixture.homeTeamName, fixture.awayTeamName)
        binding.featuredMatchDetails.text = context.getString(R.string.aggregated_match_details, fixture.competitionName,
            DateUtil.formatFixtureDate(context, fixture.kickOffUTC, fixture.kickOffTZ, "EEE d MMM, HH:mm"))
        // Sign-in is read at bind time, so a later sign-in changes the buttons only after the row
        // is bound again.
        val signedIn = LoginManager.getInstance(context).authMethod.isUserLoggedIn
        binding.featuredMatchLogin.visibility = if (signedIn) View.GONE else View.VISIBLE
        binding.featuredMatchWatch.visibility = if (signedIn) View.VISIBLE else View.GONE
        // Listen copies Watch's visibility, so the two show and hide together.
        binding.featuredMatchListen.visibility = binding.featuredMatchWatch.visibility
        // A tap elsewhere on the card opens the match through FeaturedMatchCentre.
        binding.root.setOnClickListener { callback.FeaturedMatchCentre(fixture) }
        binding.featuredMatchLogin.setOnClickListener { callback.FeaturedMatchLogin() }
        binding.featuredMatchWatch.setOnClickListener { callback.FeaturedMatchWatch(fixture) }
        binding.featuredMatchListen.setOnClickListener { callback.FeaturedMatchListen(fixture) }
        // The tickets button is wired whatever the sign-in state.
        binding.featuredMatchTickets.setOnClickListener { callback.FeaturedMatchBuy() }
    }
}
