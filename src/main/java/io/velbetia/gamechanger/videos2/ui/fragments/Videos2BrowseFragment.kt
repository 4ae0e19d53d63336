/*
 * Hosts a Videos2TabbedBrowseFragment in tabbed_container and forwards input to it. An editor
 * action in the search field sends the text to search, and checking a category chip sends the
 * matching provider filter. The chips are built from the config's "Category" filter once
 * withConfig supplies the config. Without that filter, no chips are added and no listener is set.
 */
package io.velbetia.gamechanger.videos2.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.chip.Chip
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.Videos2BrowseFragmentBinding

/**
 * The Browse page: a keyword search and the video categories as a filter, over the Videos, Matches
 * and Playlists tabs, which show what they select.
 */
class Videos2BrowseFragment : Videos2PageFragment() {

    private lateinit var binding: Videos2BrowseFragmentBinding

    /**
     * Looked up on each access, so it returns whatever fragment is in the container at that
     * moment.
     */
    private val tabbed: Videos2TabbedBrowseFragment
        get() = childFragmentManager.findFragmentById(R.id.tabbed_container) as Videos2TabbedBrowseFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Videos2BrowseFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation: after a restore, the fragment manager brings back the child with
        // its state, which a replace would discard.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.tabbed_container, Videos2TabbedBrowseFragment()).commitNow()
        }
        // Any editor action runs the search, whatever its action ID; returning true consumes it.
        binding.search.setOnEditorActionListener { field, _, _ ->
            tabbed.search(field.text.toString())
            true
        }
        withConfig { config ->
            val categories = config.videoFilters?.firstOrNull { it.name == "Category" } ?: return@withConfig
            categories.items.forEach { item ->
                binding.categories.addView(Chip(requireContext()).apply {
                    // Each chip needs an ID, because the chip group reports checked chips by ID.
                    id = View.generateViewId()
                    text = item.name
                    isCheckable = true
                })
            }
            binding.categories.setOnCheckedStateChangeListener { group, checked ->
                val name = checked.firstOrNull()?.let { group.findViewById<Chip>(it).text.toString() }
                tabbed.filter(name?.let { provider.getFilterByNameAndValue("Category", it) })
            }
        }
    }

    /**
     * Forwards a reselect of the Browse tab to the tabbed child.
     */
    override fun onTabReselected() = tabbed.onTabReselected()
}
