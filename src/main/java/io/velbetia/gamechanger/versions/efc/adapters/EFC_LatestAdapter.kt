/*
 * Builds the EFC Latest screen as one RecyclerView. Its rows are appended through the add-methods
 * and are never removed, and each row pairs a view type with an item. The view type is usually the
 * layout resource of the holder to create, so onCreateViewHolder picks the holder from it and
 * onBindViewHolder hands the item to that holder's bind. Titled rows, sponsors, players and videos
 * share the simple Row type. News, the featured match and aggregated feed items use the shared
 * aggregated view holders with the AggregatedListener. The fixtures tabs are a separate view type
 * that hosts a ViewPager2 of per-team fragments.
 */
package io.velbetia.gamechanger.versions.efc.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.aggregate_latest_new.AggregatedListener
import io.velbetia.gamechanger.aggregate_latest_new.view_holders.AggregatedItemViewHolder
import io.velbetia.gamechanger.aggregate_latest_new.view_holders.FeaturedMatchViewHolder
import io.velbetia.gamechanger.databinding.*
import io.velbetia.gamechanger.models.Player
import io.velbetia.gamechanger.models.RoverExperience
import io.velbetia.gamechanger.models.Sponsor
import io.velbetia.gamechanger.models.Team
import io.velbetia.gamechanger.models.aggregatedfeed.AggregatedResponseItem
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.versions.efc.fragments.EFC_LatestMatchesTabFragment
import io.velbetia.gamechanger.videos2.models.Videos2Data

/**
 * The EFC Latest screen's sections in the order the screen adds them: each is a row, the feed's
 * items in the aggregated feed's own rows, the others as titled rows that open what they show.
 */
class EFC_LatestAdapter(
    val fm: FragmentManager, val activity: Activity?, val context: Context,
    val listener: ClickListener, val callback: AggregatedListener
) : RecyclerView.Adapter<AggregatedItemViewHolder>() {

    interface ClickListener {
        fun FavPlayerClicked(player: Player)
        fun onVideoClicked(videoData: Videos2Data)
        fun onFixtureClicked(f: Fixture, isFeatured: Boolean)
        fun onVideoViewAll()
        fun onNewsViewAll()
        fun onRoverItemClicked(item: RoverExperience)
        fun onRoverViewAll()
        fun onSponsorClicked(link: String)
        fun onFixturesViewAll()
    }

    /**
     * Data for a titled row: a title, an optional full image URL and an optional tap action. A
     * null field hides the image or leaves the row without a click action.
     */
    private class Row(val title: String?, val image: String?, val onClick: (() -> Unit)?)

    /**
     * Each entry pairs a view type with the item its holder binds, kept in screen order.
     */
    private val rows = ArrayList<Pair<Int, Any>>()

    private fun add(type: Int, item: Any) {
        rows.add(Pair(type, item))
        notifyItemInserted(rows.size - 1)
    }

    /**
     * The image key is prefixed with the image handler base URL; with no key, the row has no
     * image.
     */
    private fun row(title: String?, imageKey: String? = null, onClick: (() -> Unit)? = null) =
        add(R.layout.efc_latest_row, Row(title, imageKey?.let { context.getString(R.string.image_handler_url) + it }, onClick))

    fun addLiveCalendarEvent(events: List<Videos2Data>?) {
        // A null list adds no row; a non-null list, even an empty one, adds one live-now row.
        events?.let { add(R.layout.videos2_aggregated_live_now, it) }
    }

    fun addAggregatedHeader() = add(R.layout.aggregated_news_header, Pair(context.getString(R.string.efc_latest_feed), null))

    fun addStreamlineVideos(videos: List<Videos2Data>?) {
        row(context.getString(R.string.efc_tv)) { listener.onVideoViewAll() }
        // A header row that opens all videos comes first, then one row per video with a 600x400
        // image URL that opens that video.
        videos?.forEach { add(R.layout.efc_latest_row, Row(it.title, it.getImageUrl(context, 600, 400)) { listener.onVideoClicked(it) }) }
    }

    fun addSponsor(sponsor: Sponsor?) {
        // A null sponsor adds nothing, and tapping a sponsor without a link does nothing.
        sponsor?.let { s -> row(s.supportingText, s.imageKey) { s.link?.let { listener.onSponsorClicked(it) } } }
    }

    fun addFavPlayers(players: List<Player>?) {
        row(context.getString(R.string.efc_favourite_players))
        // Players get a title row with no tap action, then one row each, named by knownName or
        // else by first and last name.
        players?.forEach { p -> row(p.knownName ?: "${p.firstName} ${p.lastName}", p.playerProfileData?.profileImageKey) { listener.FavPlayerClicked(p) } }
    }

    fun addMembershipCard() = row(context.getString(R.string.efc_membership_card))

    fun addTopStories(news: List<News>?) {
        row(context.getString(R.string.efc_top_stories)) { listener.onNewsViewAll() }
        news?.forEach { add(R.layout.aggregated_news_hero, it) }
    }

    fun addFeaturedMatch(f: Fixture) = add(R.layout.aggregated_featured_match, f)

    /**
     * Lets callers avoid adding a second featured match row; updateFeaturedMatch only changes the
     * first one it finds.
     */
    fun featuredMatchAdded() = rows.any { it.first == R.layout.aggregated_featured_match }

    fun updateFeaturedMatch(f: Fixture) {
        val i = rows.indexOfFirst { it.first == R.layout.aggregated_featured_match }
        if (i >= 0) {
            rows[i] = Pair(R.layout.aggregated_featured_match, f)
            notifyItemChanged(i)
        }
    }

    /** A page per team of its next matches, with the calendar events they are paired with. */
    fun addMatchesTabs(teams: Pair<List<Team>, List<Videos2Data>?>) {
        row(context.getString(R.string.efc_fixtures)) { listener.onFixturesViewAll() }
        // The pair holds the teams, one page each, and the optional events that are given to every
        // page.
        add(MATCHES_TABS, teams)
    }

    fun addAggregatedSocialPost(item: AggregatedResponseItem) = add(R.layout.aggregated_social_post, item)
    fun addAggregatedNews(item: AggregatedResponseItem) = add(R.layout.aggregated_news_item, item)
    fun addAggregatedMatch(item: AggregatedResponseItem) = add(R.layout.aggregated_match_item, item)
    fun addAggregatedPromo(item: AggregatedResponseItem) = add(R.layout.aggregated_promo_item, item)
    fun addAggregatedStreamlineVid(item: AggregatedResponseItem) = add(R.layout.aggregated_streamline_item, item)

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = rows[position].first

    override fun onBindViewHolder(holder: AggregatedItemViewHolder, position: Int) = holder.bind(rows[position].second)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AggregatedItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.videos2_aggregated_live_now -> AggregatedItemViewHolder.Videos2LiveEventViewHolder(Videos2AggregatedLiveNowBinding.inflate(inflater, parent, false), callback)
            R.layout.aggregated_news_header -> AggregatedItemViewHolder.HeaderViewHolder(AggregatedNewsHeaderBinding.inflate(inflater, parent, false), callback)
            R.layout.aggregated_news_hero -> AggregatedItemViewHolder.NewsHeroViewHolder(AggregatedNewsHeroBinding.inflate(inflater, parent, false), callback)
            R.layout.aggregated_featured_match -> FeaturedMatchViewHolder(AggregatedFeaturedMatchBinding.inflate(inflater, parent, false), callback)
            // The cast requires activity to be a MainActivity; any other value, null included,
            // throws here.
            R.layout.aggregated_social_post -> AggregatedItemViewHolder.SocialPostViewHolder(AggregatedSocialPostBinding.inflate(inflater, parent, false), callback, activity as MainActivity)
            R.layout.aggregated_news_item -> AggregatedItemViewHolder.AggregatedNewsViewHolder(AggregatedNewsItemBinding.inflate(inflater, parent, false), callback)
            R.layout.aggregated_match_item -> AggregatedItemViewHolder.MatchViewHolder(AggregatedMatchItemBinding.inflate(inflater, parent, false), callback)
            R.layout.aggregated_promo_item -> AggregatedItemViewHolder.PromoViewHolder(AggregatedPromoItemBinding.inflate(inflater, parent, false), callback)
            R.layout.aggregated_streamline_item -> AggregatedItemViewHolder.StreamlineVidViewHolder(AggregatedStreamlineItemBinding.inflate(inflater, parent, false), callback)
            MATCHES_TABS -> MatchesTabsHolder(ViewPager2(parent.context).apply {
                // A generated id lets the pager save and restore its view state, as any view with
                // an id does.
                id = View.generateViewId()
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            })
            else -> RowHolder(EfcLatestRowBinding.inflate(inflater, parent, false))
        }
    }

    private class RowHolder(val binding: EfcLatestRowBinding) : AggregatedItemViewHolder(binding.root) {
        override fun bind(item: Any) {
            val row = item as Row
            binding.efcRowTitle.text = row.title
            // Visibility is set on every bind because holders are recycled, so a row without an
            // image does not show the previous row's picture.
            binding.efcRowImage.visibility = if (row.image == null) View.GONE else View.VISIBLE
            row.image?.let { Glide.with(binding.efcRowImage).load(it).centerCrop().into(binding.efcRowImage) }
            // A null action clears any listener left over from an earlier bind.
            binding.root.setOnClickListener(row.onClick?.let { click -> View.OnClickListener { click() } })
        }
    }

    /**
     * Inner so it can reach the adapter's fm and activity. activity must be a FragmentActivity,
     * and its lifecycle drives the page fragments.
     */
    private inner class MatchesTabsHolder(val pager: ViewPager2) : AggregatedItemViewHolder(pager) {
        override fun bind(item: Any) {
            val (teams, events) = item as Pair<*, *>
            // A fresh FragmentStateAdapter is attached on each bind, creating one
            // EFC_LatestMatchesTabFragment per team.
            pager.adapter = object : FragmentStateAdapter(fm, (activity as FragmentActivity).lifecycle) {
                override fun getItemCount() = (teams as List<*>).size
                override fun createFragment(position: Int) = EFC_LatestMatchesTabFragment().apply {
                    // Each page gets its team by position and the events copied into an ArrayList,
                    // a Serializable list the bundle can hold; null events stay null.
                    arguments = bundleOf("TEAM" to (teams as List<*>)[position], "EVENTS" to (events as List<*>?)?.let { ArrayList(it) })
                }
            }
        }
    }

    companion object {
        /**
         * View type for the fixtures pager row; every other type is a layout resource ID.
         */
        private const val MATCHES_TABS = 1
    }
}
