/*
 * Lists a team's fixtures, each paired with an optional calendar event, appended one at a time.
 * Each card binds the fixture through data binding and hides the countdown. When there is an
 * event, it also shows the event's stream list and picture. Tapping a card opens the match centre
 * for its fixture.
 */
package io.velbetia.gamechanger.versions.efc.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.EfcLatestMatchMainBinding
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.models.stream_amg_video.StreamAMGVideoData
import io.velbetia.gamechanger.videos2.models.Videos2Data

/** A team's next matches after the main one, each with its calendar event's picture when paired. */
class EFC_LatestMatchesAdapter(val mContext: Context?, val listener: ClickListener) :
    RecyclerView.Adapter<EFC_LatestMatchesAdapter.Holder>() {

    interface ClickListener {
        fun onMatchCentre(f: Fixture?)
        fun onMatchReport(item: News?)
        fun onMatchHighlights(video: StreamAMGVideoData?)
    }

    class Holder(val binding: EfcLatestMatchMainBinding) : RecyclerView.ViewHolder(binding.root)

    private val fixtures = ArrayList<Pair<Fixture, Videos2Data?>>()

    fun addFixture(pair: Pair<Fixture, Videos2Data?>) {
        fixtures.add(pair)
        notifyItemInserted(fixtures.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(EfcLatestMatchMainBinding(null,
        LayoutInflater.from(parent.context).inflate(R.layout.efc_latest_match_main, parent, false)))

    override fun getItemCount() = fixtures.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val (fixture, event) = fixtures[position]
        holder.binding.setFixture(fixture)
        // The countdown is hidden on every card this adapter shows.
        holder.binding.countdown.root.visibility = View.GONE
        // With no event the text is set to null, which clears what a recycled card showed.
        holder.binding.liveEvents.text = event?.listAvailableStreams()
        // The picture loads only when there is an event and it yields an image URL; it is
        // requested at 600x400 and fitted without cropping.
        event?.getImageUrl(mContext, 600, 400)?.let { Glide.with(holder.itemView).load(it).fitCenter().into(holder.binding.image) }
        holder.itemView.setOnClickListener { listener.onMatchCentre(fixture) }
    }
}
