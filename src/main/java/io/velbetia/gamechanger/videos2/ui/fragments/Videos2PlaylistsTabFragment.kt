/*
 * Builds one playlist row per item of the config's "Category" filter and shows the rows with the
 * same adapter the Latest page uses. Each row is a Videos2HeroContent of type "PLAYLIST", titled
 * with the category name, whose query selects that category.
 */
package io.velbetia.gamechanger.videos2.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import io.velbetia.gamechanger.databinding.Videos2ListFragmentBinding
import io.velbetia.gamechanger.videos2.models.Videos2HeroContent
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2LatestAdapter

/**
 * The Browse page's playlists: each video category as a row of its videos.
 */
class Videos2PlaylistsTabFragment : Videos2PageFragment() {

    private lateinit var binding: Videos2ListFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Videos2ListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        withConfig { config ->
            val categories = config.videoFilters?.firstOrNull { it.name == "Category" }?.items.orEmpty()
            // For example, category "Goals" gives a row titled "Goals" with the query {"query":
            // {"category": "Goals"}}.
            val rows = categories.map { Videos2HeroContent("PLAYLIST", it.name, mapOf("query" to mapOf("category" to it.name))) }
            binding.recycler.adapter = Videos2LatestAdapter(requireActivity(), this, rows)
        }
    }

    override fun onTabReselected() = binding.recycler.scrollToPosition(0)
}
