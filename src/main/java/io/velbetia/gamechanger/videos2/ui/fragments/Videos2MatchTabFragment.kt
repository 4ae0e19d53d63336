/*
 * Lists the stored fixtures that carry a highlights video ID, narrowed by the parent browse page's
 * keyword, and plays the highlights of a tapped fixture. filterMatches reads the keyword through
 * requireParentFragment, so this page must be hosted by a Videos2TabbedBrowseFragment. A tap asks
 * the provider for the single video and then hands it to the shared onVideoClicked path of
 * Videos2PageFragment.
 */
package io.velbetia.gamechanger.videos2.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.Videos2ListFragmentBinding
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.videos2.VideosProvider
import io.velbetia.gamechanger.videos2.models.Videos2Data

/**
 * The Browse page's matches: the club's fixtures that have a highlights video, those whose teams
 * the keyword names. A match plays its highlights.
 */
class Videos2MatchTabFragment : Videos2PageFragment() {

    private lateinit var binding: Videos2ListFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Videos2ListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        filterMatches()
    }

    fun filterMatches() {
        // The list and the message live in the view binding, so there is nothing to fill before
        // the view exists.
        if (view == null) return
        val keyword = (requireParentFragment() as Videos2TabbedBrowseFragment).keyword
        // A null fixture list is treated as no fixtures.
        val matches = StorageUtil.getInstance(requireContext()).fixtureList.orEmpty().filter {
            it.mediaAssets?.highlightsVideoID != null &&
                (keyword == null || "${it.homeTeamName} ${it.awayTeamName}".contains(keyword, ignoreCase = true))
        }
        binding.recycler.adapter = Matches(matches)
        binding.message.text = if (matches.isEmpty()) getString(R.string.videos2_no_matches) else null
    }

    private fun playHighlights(fixture: Fixture) {
        // Looks the video up by its ID under the "STREAMLINE" type. An error is dropped, so a
        // failed lookup plays nothing and shows nothing.
        provider.getVideoSingle(fixture.mediaAssets.highlightsVideoID, "STREAMLINE", object : VideosProvider.GetVideoSingleCallback {
            override fun getVideoSingleSuccess(data: Videos2Data) {
                // Plays with no related videos, and only if the view still exists when the answer
                // comes back.
                if (view != null) onVideoClicked(data, null)
            }

            override fun getVideoSingleError() {}
        })
    }

    /**
     * Two-line platform rows: the match title on the first line, the competition on the second,
     * and a tap plays that fixture's highlights.
     */
    private inner class Matches(val fixtures: List<Fixture>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = fixtures.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            layoutInflater.inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val fixture = fixtures[position]
            holder.itemView.findViewById<TextView>(android.R.id.text1).text =
                getString(R.string.aggregated_match_title, fixture.homeTeamName, fixture.awayTeamName)
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = fixture.competitionName
            holder.itemView.setOnClickListener { playHighlights(fixture) }
        }
    }
}
