/*
 * Lists Item rows through a ListAdapter. Each row is inflated from the stadium finder item layout,
 * and StadiumItemViewHolder fills it with the item's title and description; StadiumMapAdapter uses
 * the same holder for its item rows. SameItem is the diff callback for both adapters.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments.stadium_finder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import io.velbetia.gamechanger.databinding.StadiumFinderItemBinding

/**
 * A transport method's items.
 */
class StadiumMethodsRecyclerAdapter : ListAdapter<Item, StadiumItemViewHolder>(SameItem()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StadiumItemViewHolder.create(parent)

    override fun onBindViewHolder(holder: StadiumItemViewHolder, position: Int) = holder.bind(getItem(position))
}

/** A stadium finder item's row: its title and description. */
class StadiumItemViewHolder(private val binding: StadiumFinderItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: Item) {
        binding.itemTitle.text = item.title
        binding.itemDescription.text = item.description
    }

    companion object {
        /**
         * Inflates with attachToRoot false, so the RecyclerView attaches the row itself while the
         * parent still supplies its layout params.
         */
        fun create(parent: ViewGroup) =
            StadiumItemViewHolder(StadiumFinderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}

/** Entries are the same when they are one object, unchanged when equal. */
internal class SameItem<T : Any> : DiffUtil.ItemCallback<T>() {
    /**
     * Identity, not equality: a new but equal object counts as a different item, so DiffUtil
     * treats it as a removal plus an insertion rather than an unchanged row.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem === newItem

    /**
     * For a T without its own equals, == falls back to identity, so contents count as unchanged
     * only for the very same object.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}
