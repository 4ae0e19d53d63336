/*
 * Holds a list of rows that only grows, each add notifying just its own insertion. Only
 * StreamAMGVideoData rows get view type 1 and the video row layout. Headers and the empty row
 * share type 0, a plain TextView, and are told apart at bind time by whether the row is a String
 * or null. A header tap hands the section given at construction to onVideoSectionViewAll; when
 * that section is null, header taps do nothing.
 */
package io.velbetia.gamechanger.versions.gamechanger.news_tv.tv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.AggregatedVideoItemBinding
import io.velbetia.gamechanger.models.stream_amg_video.StreamAMGVideoData
import io.velbetia.gamechanger.models.stream_amg_video.VideoSection

/**
 * A video list: headers (a tap on one views all of the section, when there is one), videos, and an
 * empty row when there is nothing to show.
 */
class VideoAdapter(private val mContext: Context, private val mCallback: VideoListListener, private val section: VideoSection?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface VideoListListener {
        fun onVideoSectionViewAll(section: VideoSection)
        fun onVideoItemClicked(v: View, video: StreamAMGVideoData)
        fun SponsorClicked(link: String)
    }

    /** A row: a header's title (String), a video, or null for the empty row. */
    private val items = ArrayList<Any?>()

    fun addHeader(title: String) = add(title)

    /**
     * Null videos are skipped, since a null row would be read as the empty row.
     */
    fun addItem(video: StreamAMGVideoData?) {
        if (video != null) add(video)
    }

    fun addEmptySection() = add(null)

    private fun add(row: Any?) {
        items.add(row)
        notifyItemInserted(items.size - 1)
    }

    override fun getItemCount() = items.size

    /**
     * Type 0 covers both header Strings and the null empty row.
     */
    override fun getItemViewType(position: Int) = if (items[position] is StreamAMGVideoData) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 1) ItemViewHolder(AggregatedVideoItemBinding.inflate(LayoutInflater.from(mContext), parent, false))
        else object : RecyclerView.ViewHolder(TextView(mContext)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val row = items[position]) {
            is StreamAMGVideoData -> {
                (holder as ItemViewHolder).binding.videoItemTitle.text = row.metaData?.title
                holder.itemView.setOnClickListener { mCallback.onVideoItemClicked(it, row) }
            }
            is String -> {
                (holder.itemView as TextView).text = row
                // Every header passes the same section, the one given to the adapter, whatever the
                // header's title.
                holder.itemView.setOnClickListener { section?.let(mCallback::onVideoSectionViewAll) }
            }
            else -> (holder.itemView as TextView).setText(R.string.videos_empty)
        }
    }

    class ItemViewHolder(val binding: AggregatedVideoItemBinding) : RecyclerView.ViewHolder(binding.root)
}
