/*
 * Replaces the Live page with the provider's live events sorted by start time, each row showing
 * the event's title and its formatted start. The start time comes from the Streamline attributes
 * when present, and otherwise from the StreamAMG live event. The list is built once, when the
 * provider answers, and only while the view still exists.
 */
package io.velbetia.gamechanger.videos2.ui.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.Videos2ListFragmentBinding
import io.velbetia.gamechanger.utils.DateUtil
import io.velbetia.gamechanger.videos2.models.Videos2Data
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2PageFragment

/**
 * The schedule, in place of the Live page where use_schedule_view is on: the live events by start
 * time, each with its time.
 */
class Videos2ScheduleFragment : Videos2PageFragment() {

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
                // sortedBy is stable, so events with the same start keep the order the provider
                // gave them.
                binding.recycler.adapter = Schedule(events.sortedBy { DateUtil.toMillis(startOf(it)) })
                // The message is cleared to null when there are events.
                binding.message.text = if (events.isEmpty()) getString(R.string.videos2_no_live_events) else null
            }
        }
    }

    /**
     * Streamline's startAt takes priority; the result is null when neither provider's data is
     * present.
     */
    private fun startOf(event: Videos2Data) =
        event.streamlineVideoData?.attributes?.startAt ?: event.streamAMGLiveEvent?.startDate

    private inner class Schedule(val events: List<Videos2Data>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = events.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            layoutInflater.inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        /**
         * The second line is the event's start, passed to DateUtil with the pattern "EEE d MMM,
         * HH:mm"; the same startOf lookup is used as for sorting.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = events[position].title
            holder.itemView.findViewById<TextView>(android.R.id.text2).text =
                DateUtil.formatFixtureDate(requireContext(), startOf(events[position]), null, "EEE d MMM, HH:mm")
        }
    }
}
