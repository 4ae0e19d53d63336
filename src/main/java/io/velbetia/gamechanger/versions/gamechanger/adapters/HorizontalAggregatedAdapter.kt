/*
 * Shows news cards from a list that grows only through addNews. Each bind sets the title and, when
 * there is an image key, loads the picture with Glide. A tap goes to the NewsTabListener together
 * with the card's image view.
 */
package io.velbetia.gamechanger.versions.gamechanger.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.LatestNewsCardBinding
import io.velbetia.gamechanger.models.news.News

/**
 * News cards, added one at a time; a tap on a card goes to the listener.
 */
class HorizontalAggregatedAdapter(private val context: Context, private val listener: NewsTabListener) :
    RecyclerView.Adapter<HorizontalAggregatedAdapter.ViewHolder>() {

    /**
     * As a fun interface, the listener can be passed as a lambda.
     */
    fun interface NewsTabListener {
        fun onNewsClicked(view: View, item: News)
    }

    class ViewHolder(val binding: LatestNewsCardBinding) : RecyclerView.ViewHolder(binding.root)

    private val news = ArrayList<News>()

    fun addNews(item: News) {
        news.add(item)
        /**
         * Only the appended position is announced; for the first item, that is position 0.
         */
        notifyItemInserted(news.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LatestNewsCardBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = news.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = news[position]
        holder.binding.newsCardTitle.text = item.postTitle
        // A picture is loaded only when the item has an image key, which is appended to the image
        // handler URL.
        item.imageData?.key?.let {
            Glide.with(context).load(context.getString(R.string.image_handler_url) + it).centerCrop().into(holder.binding.newsCardImage)
        }
        // The listener receives the image view rather than the whole card, along with the item.
        holder.binding.root.setOnClickListener { listener.onNewsClicked(holder.binding.newsCardImage, item) }
    }
}
