/*
 * Supplies a paged RecyclerView whose rows come from one list of Any holding many different kinds
 * of objects. getItemViewType looks at each item's runtime type, and for some items a type string
 * or a Pair key, and returns a layout resource id. onCreateViewHolder turns that id into the
 * matching binding and view holder, and onBindViewHolder passes the item to that holder's bind.
 * The layout id is the only link between the two steps, so a new row kind needs a case in both
 * getItemType and onCreateViewHolder. The nested DiffUtil callback decides which rows Paging can
 * keep in place when a new page or a refresh arrives.
 */
package io.velbetia.gamechanger.versions.gamechanger.adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.paging.PagingDataAdapter

import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.aggregate_latest_new.AggregatedListener
import io.velbetia.gamechanger.aggregate_latest_new.view_holders.AggregatedCondensedMatchItem
import io.velbetia.gamechanger.aggregate_latest_new.view_holders.AggregatedItemViewHolder
import io.velbetia.gamechanger.aggregate_latest_new.view_holders.FeaturedMatchViewHolder
import io.velbetia.gamechanger.aggregate_latest_new.view_holders.StreamVidViewHolder
import io.velbetia.gamechanger.databinding.AggregatedCondensedMatchItemBinding
import io.velbetia.gamechanger.databinding.AggregatedFeaturedMatchBinding
import io.velbetia.gamechanger.databinding.AggregatedFeaturedNewsBinding
import io.velbetia.gamechanger.databinding.AggregatedMatchItemBinding
import io.velbetia.gamechanger.databinding.AggregatedNewsHeaderBinding
import io.velbetia.gamechanger.databinding.AggregatedNewsHeroBinding
import io.velbetia.gamechanger.databinding.AggregatedNewsItemBinding
import io.velbetia.gamechanger.databinding.AggregatedPromoItemBinding
import io.velbetia.gamechanger.databinding.AggregatedShimmerItemBinding
import io.velbetia.gamechanger.databinding.AggregatedSocialPostBinding
import io.velbetia.gamechanger.databinding.AggregatedStreamPlayBinding
import io.velbetia.gamechanger.databinding.AggregatedStreamlineItemBinding
import io.velbetia.gamechanger.databinding.AggregatedVideoItemBinding
import io.velbetia.gamechanger.databinding.FragmentAggregatedFixturesBinding
import io.velbetia.gamechanger.databinding.LatestFanEngagementBinding
import io.velbetia.gamechanger.databinding.MatchDayTakeoverItemBinding
import io.velbetia.gamechanger.databinding.StreamPlayLatestLiveBinding
import io.velbetia.gamechanger.databinding.Videos2AggregatedLiveNowBinding
import io.velbetia.gamechanger.helpers.ChromeTabLauncher
import io.velbetia.gamechanger.models.AggregatedFeedItem
import io.velbetia.gamechanger.models.aggregatedfeed.AggregatedResponseItem
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.models.stream_play.StreamFixture
import io.velbetia.gamechanger.models.stream_play.StreamPlayFeed
import io.velbetia.gamechanger.paging.MatchDayTakeOverVH
import io.velbetia.gamechanger.videos2.models.Videos2Data

/**
 * Adapter for Aggregated Latest screen
 */
class AggregatedLatestAdapter(val context: Context, val fragment: Fragment, val mCallback: AggregatedListener) :
        PagingDataAdapter<Any, AggregatedItemViewHolder>(DiffUtil())
{
    // does the list already contain the featured match
    var FEATURED_MATCH_ADDED = false
    // does the list already contain a stream play module
    var STREAM_PLAY_ADDED = false


    /**
     * Item callback for a heterogeneous list: only AggregatedFeedItem objects and Int marker rows
     * can ever match, and every other pairing is reported as different.
     */
    class DiffUtil: androidx.recyclerview.widget.DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {

            // Feed items are the same row when their agcID values are equal, even if other fields
            // have changed.
            return if(oldItem is AggregatedFeedItem && newItem is AggregatedFeedItem)
            {
                newItem.agcID == oldItem.agcID
            }
            else if(oldItem is Int && newItem is Int){
                oldItem == newItem
            }
            else{
                // Any other type, such as News, Fixture, Pair or List, is never treated as the
                // same item, so after a diff those rows are removed and inserted again instead of
                // being updated in place.
                false
            }
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return if(oldItem is AggregatedFeedItem && newItem is AggregatedFeedItem)
            {
                // Only the title is compared, so a feed item with the same agcID and title but
                // other changed fields counts as unchanged and is not rebound.
                newItem.title == oldItem.title
            }
            else if(oldItem is Int && newItem is Int)
                oldItem == newItem
            else
                false
        }
    }


    companion object
    {
        // Plain Int values in the list act as marker rows: 0 becomes the fixtures tabs row and 1
        // becomes a shimmer loading row in getItemType.
        val AGGREGATED_FIXTURES_TABS = 0
        val AGGREGATED_SHIMMER_ITEM = 1

        // type for aggregated featured match
        val FEATURED_MATCH = "FEATURED_MATCH"
        // type for fan module
        val FAN_MODULE = "FAN_MODULE"
        // Kept in the companion, so one value is shared by every adapter instance; updateFanModule
        // acts only while it is non-null.
        var FAN_MODULE_POSITION: Int? = null



    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AggregatedItemViewHolder {

        // Parsed from a string resource on every holder creation, but only the condensed match
        // holder uses it, as the target opened in a Chrome custom tab.
        val url = Uri.parse(context.resources.getString(R.string.match_centre_ticket_link))

        // Each branch inflates the binding for the layout id returned by getItemType and wraps it
        // in its holder; most holders receive mCallback so that their clicks reach the listener.
        val viewHolder = when (viewType) {
            R.layout.aggregated_stream_play ->
            {
                AggregatedStreamPlayBinding.inflate(LayoutInflater.from(context), parent, false)
                    .let { binding -> AggregatedItemViewHolder.StreamPlayViewHolder(binding, mCallback) }
            }
            R.layout.aggregated_featured_match ->
            {
                AggregatedFeaturedMatchBinding.inflate(LayoutInflater.from(context), parent, false)
                        .let { binding -> FeaturedMatchViewHolder(binding, mCallback) }
            }
            R.layout.aggregated_featured_news ->
            {
                AggregatedFeaturedNewsBinding.inflate(LayoutInflater.from(context), parent, false)
                        .let { binding -> AggregatedItemViewHolder.FeaturedNewsViewHolder(binding, mCallback) }
            }
            R.layout.aggregated_condensed_match_item ->
            {

                // The condensed match holder gets both the URL and a click action that opens it
                // through ChromeTabLauncher.
                AggregatedCondensedMatchItemBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                ).let { binding ->
                    AggregatedCondensedMatchItem(binding, url, {
                        // go to external link via chrome tab
                        ChromeTabLauncher.getInstance(context).launchChromeTab(url)
                    })
                }

            }
            R.layout.aggregated_news_hero ->
            {
                AggregatedNewsHeroBinding.inflate(LayoutInflater.from(context), parent, false)
                        .let { binding -> AggregatedItemViewHolder.NewsHeroViewHolder(binding, mCallback) }
            }
            R.layout.aggregated_video_item ->
            {
                AggregatedVideoItemBinding.inflate(LayoutInflater.from(context), parent, false)
                        .let { binding -> StreamVidViewHolder(binding, mCallback) }
            }
            R.layout.aggregated_match_item ->
            {
                AggregatedMatchItemBinding.inflate(LayoutInflater.from(context), parent, false)
                    .let { binding -> AggregatedItemViewHolder.MatchViewHolder(binding, mCallback) }
            }
            R.layout.aggregated_promo_item ->
            {
                AggregatedPromoItemBinding.inflate(LayoutInflater.from(context), parent, false)
                    .let { binding -> AggregatedItemViewHolder.PromoViewHolder(binding, mCallback) }
            }
            R.layout.fragment_aggregated_fixtures ->
            {
                FragmentAggregatedFixturesBinding.inflate(LayoutInflater.from(context), parent, false)
                    .let { binding -> AggregatedItemViewHolder.AggregatedFixturesViewHolder(binding,fragment) }
            }
            R.layout.aggregated_streamline_item ->
            {
                AggregatedStreamlineItemBinding.inflate(LayoutInflater.from(context), parent, false)
                    .let { binding -> AggregatedItemViewHolder.StreamlineVidViewHolder(binding, mCallback) }
            }
            R.layout.aggregated_social_post ->
            {
                // The adapter's context is cast to MainActivity here, so creating a social post
                // row throws a ClassCastException unless the adapter was built with a MainActivity
                // context.
                AggregatedSocialPostBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    .let { binding ->
                        AggregatedItemViewHolder.SocialPostViewHolder(
                            binding,
                            mCallback,
                            context as MainActivity
                        )
                    }
            }
            R.layout.aggregated_news_header ->
            {
                AggregatedNewsHeaderBinding.inflate(LayoutInflater.from(context), parent, false)
                        .let { binding -> AggregatedItemViewHolder.HeaderViewHolder(binding, mCallback) }
            }
            R.layout.aggregated_shimmer_item ->
            {
                // Shimmer rows use an adapter-local holder whose bind does nothing, so they only
                // show the static loading layout.
                AggregatedShimmerItemBinding.inflate(LayoutInflater.from(context), parent, false)
                        .let { binding -> AggregatedShimmerViewHolder(binding) }
            }
            R.layout.latest_fan_engagement->
            {
               LatestFanEngagementBinding.inflate(LayoutInflater.from(context), parent, false).let {
                   binding->
                   AggregatedItemViewHolder.FanEngagementViewHolder(binding,mCallback)
               }
            }
            R.layout.videos2_aggregated_live_now ->
            {
               Videos2AggregatedLiveNowBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
                   AggregatedItemViewHolder.Videos2LiveEventViewHolder(binding, mCallback)

               }
            }
            R.layout.match_day_takeover_item ->
            {
                // Unlike the other holders, this one receives just the root view and the context,
                // not the binding object or the listener.
                MatchDayTakeoverItemBinding.inflate(LayoutInflater.from(context), parent, false).let {
                    binding->
                    MatchDayTakeOverVH(binding.root, context)
                }
            }
            R.layout.stream_play_latest_live ->
            {
                StreamPlayLatestLiveBinding.inflate(LayoutInflater.from(context), parent, false)
                        .let { binding -> AggregatedItemViewHolder.StreamplayLiveViewHolder(context, binding, mCallback) }
            }
            else ->
            {
                // Any view type without its own branch lands here, including -1 and layout ids
                // that getItemType can return but this when does not list, such as the TikTok,
                // Instagram, Facebook and Twitter layouts. All of these are shown as a standard
                // news item.
                AggregatedNewsItemBinding.inflate(LayoutInflater.from(context), parent, false)
                        .let { binding -> AggregatedItemViewHolder.AggregatedNewsViewHolder(binding, mCallback) }
            }

        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: AggregatedItemViewHolder, position: Int) {
       // Requires a loaded item at the position: a null placeholder makes the !! throw a
       // NullPointerException here.
       holder.bind(getItem(position)!!)

    }

    override fun getItemViewType(position: Int): Int {
        // A null item makes the !! throw, and the catch turns any exception into -1, which
        // onCreateViewHolder then shows as a news item.
        return try {
            val item = getItem(position)
            getItemType(item!!)
        }
        catch (e: Exception){
            -1
        }
    }

    /**
     * Refreshes the fan module row, if its position is known
     */
    fun updateFanModule()
    {
        // When the fan module's index is known, notifyItemChanged rebinds just that row without
        // diffing the rest of the list.
        FAN_MODULE_POSITION?.let {
            notifyItemChanged(it)
        }


    }
    private fun getItemType(value: Any): Int {
        // Stays -1 for any value whose type matches no branch below.
        var viewType = -1
        when (value) {
            is  StreamPlayFeed->{
                viewType = R.layout.aggregated_stream_play
            }
            is String ->
            {
                // The checks run in order and use substring matching, so a value containing both
                // "INSTAGRAM" and "FACEBOOK" gets the Instagram layout, and a string with none of
                // the three keys falls back to the Twitter layout.
                viewType =
                    if (value.contains("TIKTOK"))
                        R.layout.aggregated_tiktok
                    else if (value.contains("INSTAGRAM"))
                        R.layout.aggregated_instagram_post
                    else if (value.contains("FACEBOOK"))
                        R.layout.aggregated_facebook_post
                    else
                        R.layout.aggregated_twitter_post
            }
            is Int ->
            {
                // Only the two marker constants are recognised; any other Int gives -1.
                viewType = when(value)
                {
                    AGGREGATED_SHIMMER_ITEM->
                    {
                        R.layout.aggregated_shimmer_item
                    }
                    AGGREGATED_FIXTURES_TABS ->
                    {
                        R.layout.fragment_aggregated_fixtures
                    }
                    else ->
                    {
                        -1
                    }
                }

            }
            is AggregatedResponseItem ->
            {

                // The exact type string sent with the response item selects the layout; an unknown
                // or differently cased string gives -1.
                viewType = when (value.type) {
                    "aggregated-feed-match" ->
                    {
                        R.layout.aggregated_match_item
                    }
                    "aggregated-feed-promo" ->
                    {
                        R.layout.aggregated_promo_item
                    }
                    "aggregated-feed-news" -> R.layout.aggregated_news_item
                    "aggregated-feed-streamVid" -> R.layout.aggregated_video_item
                    "aggregated-feed-streamlineVid" -> R.layout.aggregated_streamline_item
                    "aggregated-feed-twitterTemp" -> R.layout.aggregated_twitter
                    "aggregated-feed-instagramTemp" -> R.layout.aggregated_instagram
                    "aggregated-feed-socialMediaEmbed" -> R.layout.aggregated_social_post
                    else -> -1
                }
            }
            is List<*>->
            {
                viewType = getListType(value)
            }
            is News->
            {
                viewType = R.layout.aggregated_news_hero
            }
            is Fixture->{
                // A boolean resource decides which of two featured match layouts a Fixture uses,
                // so the choice is made per build configuration, not per item.
                val hasCondensedFeaturedMatch =
                context.resources.getBoolean(R.bool.condensed_match_hero_enabled)
                viewType = if(hasCondensedFeaturedMatch)R.layout.aggregated_condensed_match_item else R.layout.aggregated_featured_match
            }
            is Triple<*, *,*>->
            {
                viewType = R.layout.match_day_takeover_item
            }
            is Pair<*, *>->{
                // The Pair's first element is compared by its toString. For example,
                // Pair("FAN_MODULE", x) becomes the fan engagement row, and a key such as
                // Pair("Top stories", x) becomes a news header.
                viewType =  if (value.first.toString() == FEATURED_MATCH) R.layout.aggregated_featured_match else if (value.first.toString() == FAN_MODULE) R.layout.latest_fan_engagement else R.layout.aggregated_news_header
            }
            is StreamFixture->
            {
                viewType = R.layout.stream_play_latest_live
            }

        }


        return viewType
    }
    private fun getListType(value: List<*>):Int
    {
        var viewType = R.layout.aggregated_featured_news
        // Only the first element is checked. A list starting with Videos2Data becomes the live-now
        // row, while an empty list, or one starting with any other type, becomes featured news.
        val isMediaObject = value.firstOrNull() is Videos2Data
        if(isMediaObject)
        {
            viewType = R.layout.videos2_aggregated_live_now
        }
        else
        {
            viewType = R.layout.aggregated_featured_news
        }

        return viewType
    }

    class AggregatedShimmerViewHolder(var binding: AggregatedShimmerItemBinding): AggregatedItemViewHolder(binding.root)
    {
        /**
         * Left empty because shimmer rows show no item data.
         */
        override fun bind(item: Any) {

        }
    }

}
