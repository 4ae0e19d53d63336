/*
 * Binds a fixed list of News, given at construction, to cards; the adapter has no way to add or
 * remove entries. Each card shows the title and, when the news has an image key, a center-cropped
 * Glide image loaded from image_handler_url followed by the key.
 */
package io.velbetia.gamechanger.versions.gamechanger.news_tv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.LatestNewsCardBinding
import io.velbetia.gamechanger.models.news.News

/** The cards of a horizontal news row; a tap goes to the listener. */
class NewsHorizontalAdapter(private val mContext: Context, private val items: List<News>, private val mCallback: HorizTabListener) :
    RecyclerView.Adapter<NewsHorizontalAdapter.ViewHolder>() {

    interface HorizTabListener {
        fun onHorizontalItemClicked(v: View, item: News)
    }

    class ViewHolder(val binding: LatestNewsCardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LatestNewsCardBinding.inflate(LayoutInflater.from(mContext), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.newsCardTitle.text = item.postTitle
        item.imageData?.key?.let {
            Glide.with(mContext).load(mContext.getString(R.string.image_handler_url) + it).centerCrop().into(holder.binding.newsCardImage)
        }
        // Set on every bind, so a recycled card reports the news now at its position.
        holder.itemView.setOnClickListener { mCallback.onHorizontalItemClicked(it, item) }
    }
}
