/*
 * Shows a player's bio in a RecyclerView, one row per (title resource, player) pair, using one
 * shared row layout. The public add methods append those pairs. onBindViewHolder uses the title
 * resource as the row's kind: it fills the text for biography, history and awards, and builds
 * image views for the gallery. Adding a new section therefore needs both an add method and a
 * branch in the bind.
 */
package io.velbetia.gamechanger.versions.gamechanger.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.PlayerBioSectionBinding
import io.velbetia.gamechanger.models.Player
import io.velbetia.gamechanger.models.news.ImageData

/**
 * A player's bio, a section a row, in the order added: biography, gallery (a tap on an image goes
 * to the listener), career history, awards.
 */
class PlayerBioAdapter(private val listener: ClickListener, private val isDarkMode: Boolean?) : RecyclerView.Adapter<PlayerBioAdapter.ViewHolder>() {

    interface ClickListener {
        fun galleryClicked(gallery: List<ImageData>, position: Int)
    }

    class ViewHolder(val binding: PlayerBioSectionBinding) : RecyclerView.ViewHolder(binding.root)

    /** Each row's title and the player it shows. */
    private val sections = ArrayList<Pair<Int, Player>>()

    fun addBio(player: Player) = add(R.string.player_bio_biography, player)

    fun addGallery(player: Player) = add(R.string.player_bio_gallery, player)

    fun addHistory(player: Player) = add(R.string.player_bio_history, player)

    fun addAwards(player: Player) = add(R.string.player_bio_awards, player)

    private fun add(title: Int, player: Player) {
        sections.add(title to player)
        /**
         * Rows are only ever appended, so the new row's position is the last index. For example,
         * the third add notifies an insert at position 2.
         */
        notifyItemInserted(sections.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(PlayerBioSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = sections.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val (title, player) = sections[position]
        val profile = player.playerProfileData
        val binding = holder.binding
        binding.playerBioTitle.setText(title)
        // History and awards put one list entry per line. The gallery title matches no branch, so
        // its row gets no text.
        binding.playerBioText.text = when (title) {
            R.string.player_bio_biography -> profile?.biography
            R.string.player_bio_history -> profile?.careerHistory?.joinToString("\n")
            R.string.player_bio_awards -> profile?.careerAwards?.joinToString("\n")
            else -> null
        }
        // Hides the text when it is null or empty. The gallery row, and any section without data,
        // then shows only its title.
        binding.playerBioText.visibility = if (binding.playerBioText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A null isDarkMode counts as not dark.
        if (isDarkMode == true) binding.playerBioText.setTextColor(Color.WHITE)
        // Holders are recycled, so images from an earlier gallery bind are cleared first. Without
        // this, a recycled holder would still show them on a text row.
        binding.playerBioGallery.removeAllViews()
        if (title == R.string.player_bio_gallery) {
            val gallery = profile?.gallery.orEmpty()
            val size = binding.root.resources.getDimensionPixelSize(R.dimen.player_bio_gallery_image)
            gallery.forEachIndexed { index, image ->
                val view = ImageView(binding.root.context).apply {
                    layoutParams = LinearLayout.LayoutParams(size, size)
                    // Passes the whole gallery and the tapped image's index, so the listener knows
                    // which image was chosen within the full list.
                    setOnClickListener { listener.galleryClicked(gallery, index) }
                }
                // The image URL is the image handler base string followed by the image's key.
                Glide.with(view).load(view.context.getString(R.string.image_handler_url) + image.key).centerCrop().into(view)
                binding.playerBioGallery.addView(view)
            }
        }
    }
}
