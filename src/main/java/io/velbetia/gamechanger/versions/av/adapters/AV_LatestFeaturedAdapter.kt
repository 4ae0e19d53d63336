/*
 * Holds featured news items that are appended one at a time and shows each as a card with a title
 * and a cropped image. Taps are passed to the ClickListener together with the card's image view.
 */
package io.velbetia.gamechanger.versions.av.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.AvLatestFeaturedItemBinding
import io.velbetia.gamechanger.models.news.News

/** The featured news cards of the Latest feed. */
class AV_LatestFeaturedAdapter(private val context: Context, private val listener: ClickListener) :
    RecyclerView.Adapter<AV_LatestFeaturedAdapter.Holder>() {
    private val items = ArrayList<News>()

    interface ClickListener {
        fun onFeaturedItemClicked(image: View, item: News)
    }

    class Holder(val binding: AvLatestFeaturedItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun addFeaturedItem(item: News) {
        items.add(item)
        /**
         * Signals only the new last position, so existing cards are not rebound when an item is
         * appended.
         */
        notifyItemInserted(items.size - 1)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(AvLatestFeaturedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.featuredTitle.text = item.postTitle
        item.imageData?.key?.let {
            // The URL is the image handler base, a fixed 640x360 size segment and the item's image
            // key, e.g. key "k1" gives base + "640x360/k1"; items without a key load nothing.
            Glide.with(context).load(context.getString(R.string.image_handler_url) + "640x360/" + it).centerCrop()
                .into(holder.binding.featuredImage)
        }
        holder.binding.root.setOnClickListener { listener.onFeaturedItemClicked(holder.binding.featuredImage, item) }
    }
}
