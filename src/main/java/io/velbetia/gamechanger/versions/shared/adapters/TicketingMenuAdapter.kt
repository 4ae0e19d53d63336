/*
 * Lists ticketing links as tiles in a RecyclerView through the shared LinkTileViewHolder. addItem
 * appends a link and notifies its new last position. Binding shows the link's category text and,
 * when it has one, its image, and a tap passes the link to the listener.
 */
package io.velbetia.gamechanger.versions.shared.adapters

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.velbetia.gamechanger.models.TicketingLink

/**
 * The ticketing tiles, in the order added.
 */
class TicketingMenuAdapter(private val context: Context, private val listener: OnClickListener) : RecyclerView.Adapter<LinkTileViewHolder>() {

    fun interface OnClickListener {
        fun onCategorySelected(link: TicketingLink)
    }

    private val links = mutableListOf<TicketingLink>()

    fun addItem(link: TicketingLink) {
        links += link
        notifyItemInserted(links.size - 1)
    }

    override fun getItemCount() = links.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LinkTileViewHolder.create(context, parent)

    override fun onBindViewHolder(holder: LinkTileViewHolder, position: Int) {
        val link = links[position]
        holder.bind(link.category, link.image?.key) { listener.onCategorySelected(link) }
    }
}
