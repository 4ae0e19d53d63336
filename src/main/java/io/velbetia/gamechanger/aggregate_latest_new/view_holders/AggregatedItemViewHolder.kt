/*
 * Holds the base row of the Latest feed and a nested view holder for each kind of row. bind
 * receives an untyped item, and each holder casts it to the shape it expects: a News, Pair, List,
 * AggregatedResponseItem, StreamFixture or StreamPlayFeed. It then fills its binding and sends
 * taps to the AggregatedListener. The base class adds two helpers: loadImage builds a Glide
 * request from the image-handler prefix plus a key, and newsOf turns a feed item into the News the
 * article callback takes. Most holders throw on a mismatched item. AggregatedFixturesViewHolder
 * ignores the item, and AggregatedNewsViewHolder skips anything that is not an
 * AggregatedResponseItem.
 */
package io.velbetia.gamechanger.aggregate_latest_new.view_holders

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.aggregate_latest_new.AggregatedListener
import io.velbetia.gamechanger.auth.LoginManager
import io.velbetia.gamechanger.databinding.AggregatedFeaturedNewsBinding
import io.velbetia.gamechanger.databinding.AggregatedMatchItemBinding
import io.velbetia.gamechanger.databinding.AggregatedNewsHeaderBinding
import io.velbetia.gamechanger.databinding.AggregatedNewsHeroBinding
import io.velbetia.gamechanger.databinding.AggregatedNewsItemBinding
import io.velbetia.gamechanger.databinding.AggregatedPromoItemBinding
import io.velbetia.gamechanger.databinding.AggregatedSocialPostBinding
import io.velbetia.gamechanger.databinding.AggregatedStreamPlayBinding
import io.velbetia.gamechanger.databinding.AggregatedStreamlineItemBinding
import io.velbetia.gamechanger.databinding.FragmentAggregatedFixturesBinding
import io.velbetia.gamechanger.databinding.LatestFanEngagementBinding
import io.velbetia.gamechanger.databinding.StreamPlayLatestLiveBinding
import io.velbetia.gamechanger.databinding.Videos2AggregatedLiveNowBinding
import io.velbetia.gamechanger.models.SponsorLocation
import io.velbetia.gamechanger.models.aggregatedfeed.AggregatedResponseItem
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.models.stream_play.MediaDatum
import io.velbetia.gamechanger.models.stream_play.StreamFixture
import io.velbetia.gamechanger.models.stream_play.StreamPlayFeed
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.gamechanger.adapters.AggregatedLatestAdapter
import io.velbetia.gamechanger.versions.gamechanger.adapters.HorizontalAggregatedAdapter
import io.velbetia.gamechanger.versions.gamechanger.fragments.AggregatedFixturesFragment
import io.velbetia.gamechanger.videos2.Videos2Manager
import io.velbetia.gamechanger.videos2.VideosProvider
import io.velbetia.gamechanger.videos2.models.Videos2Data
import org.json.JSONObject

/**
 * A row of the Latest feed; bind gets the row's item, whatever its type.
 */
abstract class AggregatedItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * A RecyclerView holder can be bound again with another item, so each implementation sets its
     * views and listeners from the item it is given.
     */
    abstract fun bind(item: Any)

    /** Loads an image from the image handler, when there is one. */
    protected fun loadImage(view: ImageView, key: String?) {
        // A null key skips the load entirely, and the ImageView is not cleared.
        if (key != null) {
            // The key is appended to the image_handler_url string with no separator. For example,
            // a prefix ending in "/" and the key "abc.jpg" give the prefix followed directly by
            // "abc.jpg".
            Glide.with(view).load(view.context.getString(R.string.image_handler_url) + key).centerCrop().into(view)
        }
    }

    /** The news a feed item links to, as the article screen reads it. */
    protected fun newsOf(item: AggregatedResponseItem) = News().apply {
        // Only the slug and title are copied; other News fields keep whatever the News constructor
        // sets.
        postSlug = item.attributes?.postSlug
        postTitle = item.attributes?.postTitle
    }

    /** The stream-play feed when live checks are off: its fixtures, opening the TV tab's live page. */
    class StreamPlayViewHolder(val binding: AggregatedStreamPlayBinding, val callback: AggregatedListener) : AggregatedItemViewHolder(binding.root) {
        override fun bind(item: Any) {
            // The item must be a StreamPlayFeed. Each fixture's name goes on its own line, so
            // fixtures "A" and "B" show as "A", a line break, then "B".
            binding.streamPlayFixtures.text = (item as StreamPlayFeed).streamFixtures.joinToString("\n") { it.name }
            binding.root.setOnClickListener { callback.onStreamplayLive() }
        }
    }

    /** The featured news after the hero, side by side. */
    class FeaturedNewsViewHolder(val binding: AggregatedFeaturedNewsBinding, val callback: AggregatedListener) : AggregatedItemViewHolder(binding.root) {
        override fun bind(item: Any) {
            // A new adapter replaces the old one on every bind, so a rebound row holds only the
            // new item's news. Its click lambda passes the tapped view and news to
            // onNewsItemClicked.
            val adapter = HorizontalAggregatedAdapter(binding.root.context) { view, news -> callback.onNewsItemClicked(view, news) }
            (item as List<*>).forEach { adapter.addNews(it as News) }
            binding.featuredNewsRecycler.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            binding.featuredNewsRecycler.adapter = adapter
        }
    }

    /**
     * The lead story shows its title and image. A tap reports it with the hero image view as v.
     */
    class NewsHeroViewHolder(val binding: AggregatedNewsHeroBinding, val callback: AggregatedListener) : AggregatedItemViewHolder(binding.root) {
        override fun bind(item: Any) {
            val news = item as News
            binding.newsHeroTitle.text = news.postTitle
            loadImage(binding.newsHeroImage, news.imageData?.key)
            binding.root.setOnClickListener { callback.onNewsItemClicked(binding.newsHeroImage, news) }
        }
    }

    /** A match of the feed: the two teams and their scores; the button opens its match centre. */
    class MatchViewHolder(val binding: AggregatedMatchItemBinding, val callback: AggregatedListener) : AggregatedItemViewHolder(binding.root) {
        override fun bind(item: Any) {
            // An item without attributes or matchData returns here without touching the views.
            val matchData = (item as AggregatedResponseItem).attributes?.matchData ?: return
            val teams = matchData.teamData.orEmpty()
            // All team names are joined with " v ", so "Home" and "Away" give "Home v Away".
            binding.aggMatchTeams.text = teams.joinToString(" v ") { it.teamName }
            // Index 0 is shown as the home score and index 1 as the away score. A missing team
            // gives null, which the TextView shows as empty.
            binding.aggMatchHomeScore.text = teams.getOrNull(0)?.score
            binding.aggMatchAwayScore.text = teams.getOrNull(1)?.score
            binding.aggMatchButton.setOnClickListener { callback.onMatchItemClicked(matchData) }
        }
    }

    /**
     * A promo shows the title and image from the item's attributes. A tap passes those attributes,
     * possibly null, to onPromoItemClicked.
     */
    class PromoViewHolder(val binding: AggregatedPromoItemBinding, val callback: AggregatedListener) : AggregatedItemViewHolder(binding.root) {
        override fun bind(item: Any) {
            val promo = (item as AggregatedResponseItem).attributes
            binding.promoTitle.text = promo?.title
            loadImage(binding.promoImage, promo?.imageData?.key)
            binding.root.setOnClickListener { callback.onPromoItemClicked(promo) }
        }
    }

    /**
     * The fixtures row: a page per team shown on the home screen (next fixture, the ones after it,
     * the team's news), hosted by the Latest screen.
     */
    class AggregatedFixturesViewHolder(val binding: FragmentAggregatedFixturesBinding, val fragment: Fragment) : AggregatedItemViewHolder(binding.root) {
        override fun bind(item: Any) {
            // Once the pager has an adapter, later binds return here, so the pages and the tab
            // mediator are set up once per holder. Changes to the saved teams after that do not
            // reach this row.
            if (binding.fixturesPager.adapter != null) {
                return
            }
            // A null saved-teams list becomes zero teams, which gives an empty pager.
            val allTeams = StorageUtil.getInstance(fragment.requireContext()).savedTeamsListData.orEmpty()
            // Only teams whose flag is exactly true are paged; null counts as not shown.
            val teams = allTeams.filter { it.showFixturesOnAppHomescreen == true }
            // FragmentStateAdapter(fragment) makes the team pages child fragments of the passed
            // fragment.
            binding.fixturesPager.adapter = object : FragmentStateAdapter(fragment) {
                override fun getItemCount() = teams.size

                override fun createFragment(position: Int) = AggregatedFixturesFragment.TeamFixturesFragment().apply {
                    // position is the team's index in the full saved list, not the filtered one.
                    // For example, saved teams A, B and C with only B and C flagged give page 0 to
                    // B, with position 1.
                    arguments = bundleOf("TEAM" to teams[position], "position" to allTeams.indexOf(teams[position]))
                }
            }
            // Tab titles come from the same filtered list, so tab i names page i's team.
            TabLayoutMediator(binding.fixturesTabs, binding.fixturesPager) { tab, position -> tab.text = teams[position].teamName }.attach()
        }
    }

    /**
     * A Streamline video shows its title. A tap reports the content's streamID, which is null when
     * the item has no attributes or content.
     */
    class StreamlineVidViewHolder(val binding: AggregatedStreamlineItemBinding, val callback: AggregatedListener) : AggregatedItemViewHolder(binding.root) {
        override fun bind(item: Any) {
            val content = (item as AggregatedResponseItem).attributes?.content
            binding.videoItemTitle.text = content?.title
            binding.root.setOnClickListener { callback.onStreamlineItemClicked(content?.streamID) }
        }
    }

    /** A social media post: its network and text; it opens in a custom tab. */
    class SocialPostViewHolder(val binding: AggregatedSocialPostBinding, val callback: AggregatedListener, val activity: MainActivity) : AggregatedItemViewHolder(binding.root) {
        override fun bind(item: Any) {
            val post = (item as AggregatedResponseItem).attributes
            // The activity fills the aggregated_social_post string with the post's network type
            // and title.
            binding.socialPostTitle.text = activity.getString(R.string.aggregated_social_post, post?.content?.socialMediaType, post?.title)
            binding.root.setOnClickListener {
                // socialLinkOpened is reported first on every tap, then onSocialClicked with the
                // post's URL, which may be null.
                callback.socialLinkOpened()
                callback.onSocialClicked(post?.url)
            }
        }
    }

    /** The news header: its title, "view all" and the section's sponsor when one is active. */
    class HeaderViewHolder(val binding: AggregatedNewsHeaderBinding, val callback: AggregatedListener) : AggregatedItemViewHolder(binding.root) {
        override fun bind(item: Any) {
            // The item must be a Pair. first is the title, shown through Kotlin's toString, so a
            // null first shows "null". second is a SponsorLocation or null.
            val header = item as Pair<*, *>
            binding.headerTitle.text = header.first.toString()
            binding.headerViewAll.setOnClickListener { callback.NewsViewAll() }
            // The first sponsor is used only when active equals 1 and the list has at least one
            // entry. For example, active 0 or an empty sponsors list gives null and hides the
            // view.
            val sponsor = (header.second as SponsorLocation?)?.takeIf { it.active == 1 }?.sponsors?.firstOrNull()
            binding.headerSponsor.visibility = if (sponsor == null) View.GONE else View.VISIBLE
            binding.headerSponsor.text = sponsor?.supportingText
            binding.headerSponsor.setOnClickListener { callback.SponsorClicked(sponsor?.link) }
        }
    }

    /** The fan module of a match: the user's score prediction, predicting and sharing it. */
    class FanEngagementViewHolder(val binding: LatestFanEngagementBinding, val callback: AggregatedListener) : AggregatedItemViewHolder(binding.root) {
        override fun bind(item: Any) {
            // The item must be a Pair whose second is the Fixture; first is not read here.
            val fixture = (item as Pair<*, *>).second as Fixture
            // This writes the row's adapter position to a shared field on AggregatedLatestAdapter
            // at every bind, so the most recently bound fan row's position is the one kept.
            AggregatedLatestAdapter.FAN_MODULE_POSITION = bindingAdapterPosition
            // This uses the last stored prediction with this match's ID. A null list or no match
            // leaves prediction null.
            val prediction = StorageUtil.getInstance(binding.root.context).getScorePredictions()?.lastOrNull { it.matchID == fixture.matchID }
            // This shows, for example, "Home 2 - 1 Away". With no prediction the text is null and
            // shows as empty.
            binding.fanPrediction.text = prediction?.let { "${fixture.homeTeamName} ${it.homePrediction} - ${it.awayPrediction} ${fixture.awayTeamName}" }
            binding.fanPredict.setOnClickListener { callback.FanEngagement_StartScorePredictor(fixture) }
            binding.fanShare.setOnClickListener { callback.FanEngagement_StartShare(fixture) }
        }
    }

    /** The video provider's events that are live now. */
    class Videos2LiveEventViewHolder(val binding: Videos2AggregatedLiveNowBinding, val callback: AggregatedListener) : AggregatedItemViewHolder(binding.root) {
        override fun bind(item: Any) {
            // The item must be a list of Videos2Data, shown as one title per line. A tap on the
            // row reports CalendarEventLiveNow, not a particular event.
            binding.liveNowTitle.text = (item as List<*>).joinToString("\n") { (it as Videos2Data).title }
            binding.root.setOnClickListener { callback.CalendarEventLiveNow() }
        }
    }

    /**
     * A stream-play fixture that is live: watch and listen for its video and audio streams. A
     * signed-in user gets a playback token for the stream; a signed-out user, or one the stream
     * is not for, finds it locked.
     */
    class StreamplayLiveViewHolder(val context: Context, val binding: StreamPlayLatestLiveBinding, val callback: AggregatedListener) : AggregatedItemViewHolder(binding.root) {
        override fun bind(item: Any) {
            val fixture = item as StreamFixture
            binding.streamName.text = fixture.name
            // Only the first media entry of each type is used; others of that type are ignored.
            val video = fixture.mediaData.firstOrNull { it.mediaType == "video" }
            val audio = fixture.mediaData.firstOrNull { it.mediaType == "audio" }
            // Each button shows only when its media exists, which the non-null assertions in the
            // listeners below depend on.
            binding.streamWatch.visibility = if (video == null) View.GONE else View.VISIBLE
            binding.streamListen.visibility = if (audio == null) View.GONE else View.VISIBLE
            // The callback reference is passed as start, so watch and listen share one path
            // through play.
            binding.streamWatch.setOnClickListener { play(fixture, video!!, callback::onStreamPlayWatch) }
            binding.streamListen.setOnClickListener { play(fixture, audio!!, callback::onStreamPlayListen) }
        }

        private fun play(fixture: StreamFixture, media: MediaDatum, start: (StreamFixture?, MediaDatum?, String?) -> Unit) {
            // A signed-out user stops here, before any token request.
            if (!LoginManager.getInstance(context).authMethod.isUserLoggedIn) {
                callback.onStreamLocked()
                return
            }
            // The context must be a FragmentActivity or the cast throws on tap. The token is
            // requested for the media's entryId and mediaType.
            Videos2Manager.getInstance(context).videosProvider.getVideoToken(context as FragmentActivity, media.entryId, object : VideosProvider.VideoTokenCallback {
                // On success the token goes on as kSession; contentID and session are not used.
                override fun VideoTokenSuccess(token: String?, contentID: String?, session: String?) = start(fixture, media, token)

                // Any token error is reported as a locked stream, the same as being signed out.
                override fun VideoTokenError(contentID: String?, errorResponse: JSONObject?) = callback.onStreamLocked()
            }, media.mediaType)
        }
    }

    /** A news item of the feed (and the row for any item the feed cannot show otherwise). */
    class AggregatedNewsViewHolder(val binding: AggregatedNewsItemBinding, val callback: AggregatedListener) : AggregatedItemViewHolder(binding.root) {
        override fun bind(item: Any) {
            // Anything other than an AggregatedResponseItem returns without binding, leaving the
            // views as they were.
            val news = item as? AggregatedResponseItem ?: return
            // The post title is preferred, falling back to the generic title.
            binding.newsItemTitle.text = news.attributes?.postTitle ?: news.attributes?.title
            loadImage(binding.newsItemImage, news.attributes?.imageData?.key)
            // The tap builds a News from the slug and title and passes the image view with it.
            binding.root.setOnClickListener { callback.onNewsItemClicked(binding.newsItemImage, newsOf(news)) }
        }
    }
}
