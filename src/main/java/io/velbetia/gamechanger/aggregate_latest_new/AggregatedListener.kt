/*
 * Callbacks the Latest feed's view holders call when a row is tapped, each handing over the piece
 * of the item it needs: a News, MatchData, Fixture, stream ID, URL, or a stream fixture with its
 * media and playback token. The implementer decides what opens for each.
 */
package io.velbetia.gamechanger.aggregate_latest_new

import android.view.View
import io.velbetia.gamechanger.models.aggregatedfeed.AggregatedFeedItemAttributes
import io.velbetia.gamechanger.models.aggregatedfeed.MatchData
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.models.stream_play.MediaDatum
import io.velbetia.gamechanger.models.stream_play.StreamFixture

/**
 * What the Latest feed's rows report: rows never navigate themselves, the screen does.
 */
interface AggregatedListener {
    fun onNewsItemClicked(v: View?, newsItem: News?)
    /**
     * StreamVidViewHolder passes its item's content streamID, which is null when the item has no
     * attributes or content.
     */
    fun onVideoItemClicked(uniqueID: String?)
    fun onStreamlineItemClicked(uniqueID: String?)
    fun onPromoItemClicked(promoItem: AggregatedFeedItemAttributes?)
    fun onMatchItemClicked(matchData: MatchData?)
    fun FeaturedMatchListen(fixture: Fixture?)
    fun FeaturedMatchBuy()
    fun FeaturedMatchLogin()
    fun FeaturedMatchStarted(fixture: Fixture?)
    fun FeaturedMatchCentre(fixture: Fixture?)
    fun FeaturedMatchPackages()
    /**
     * FeaturedMatchViewHolder shows the watch and listen buttons that call FeaturedMatchWatch and
     * FeaturedMatchListen only to a signed-in user.
     */
    fun FeaturedMatchWatch(fixture: Fixture?)
    fun NewsViewAll()
    /**
     * StreamplayLiveViewHolder calls onStreamPlayWatch and onStreamPlayListen only after a token
     * request succeeds, passing the token as kSession.
     */
    fun onStreamPlayWatch(streamFixture: StreamFixture?, mediaDatum: MediaDatum?, kSession: String?)
    fun onStreamPlayListen(streamFixture: StreamFixture?, mediaDatum: MediaDatum?, kSession: String?)
    /**
     * This is called when the user is signed out or when the token request fails.
     */
    fun onStreamLocked()
    fun onSocialClicked(url: String?)
    fun FanEngagement_StartShare(fixture: Fixture?)
    fun FanEngagement_StartScorePredictor(fixture: Fixture?)
    fun SponsorClicked(link: String?)
    fun onStreamplayLive()
    fun CalendarEventLiveNow()
    /**
     * SocialPostViewHolder calls this just before onSocialClicked, on the same tap.
     */
    fun socialLinkOpened()
}
