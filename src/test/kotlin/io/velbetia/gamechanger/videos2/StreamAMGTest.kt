/*
 * Exercises the StreamAMG videos provider and its player fragment directly, against the local stub
 * server. Each test gets a new StreamAMG instance and a bare FragmentActivity host. After each
 * test, the host is torn down and the granted entitlements, replaced data and unavailable routes
 * on the stub are cleared. Videos are taken from the canned videos/sections data and wrapped in
 * Videos2Data. Each asynchronous call reports through a callback that sets a local variable, and
 * idleUntil runs the main looper until that variable is set.
 */
package io.velbetia.gamechanger.videos2

import android.app.Application
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.streamamg.amg_playkit.AMGPlayKit
import com.streamamg.amg_playkit.constants.AMGPlayKitPlayState
import com.streamamg.paymentsdk.models.CurrentCustomerSession
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.idleUntil
import io.velbetia.gamechanger.models.stream_amg_video.StreamAMGVideoData
import io.velbetia.gamechanger.stubs.LocalServer
import io.velbetia.gamechanger.stubs.StreamlineRoutes
import io.velbetia.gamechanger.utils.VideoUtil
import io.velbetia.gamechanger.videos2.models.FilterItem
import io.velbetia.gamechanger.videos2.models.Videos2Config
import io.velbetia.gamechanger.videos2.models.Videos2Data
import io.velbetia.gamechanger.videos2.models.Videos2Filter
import io.velbetia.gamechanger.videos2.stream_amg.StreamAMG
import io.velbetia.gamechanger.videos2.stream_amg.StreamAMGPlayerFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The StreamAMG provider and player, through their own code (this build's provider is Streamline). */
@RunWith(RobolectricTestRunner::class)
class StreamAMGTest {

    private val server = LocalServer.start()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val amg = StreamAMG(app)
    /**
     * A plain FragmentActivity gives the provider and the player an activity to run in, without
     * the app's own screens.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()

    @After
    fun close() {
        // The host is taken down to destroyed, so the player fragment added by a test is torn down
        // with it.
        host.pause().stop().destroy()
        StreamlineRoutes.GRANTED.clear()
        server.replacedData.clear()
        server.unavailable.clear()
    }

    /**
     * Every section's itemData is flattened into one list, and each item is parsed as
     * StreamAMGVideoData. first() throws if no section holds the entry id.
     */
    private fun video(entryId: String): Videos2Data = server.data("videos/sections").asJsonObject["sections"].asJsonArray
        .flatMap { it.asJsonObject["itemData"].asJsonArray }
        .map { Videos2Data(Gson().fromJson(it, StreamAMGVideoData::class.java)) }
        .first { it.id == entryId }

    @Test
    fun levelsEntitlementsAndStatusFollowTheVideoAndTheCustomersSession() {
        val videos = listOf("0_amg101", "0_amg102", "0_amg103").map(::video)
        // The status of each video for a given session; a null session means signed out.
        val statuses = { session: CurrentCustomerSession? -> videos.map { VideoUtil.getVideoStatus(app, it.streamAmgVideoData, session) } }
        // The three entries are one free, one freemium and one paid, in that order.
        assertEquals(listOf("free", "freemium", "paid"), videos.map(amg::getEntitlementLevel))
        assertEquals(listOf(true, false, false), videos.map(amg::checkUserEntitlement))
        assertEquals(listOf("free", "locked", "locked"), statuses(null))
        // A session holding club and season-pass entitlements makes both the freemium and the paid
        // video entitled.
        assertEquals(listOf("free", "entitled", "entitled"), statuses(CurrentCustomerSession().apply { customerEntitlements = "club,season-pass" }))

        signInFan(app)
        // Signing in lets the freemium video through, but not the paid one.
        assertEquals(listOf(true, true, false), videos.map(amg::checkUserEntitlement))
        // The stub grants season-pass to fan-1. The fetch below picks it up, and the wait lasts
        // until the paid video is allowed.
        StreamlineRoutes.GRANTED["fan-1"] = listOf("season-pass")
        amg.getCustomerEntitlements(host.get(), null)
        idleUntil { amg.checkUserEntitlement(videos[2]) }
        assertTrue(amg.checkUserEntitlement(videos[2]))
        // Logging out drops the fetched entitlements again.
        amg.logout()
        assertFalse(amg.checkUserEntitlement(videos[2]))
    }

    @Test
    fun categoriesSearchSessionKeysAndLiveEventsComeFromTheStreamAmgServers() {
        var loaded = false
        amg.getVideoCategories(Videos2Config(), object : VideosProvider.VideosInitCallback {
            override fun initCategories() { loaded = true }
            override fun initSuccess(config: Videos2Config?) {}
            // initError throws, so a failed load surfaces as a test error and not as a wait that
            // never ends.
            override fun initError() = throw AssertionError("no sections")
        })
        idleUntil { loaded }
        // The first filter's items are named after the sections from the categories call.
        assertEquals(listOf("Highlights", "Full matches"), amg.config.videoFilters[0].items.map { it.name })

        fun search(keyword: String?, category: String?, pageSize: Int): List<String?> {
            var found: List<String?>? = null
            // A category name is turned into its filter through getFilterByNameAndValue. With no
            // category, no filter map is sent.
            val filters = category?.let { hashMapOf("Category" to amg.getFilterByNameAndValue("Category", it)) }
            amg.videoSearch(app, keyword, null, filters, object : VideosProvider.VideoSearchCallback {
                override fun VideoSearchSuccess(videos: List<Videos2Data>, totalCount: Int) { found = videos.map { it.id } }
                override fun VideoSearchError() = throw AssertionError("search failed")
            }, 0, pageSize)
            idleUntil { found != null }
            return found!!
        }
        // a category reads its section; a keyword searches the titles; else every dated video
        assertEquals(listOf("0_amg103"), search(null, "Full matches", 10))
        assertEquals(listOf("0_amg102"), search("derby", null, 10))
        // With a page size of 2, the first two of the three dated videos come back.
        assertEquals(listOf("0_amg101", "0_amg102"), search(null, null, 2))

        signInFan(app)
        val tokens = mutableMapOf<String, String?>()
        val callback = object : VideosProvider.VideoTokenCallback {
            override fun VideoTokenSuccess(token: String, contentID: String, session: String?) { tokens[contentID] = token }
            override fun VideoTokenError(contentID: String, errorResponse: JSONObject?) { tokens[contentID] = null }
        }
        // Both requests run as a signed-in fan, for the freemium and the paid entry.
        amg.getVideoToken(host.get(), "0_amg102", callback, null)
        amg.getVideoToken(host.get(), "0_amg103", callback, null)
        // An error also stores its content id with a null value, so two keys mean both calls have
        // replied.
        idleUntil { tokens.size == 2 }
        assertTrue(tokens["0_amg102"]!!.isNotEmpty())
        assertNull(tokens["0_amg103"])

        var events: List<Videos2Data>? = null
        var liveNow = false
        // This is the lambda form of getLiveEvents; it passes the events and whether anything is
        // live now.
        amg.getLiveEvents(host.get()) { found, live -> events = found; liveNow = live }
        idleUntil { events != null }
        // the stream-play fixtures not yet ended, each with its streams checked
        assertEquals(listOf("Club TV" to true, "Members' training stream" to true, "Cup final: live" to false),
            events!!.map { it.title to it.isLiveNow(app) })
        // At least one event is live now, so the flag is true.
        assertTrue(liveNow)
    }

    @Test
    fun playerPlaysFreeEntriesAtOnceAndGivenSessionKeysAndHoldsPlayback() {
        fun play(vararg arguments: Pair<String, Any?>): AMGPlayKit {
            // The fragment comes from the provider. commitNow into the content view makes its view
            // exist before the AMGPlayKit is looked up.
            val player = amg.playerFragment
            player.arguments = bundleOf(*arguments)
            host.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, player).commitNow()
            return player.requireView().findViewById(R.id.playkit)!!
        }
        // The player is looked up afresh on each call, since it is read again after the back stack
        // round trip.
        val player = { host.get().supportFragmentManager.findFragmentById(android.R.id.content) as StreamAMGPlayerFragment }

        val free = play("VIDEO_DATA" to video("0_amg101"))
        // The free entry gets its media URL without a key and is playing at once.
        assertEquals("http://127.0.0.1:18765/amg/p/1000/entryId/0_amg101" to AMGPlayKitPlayState.playing, free.mediaUrl to free.playState())
        player().playerScrub(90_500)
        player().playerPause()
        // The scrub is in milliseconds and the position comes back in whole seconds, so 90_500 ms
        // reads as 90.
        assertEquals(AMGPlayKitPlayState.paused to 90L, free.playState() to player().currentPosition())
        player().playerResume()
        assertEquals(AMGPlayKitPlayState.playing, free.playState())
        // away and back through the back stack: the new view plays in a player of its own, the old one is let go
        host.get().supportFragmentManager.run {
            // Replacing the player with a blank fragment on the back stack and popping it destroys
            // the player's view and makes a new one.
            beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
            executePendingTransactions()
            popBackStackImmediate()
        }
        val again = player().requireView().findViewById<AMGPlayKit>(R.id.playkit)!!
        // The new view has the same URL, while the old view's player, free, is now stopped.
        assertEquals("http://127.0.0.1:18765/amg/p/1000/entryId/0_amg101" to AMGPlayKitPlayState.stopped, again.mediaUrl to free.playState())
        // signed out: no player for an entry that is not free
        assertNull(play("VIDEO_DATA" to video("0_amg103")).mediaUrl)
        // Given a content id and a token, the token is added to the URL as its ks query.
        assertEquals("http://127.0.0.1:18765/amg/p/1000/entryId/0_amg103?ks=ks-1",
            play("VIDEO_DATA" to video("0_amg103"), "CONTENT_ID" to "0_amg103", "TOKEN" to "ks-1").mediaUrl)
    }

    @Test
    fun aFilterNameIsSentWholeAndAnUnknownEntryIsAnError() {
        // the derby's goals are filed under a category whose name holds an ampersand
        server.replacedData["videos/sections"] = JsonParser.parseString(server.data("videos/sections").toString()
            .replace("\"*\"]},\"tagData\":{\"categories\":[\"Highlights\"", "\"*\"]},\"tagData\":{\"categories\":[\"Highlights & goals\""))
        // The filter item's name holds the ampersand; its value is hg.
        val item = FilterItem("Highlights & goals", "hg")
        var found: List<String?>? = null
        // A Tags filter with the tagData.categories: prefix is sent with the item selected.
        amg.videoSearch(app, null, null, hashMapOf("Tags" to Videos2Filter("Tags", "tagData.categories:", listOf(item)).apply { selectedItem = item }),
            object : VideosProvider.VideoSearchCallback {
                override fun VideoSearchSuccess(videos: List<Videos2Data>, totalCount: Int) { found = videos.map { it.id } }
                override fun VideoSearchError() = throw AssertionError("search failed")
            }, 0, 10)
        idleUntil { found != null }
        // Only the derby entry matches, so the full name with its ampersand reached the search as
        // one value.
        assertEquals(listOf("0_amg102"), found)

        var single: String? = null
        // An entry id missing from the stub data must end in the error callback.
        amg.getVideoSingle("0_amg999", null, object : VideosProvider.GetVideoSingleCallback {
            override fun getVideoSingleSuccess(data: Videos2Data) { single = data.id }
            override fun getVideoSingleError() { single = "error" }
        })
        idleUntil { single != null }
        assertEquals("error", single)
    }

    @Test
    fun liveEventsComeWhateverAFixturesStreamsAndAFailedCheckOrFeedIsReported() {
        // Club TV's audio is an entry not on now; the training stream has no streams yet
        server.replacedData["latest/stream_play"] = JsonParser.parseString(server.data("latest/stream_play").toString()
            .replace("islive/vid-101", "islive/vid-104")
            .replace("[{\"entryId\":\"vid-103\",\"mediaType\":\"video\",\"isLiveUrl\":\"http://127.0.0.1:18765/streamplay/islive/vid-103\"}]", "[]"))
        // Each run returns the title and live state of every event, or null with the failure flag
        // set.
        fun liveEvents(): Pair<List<Pair<String, Boolean>>?, Boolean> {
            var events: List<Pair<String, Boolean>>? = null
            var failed = false
            amg.getLiveEvents(host.get(), object : VideosProvider.LiveEventsCallback {
                override fun GetLiveEventsSuccess(found: List<Videos2Data>, liveNow: Boolean) { events = found.map { it.title to it.isLiveNow(app) } }
                override fun GetLiveEventsError() { failed = true }
            })
            idleUntil { events != null || failed }
            return events to failed
        }
        // The training stream has no streams, so it is not live now, and nothing is live overall.
        assertEquals(listOf("Club TV" to true, "Members' training stream" to false, "Cup final: live" to false) to false, liveEvents())
        // a stream's check fails, then the feed itself
        server.unavailable += "/streamplay/islive/vid-102"
        // A single failed stream check fails the whole call, with no partial list.
        assertEquals(null to true, liveEvents())
        server.unavailable += "/streamplay/feed"
        // With the feed itself unavailable, the call also reports an error.
        assertEquals(null to true, liveEvents())
    }
}
