/*
 * Shows one player in a bottom sheet built from the Latest row layout. newInstance packs the
 * player, a copy of the favourites list and a type into the arguments. onCreateView reads back
 * only the player: its name fills the title and, when it has a profile image key, its picture
 * fills the image.
 */
package io.velbetia.gamechanger.versions.efc.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.EfcLatestRowBinding
import io.velbetia.gamechanger.models.Player

/** A favourite player, shown in a sheet over the Latest screen: the picture and name. */
class EFC_PlayerBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = EfcLatestRowBinding.inflate(inflater, container, false)
        // requireArguments throws when the sheet has no arguments, and the cast fails when PLAYER
        // is absent, so the sheet must be created through newInstance.
        val p = requireArguments().getSerializable("PLAYER") as Player
        // The known name wins; without one, the first and last names are joined with a space.
        binding.efcRowTitle.text = p.knownName ?: "${p.firstName} ${p.lastName}"
        p.playerProfileData?.profileImageKey?.let {
            Glide.with(this).load(getString(R.string.image_handler_url) + it).centerCrop().into(binding.efcRowImage)
        }
        return binding.root
    }

    companion object {
        fun newInstance(player: Player, favouritePlayers: List<Player>?, type: String) = EFC_PlayerBottomSheetFragment().apply {
            // The favourites are copied into an ArrayList so the bundle stores a serializable
            // list. FAVOURITES and TYPE are stored here but never read in this class.
            arguments = bundleOf("PLAYER" to player, "FAVOURITES" to favouritePlayers?.let { ArrayList(it) }, "TYPE" to type)
        }
    }
}
