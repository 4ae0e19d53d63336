/*
 * Binds a feed video row: the title from the item's content, and a tap that reports its streamID
 * to onVideoItemClicked.
 */
package io.velbetia.gamechanger.aggregate_latest_new.view_holders

import io.velbetia.gamechanger.aggregate_latest_new.AggregatedListener
import io.velbetia.gamechanger.databinding.AggregatedVideoItemBinding
import io.velbetia.gamechanger.models.aggregatedfeed.AggregatedResponseItem

/**
 * A video of the feed, played by its stream ID.
 */
class StreamVidViewHolder(val binding: AggregatedVideoItemBinding, val callback: AggregatedListener) : AggregatedItemViewHolder(binding.root) {

    override fun bind(item: Any) {
        // The item must be an AggregatedResponseItem. Missing attributes or content leave the
        // title and stream ID null.
        val content = (item as AggregatedResponseItem).attributes?.content
        binding.videoItemTitle.text = content?.title
        binding.root.setOnClickListener { callback.onVideoItemClicked(content?.streamID) }
    }
}
