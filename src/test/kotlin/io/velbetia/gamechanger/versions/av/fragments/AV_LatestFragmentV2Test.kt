package io.velbetia.gamechanger.versions.av.fragments

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.ServerAndScreens
import io.velbetia.gamechanger.idleUntil
import io.velbetia.gamechanger.models.aggregatedfeed.AggregatedResponseItem
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.av.adapters.AV_LatestAdapter2
import io.velbetia.gamechanger.versions.av.data.NewsDataService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The AV Latest screen, which no menu opens: launched over the tabs as a detail screen. */
@RunWith(RobolectricTestRunner::class)
class AV_LatestFragmentV2Test {

    @get:Rule val screens = ServerAndScreens()
    private val server = screens.server
    private val app = ApplicationProvider.getApplicationContext<Context>()

    private val opened = screens.opened

    private fun open(): AV_LatestFragmentV2 {
        StorageUtil.getInstance(app).saveTeamsListData(server.data("content/teams").toString())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened += it }.get()
        return AV_LatestFragmentV2().also {
            main.onLoadDetailFragment(it, "av_latest")
            it.loaded()
        }
    }

    /** Waits until the list is built and the spinner stops, then for the replies still on their way. */
    private fun AV_LatestFragmentV2.loaded() {
        idleUntil { view != null && !spinner().isRefreshing && items().isNotEmpty() }
        idleUntil(500) { false }
    }

    private fun AV_LatestFragmentV2.spinner() = requireView().findViewById<SwipeRefreshLayout>(R.id.latest_swipe_refresh)

    private fun AV_LatestFragmentV2.items() =
        (requireView().findViewById<RecyclerView>(R.id.latest_recycler).adapter as AV_LatestAdapter2).snapshot().items

    /** The list laid out tall enough for every row. */
    private fun AV_LatestFragmentV2.rows() = requireView().findViewById<RecyclerView>(R.id.latest_recycler).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 40000)
    }

    /** Where the news server's replies land, to deliver one in the order a network may. */
    private fun AV_LatestFragmentV2.replies() = AV_LatestFragmentV2::class.java.getDeclaredField("newsDataCallback")
        .apply { isAccessible = true }.get(this) as NewsDataService.Callback

    private fun offAir() {
        server.replacedData["streamline/calendar"] = JsonArray()
    }

    /**
     * Pulled to refresh, with the news server's two replies landing in that order: the rows built
     * from them to head the feed.
     */
    private fun AV_LatestFragmentV2.refreshedWith(vararg reply: NewsDataService.Callback.() -> Unit): List<Any> {
        onRefresh()
        reply.forEach { replies().it() }
        return AV_LatestFragmentV2.pagingData
    }

    @Test
    fun aBreakingStoryLeadsTheFeaturedNewsWhicheverReplyLandsFirst() {
        offAir()
        val latest = open()
        val stories = server.data("content/news").asJsonArray.associate { it.asJsonObject["postID"].asString to Gson().fromJson(it, News::class.java) }
        val featured = listOf(stories["n1"]!!, stories["n4"]!!)
        val breaking = stories["n2"]!!

        // the featured news lands first, then a breaking story, which heads the rows as a hero
        assertEquals(listOf(breaking, featured), latest.refreshedWith({ notifyFeaturedNews(featured) }, { notifyBreakingNews(breaking) }).take(2))
        val list = latest.requireView().findViewById<RecyclerView>(R.id.latest_recycler)
        // (its row, as the list makes and binds it for a News)
        val hero = (list.adapter as AV_LatestAdapter2).createViewHolder(list, R.layout.av_latest_news_hero)
        hero.bind(breaking)
        assertEquals("Report: First Team 2-1 Rovers", hero.itemView.findViewById<TextView>(R.id.news_hero_title).text)

        // the breaking story lands first, then featured news that has changed
        val changed = listOf(stories["n4"]!!, stories["n3"]!!)
        assertEquals(listOf(breaking, changed), latest.refreshedWith({ notifyBreakingNews(breaking) }, { notifyFeaturedNews(changed) }).take(2))
    }

    @Test
    fun whenTheNewsServerFailsTheSpinnerStopsAndTheFeedLoads() {
        offAir()
        server.unavailable += "/news-api/search"
        val latest = open()
        assertFalse(latest.spinner().isRefreshing)
        idleUntil { latest.items().any { it is AggregatedResponseItem } }
        // the screen's own rows head the feed's first page
        val rows = AV_LatestFragmentV2.pagingData.size
        assertEquals(AV_LatestFragmentV2.pagingData, latest.items().take(rows))
        assertEquals("agc-1", (latest.items()[rows] as AggregatedResponseItem).id)
    }

    @Test
    fun everyKindOfFeedItemGetsARow() {
        offAir()
        server.replacedData["latest/aggregated_feed"] = server.data("latest/aggregated_feed").asJsonArray.apply {
            add(JsonParser.parseString("""{"id": "agc-8", "type": "aggregated-feed-instagramTemp", "attributes": {"postTitle": "Training in the sun"}}"""))
            add(JsonParser.parseString("""{"id": "agc-9", "type": "aggregated-feed-twitterTemp", "attributes": {"postTitle": "Team news at 2pm"}}"""))
        }
        val latest = open()
        fun row(id: String) = latest.rows().findViewHolderForAdapterPosition(latest.items().indexOfFirst { (it as? AggregatedResponseItem)?.id == id })?.itemView
        idleUntil { row("agc-9") != null }
        assertTrue(listOf("agc-4", "agc-7").all { row(it) != null })
        assertEquals("Training in the sun", row("agc-8")!!.findViewById<TextView>(R.id.news_item_title).text)
        assertEquals("Team news at 2pm", row("agc-9")!!.findViewById<TextView>(R.id.news_item_title).text)
    }

    @Test
    fun aLiveStreamEndingReloadsTheFeedOnce() {
        val before = server.requests.size
        fun loads() = server.requests.drop(before).count { it.contains("breaking") }
        fun polls() = server.requests.drop(before).count { it.contains("/streamline/calendar/events") }
        val latest = open()
        // live now: the feed is loaded again with the live events row
        idleUntil { loads() == 2 }
        latest.loaded()

        // the stream ends: the next poll loads the feed without the row, and later polls leave it
        offAir()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        idleUntil { loads() == 3 }
        latest.loaded()
        val polled = polls()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        idleUntil { polls() > polled }
        idleUntil(1500) { false }
        assertEquals(3, loads())
    }
}
