package io.velbetia.gamechanger.versions.av.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of the Latest feed, bound to its item. */
abstract class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: Any)
}
