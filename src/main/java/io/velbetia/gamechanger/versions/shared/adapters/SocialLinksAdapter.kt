/*
 * Lists the social links as text-only tiles in a RecyclerView. Each added link is appended and its
 * new last position notified. Rows are bound through the shared LinkTileViewHolder, and a tap
 * hands that row's link to the listener.
 */
package io.velbetia.gamechanger.versions.shared.adapters

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.velbetia.gamechanger.models.SocialLink

/**
 * The social links, one a row, in the order added.
 */
class SocialLinksAdapter(private val context: Context, private val listener: OnClickListener) : RecyclerView.Adapter<LinkTileViewHolder>() {

    fun interface OnClickListener {
        fun onItemSelected(link: SocialLink)
    }

    private val links = mutableListOf<SocialLink>()

    fun addItem(link: SocialLink) {
        links += link
        notifyItemInserted(links.size - 1)
    }

    override fun getItemCount() = links.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LinkTileViewHolder.create(context, parent)

    override fun onBindViewHolder(holder: LinkTileViewHolder, position: Int) {
        val link = links[position]
        // A null image key keeps every social tile's image hidden.
        holder.bind(link.category, null) { listener.onItemSelected(link) }
    }
}
