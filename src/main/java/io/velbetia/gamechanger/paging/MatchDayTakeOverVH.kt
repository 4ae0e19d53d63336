/*
 * A feed row bound from a Triple of title, link and fixture. It sets the title, builds the match
 * line from the fixture's home and away team names, and makes a tap open the link through
 * ChromeTabLauncher.
 */
package io.velbetia.gamechanger.paging

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.TextView
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.aggregate_latest_new.view_holders.AggregatedItemViewHolder
import io.velbetia.gamechanger.helpers.ChromeTabLauncher
import io.velbetia.gamechanger.models.match_centre.Fixture

/**
 * The match-day takeover (AggregatedViewModel's title, link and match): a tap opens its link.
 */
class MatchDayTakeOverVH(view: View, val context: Context) : AggregatedItemViewHolder(view) {

    override fun bind(item: Any) {
        // Any item that is not a Triple throws here. A null fixture leaves the match line blank,
        // and a null link makes the tap do nothing.
        val (title, link, fixture) = item as Triple<*, *, *>
        itemView.findViewById<TextView>(R.id.takeover_title)!!.text = title as String?
        itemView.findViewById<TextView>(R.id.takeover_match)!!.text =
            (fixture as Fixture?)?.let { context.getString(R.string.aggregated_match_title, it.homeTeamName, it.awayTeamName) }
        itemView.setOnClickListener { link?.let { ChromeTabLauncher.getInstance(context).launchChromeTab(Uri.parse(it as String)) } }
    }
}
