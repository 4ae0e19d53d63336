/*
 * Shows a flat list that mixes String titles and Item entries, and picks a row kind for each
 * entry: a bold TextView built in code for a String, the shared item row for anything else. Lists
 * are diffed with SameItem, so changes appear only when a new list is submitted.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments.stadium_finder

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The stadium map's sections: a section's title (a String) followed by its items.
 */
class StadiumMapAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(SameItem()) {

    /**
     * Any entry that is not a String counts as an item, and binding then casts it to Item, so
     * every non-String entry must be an Item.
     */
    override fun getItemViewType(position: Int) = if (getItem(position) is String) TITLE else ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TITLE) {
            val title = TextView(parent.context).apply {
                setTypeface(typeface, Typeface.BOLD)
                textSize = 18f
                setPadding(16, 24, 16, 8)
            }
            object : RecyclerView.ViewHolder(title) {}
        } else {
            StadiumItemViewHolder.create(parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entry = getItem(position)
        // The holder's class, fixed by the view type, decides the cast: an item holder gets an
        // Item, and the title holder's TextView gets the String.
        if (holder is StadiumItemViewHolder) holder.bind(entry as Item) else (holder.itemView as TextView).text = entry as String
    }

    companion object {
        private const val TITLE = 0
        private const val ITEM = 1
    }
}
