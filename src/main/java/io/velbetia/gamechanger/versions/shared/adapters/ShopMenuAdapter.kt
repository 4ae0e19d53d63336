/*
 * Shows the shop's categories as tappable tiles in a RecyclerView. addItem and addHero append to
 * the list and notify the new last position. Heroes are also kept in a set, and that set decides a
 * row's view type when the list asks for it. Every row, whatever its type, is bound through
 * LinkTileViewHolder, which the other link adapters share and which sends a tap to the listener.
 */
package io.velbetia.gamechanger.versions.shared.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.LinkTileItemBinding
import io.velbetia.gamechanger.models.ShopCategory

/**
 * The shop's categories in the order added; a hero category is view type 0 (a full row), the rest
 * view type 1.
 */
class ShopMenuAdapter(private val context: Context, private val listener: OnClickListener) : RecyclerView.Adapter<LinkTileViewHolder>() {

    fun interface OnClickListener {
        fun onCategorySelected(category: ShopCategory)
    }

    private val categories = mutableListOf<ShopCategory>()
    /**
     * Checked by ShopCategory equality, so any row equal to a hero gets view type 0.
     */
    private val heroes = mutableSetOf<ShopCategory>()

    fun addHero(category: ShopCategory) {
        // Added to the set before the insert is announced, so the new row already reports view
        // type 0.
        heroes += category
        addItem(category)
    }

    fun addItem(category: ShopCategory) {
        categories += category
        // The new row's index: the third category added is inserted at position 2.
        notifyItemInserted(categories.size - 1)
    }

    override fun getItemViewType(position: Int) = if (categories[position] in heroes) 0 else 1

    override fun getItemCount() = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LinkTileViewHolder.create(context, parent)

    override fun onBindViewHolder(holder: LinkTileViewHolder, position: Int) {
        val category = categories[position]
        holder.bind(category.category, category.image?.key) { listener.onCategorySelected(category) }
    }
}

/** A link tile: its image from the image handler (hidden without one) and its title; a tap selects it. */
class LinkTileViewHolder(private val binding: LinkTileItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(title: String?, imageKey: String?, onSelected: () -> Unit) {
        binding.linkTitle.text = title
        // Set both ways because holders are recycled: a tile that showed an image must be hidden
        // again for an item without one.
        binding.linkImage.visibility = if (imageKey == null) View.GONE else View.VISIBLE
        if (imageKey != null) {
            Glide.with(binding.linkImage).load(binding.root.context.getString(R.string.image_handler_url) + imageKey).into(binding.linkImage)
        }
        // Replaced on every bind, so a recycled tile reports its current item.
        binding.root.setOnClickListener { onSelected() }
    }

    companion object {
        fun create(context: Context, parent: ViewGroup) =
            LinkTileViewHolder(LinkTileItemBinding.inflate(LayoutInflater.from(context), parent, false))
    }
}
