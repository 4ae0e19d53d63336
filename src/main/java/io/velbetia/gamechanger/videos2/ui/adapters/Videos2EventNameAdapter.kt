/*
 * Shows each event's title in the platform's one-line list row. The list is read as given, with
 * nothing copied, so a change to it shows only after the adapter is notified.
 */
package io.velbetia.gamechanger.videos2.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.velbetia.gamechanger.videos2.models.Videos2Data

/** The names of live events, one a row. */
class Videos2EventNameAdapter(private val context: Context, private val events: List<Videos2Data>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = events.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

    /**
     * The cast holds because the root of simple_list_item_1 is a TextView.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = events[position].title
    }
}
