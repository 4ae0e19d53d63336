/*
 * Shows the title of each given event as a one-line platform row. The event list is fixed when the
 * adapter is constructed, so showing different events needs a new adapter.
 */
package io.velbetia.gamechanger.videos2.ui.view_holders.latest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.velbetia.gamechanger.videos2.models.Videos2Data

/**
 * The Latest screen's live-events header: the title of each event live now.
 */
class LatestLiveEventsAdapter(private val context: Context, val events: List<Videos2Data>) :
    RecyclerView.Adapter<LatestLiveEventsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Rows are inflated with the context given at construction, not the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun getItemCount() = events.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // simple_list_item_1 contains text1, so the non-null assertion holds for rows created by
        // this adapter.
        holder.itemView.findViewById<TextView>(android.R.id.text1)!!.text = events[position].title
    }
}
