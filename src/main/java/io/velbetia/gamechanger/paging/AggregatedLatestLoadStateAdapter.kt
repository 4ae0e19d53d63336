/*
 * Footer row for the Latest feed's paging list. LoadStateAdapter by default shows this row only
 * while the state is Loading or Error, and onBindViewHolder shows the progress bar for Loading or
 * the error text for Error. At most one of the two is visible.
 */
package io.velbetia.gamechanger.paging

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import io.velbetia.gamechanger.databinding.AggregatedFeedLoadFooterItemBinding

/**
 * The Latest feed's footer: a progress bar while the next page loads, a message when it failed.
 */
class AggregatedLatestLoadStateAdapter : LoadStateAdapter<AggregatedLatestLoadStateAdapter.FooterViewHolder>() {

    /**
     * Keeps the binding, so each bind reaches both views without looking them up.
     */
    class FooterViewHolder(val binding: AggregatedFeedLoadFooterItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) =
        FooterViewHolder(AggregatedFeedLoadFooterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: FooterViewHolder, loadState: LoadState) {
        holder.binding.loadProgress.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        holder.binding.loadError.visibility = if (loadState is LoadState.Error) View.VISIBLE else View.GONE
    }
}
