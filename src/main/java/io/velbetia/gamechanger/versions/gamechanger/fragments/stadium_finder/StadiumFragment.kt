/*
 * Shows a stadium image above a list built from the stored stadium data. Each section's title
 * string is followed by that section's published map items, and the flattened list of mixed types
 * is passed to StadiumMapAdapter. The settings come from StorageUtil, and the image URL joins the
 * image_handler_url resource with the stored image key.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments.stadium_finder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide

import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.FragmentStadiumBinding
import io.velbetia.gamechanger.utils.StorageUtil

class StadiumFragment : Fragment() {

    private lateinit var binding: FragmentStadiumBinding
    private lateinit var stadiumFinder: StadiumFinder

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStadiumBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

            stadiumFinder = StorageUtil.getInstance(context).appSettings.stadiumFinder
        Glide.with(requireContext())
            .asBitmap()
            .load(resources.getString(R.string.image_handler_url) + stadiumFinder.stadiumData.image.imageKey)
            .into(binding.stadiumImage)
            val adapter = StadiumMapAdapter()
            binding.recycler.adapter = adapter
            // The list holds both String titles and map item objects, so its element type is Any.
            val items = mutableListOf<Any>()
            stadiumFinder = StorageUtil.getInstance(context).appSettings.stadiumFinder
            // Each section title is followed by its published items
            for (item in stadiumFinder.stadiumData.dataItems) {
                items.add(item.title)
                for (mapItem in item.items)
                    // An unpublished item is dropped but its section title stays, so for example
                    // sections A{x, y unpublished} and B{z} give [A, x, B, z].
                    if (mapItem.published)
                        items.add(mapItem)
            }
            adapter.submitList(items)
    }
}
