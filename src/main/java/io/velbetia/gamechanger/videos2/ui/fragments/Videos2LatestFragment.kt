/*
 * Shows the Latest page as a vertical list whose rows come from the videos config's latest
 * content, then passes the live events to that list's adapter once the provider reports them. The
 * adapter can only be built after withConfig supplies a config, so the live events are requested
 * inside that callback, once the adapter exists and is attached.
 */
package io.velbetia.gamechanger.videos2.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import io.velbetia.gamechanger.databinding.Videos2ListFragmentBinding
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2LatestAdapter

/**
 * The Latest page: the rows the videos config lists (the live-now hero, the next live match, rows
 * of videos), with the live events.
 */
class Videos2LatestFragment : Videos2PageFragment() {

    private lateinit var binding: Videos2ListFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Videos2ListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        // A missing latestContent gives an empty row list instead of null, so the adapter is still
        // built.
        withConfig { config ->
            val adapter = Videos2LatestAdapter(requireActivity(), this, config.latestContent.orEmpty())
            binding.recycler.adapter = adapter
            provider.getLiveEvents(requireActivity()) { events, liveNow -> adapter.setLiveEvents(events, liveNow) }
        }
    }

    /**
     * Reselecting the page's tab jumps the list back to its first row.
     */
    override fun onTabReselected() = binding.recycler.scrollToPosition(0)
}
