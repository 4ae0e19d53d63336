/*
 * Lists one side's match events as single lines of text. The list may be null, in which case the
 * adapter shows no rows.
 */
package io.velbetia.gamechanger.versions.gamechanger.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.velbetia.gamechanger.databinding.MatchEventItemBinding
import io.velbetia.gamechanger.models.match_centre.TeamDatum

/**
 * One side's match events (goals, cards, substitutions), one row each: minute, player and, for
 * anything but a goal, the kind of event.
 */
class MatchEventsAdapter(private val context: Context, private val events: List<TeamDatum.TeamEvent>?) :
    RecyclerView.Adapter<MatchEventsAdapter.EventViewHolder>() {

    class EventViewHolder(val binding: MatchEventItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EventViewHolder(MatchEventItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        /**
         * The !! holds because a null list makes getItemCount return 0, so binding never happens.
         */
        val event = events!![position]
        /**
         * Example: minute 45, player Smith and type yellow gives 45' Smith (yellow); a goal gives
         * just 45' Smith.
         */
        holder.binding.matchEventText.text = "${event.minute}' ${event.playerName}" + if (event.type == "goal") "" else " (${event.type})"
    }

    override fun getItemCount() = events?.size ?: 0
}
