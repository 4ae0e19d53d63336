/*
 * Lists the provider's live events as cards, one per event, and shows a no-live-events message
 * when the list is empty. The adapter is created only when the provider answers, holding the
 * events as they are at that moment; the live-now flag in the answer is not used here.
 */
package io.velbetia.gamechanger.videos2.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.Videos2ListFragmentBinding
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2LiveAdapter

/**
 * The Live page: the live events, each in the provider's card with watch and listen for the streams
 * it has.
 */
class Videos2LiveFragment : Videos2PageFragment() {

    private lateinit var binding: Videos2ListFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Videos2ListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        provider.getLiveEvents(requireActivity()) { events, _ ->
            if (this.view != null) {
                binding.recycler.adapter = Videos2LiveAdapter(requireActivity(), this, events)
                // Setting the text to null clears the message once there are events.
                binding.message.text = if (events.isEmpty()) getString(R.string.videos2_no_live_events) else null
            }
        }
    }

    override fun onTabReselected() = binding.recycler.scrollToPosition(0)
}
