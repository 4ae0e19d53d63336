/*
 * Builds a news list that only grows: each add call appends one row and notifies just that
 * insertion. The row's runtime type picks its view type. A News becomes an article row, with its
 * title and an image loaded by Glide. A List becomes a horizontal row whose holder gets the
 * context and listener. The EMPTY marker becomes a text row. Article taps go to the listener's
 * onNewsItemClicked.
 */
package io.velbetia.gamechanger.versions.gamechanger.news_tv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.AggregatedNewsItemBinding
import io.velbetia.gamechanger.databinding.NewsHorizontalBinding
import io.velbetia.gamechanger.models.news.News

/**
 * A news list: articles, horizontal rows of articles, and an empty row when there is nothing to
 * show. Taps go to the listener.
 */
class NewsAdapter(private val mContext: Context, private val mCallback: NewsTabListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface NewsTabListener {
        fun onNewsItemClicked(v: View, news: News)
        fun SponsorClicked(url: String)
    }

    /** A row: a News, a List<News> (horizontal row) or EMPTY. */
    private val items = ArrayList<Any>()

    fun addItem(item: News) = add(item)

    fun addHorizontal(items: List<News>) = add(items)

    fun addEmptySection() = add(EMPTY)

    private fun add(row: Any) {
        items.add(row)
        // The position is size - 1 after the add, e.g. the third row added is inserted at 2.
        notifyItemInserted(items.size - 1)
    }

    override fun getItemCount() = items.size

    /**
     * Any row that is neither a News nor a List falls to TYPE_EMPTY; of the three add methods,
     * only addEmptySection adds such a row.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is News -> TYPE_ITEM
        is List<*> -> TYPE_HORIZONTAL
        else -> TYPE_EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        return when (viewType) {
            TYPE_ITEM -> ItemViewHolder(AggregatedNewsItemBinding.inflate(inflater, parent, false))
            TYPE_HORIZONTAL -> HorizontalViewHolder(NewsHorizontalBinding.inflate(inflater, parent, false), mContext, mCallback)
            else -> object : RecyclerView.ViewHolder(TextView(mContext).apply { setText(R.string.news_empty) }) {}
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Empty-row holders match neither branch, so nothing is bound for them.
        when (holder) {
            is HorizontalViewHolder -> holder.bind(items[position] as List<News>)
            is ItemViewHolder -> {
                val item = items[position] as News
                holder.binding.newsItemTitle.text = item.postTitle
                // The image URL is the image_handler_url string followed by the key; a news with
                // no image data or no key starts no load.
                item.imageData?.key?.let {
                    Glide.with(mContext).load(mContext.getString(R.string.image_handler_url) + it).into(holder.binding.newsItemImage)
                }
                // The listener is set again on each bind, so a recycled row reports the article
                // now at its position.
                holder.itemView.setOnClickListener { mCallback.onNewsItemClicked(it, item) }
            }
        }
    }

    class ItemViewHolder(val binding: AggregatedNewsItemBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        const val TYPE_ITEM = 0
        const val TYPE_HORIZONTAL = 1
        const val TYPE_EMPTY = 2
        /**
         * A single shared marker object; rows are told apart by type, so any row that is neither a
         * News nor a List shows as empty.
         */
        val EMPTY = Any()
    }
}
