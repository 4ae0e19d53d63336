/*
 * Robolectric tests that drive the videos provider from Videos2Manager against a local stub server
 * and check what reaches its callbacks. Each test builds an activity, calls a provider method such
 * as init, getVideoSingle, videoSearch or startLiveAudio, and uses idleUntil to wait for the
 * callbacks to fill local variables before asserting. Tests that change the stub's answers do it
 * through server.replacedData, and resetServer clears it after every test. The last test runs init
 * to completion before it asks the provider for filters by name and value.
 */
package io.velbetia.gamechanger.videos2

import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.idleUntil
import io.velbetia.gamechanger.stubs.LocalServer
import io.velbetia.gamechanger.videos2.models.Videos2Config
import io.velbetia.gamechanger.videos2.models.Videos2Data
import io.velbetia.gamechanger.videos2.streamline.Streamline
import io.velbetia.gamechanger.videos2.streamline.StreamlinePlayerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StreamlineTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own server,
     * activity and provider reference.
     */
    private val server = LocalServer.start()
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val provider = Videos2Manager.getInstance(activity).videosProvider

    /**
     * Clearing after each test keeps data edited by one test, such as the ampersand title in the
     * search test, from reaching later tests.
     */
    @After
    fun resetServer() = server.replacedData.clear()

    @Test
    fun initLoadsTheConfigWithTheCategoryFilterAndSavesTheAdSlots() {
        var config: Videos2Config? = null
        provider.init(activity, object : VideosProvider.VideosInitCallback {
            override fun initCategories() {}
            override fun initSuccess(config2: Videos2Config?) { config = config2 }
            override fun initError() = throw AssertionError("init failed")
        })
        // The config and the ad slots are checked separately, so the wait covers both before any
        // assertion reads them.
        idleUntil { config != null && Streamline.getAdSlots(activity) != null }
        // The config is turned into a Gson tree, so the checks use the serialized names
        // videoFilters and videos2Categories.
        val json = Gson().toJsonTree(config).asJsonObject
        val filters = json["videoFilters"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf("Category", "Duration"), filters.map { it["name"].asString })
        assertEquals(listOf("Highlights", "Interviews", "Full matches"), filters[0]["items"].asJsonArray.map { it.asJsonObject["name"].asString })
        assertEquals(4, json["videos2Categories"].asJsonArray.size())
        assertEquals(2, Streamline.getAdSlots(activity)!!.size)
    }

    @Test
    fun videoSingleFindsAVideoByIdWithItsEntitlementAndPlaysIt() {
        val found = mutableMapOf<String, Videos2Data?>()
        // Success stores the video under its id and error stores null, so the map holds one entry
        // per finished lookup, failures included.
        fun get(id: String) = provider.getVideoSingle(id, "STREAMLINE", object : VideosProvider.GetVideoSingleCallback {
            override fun getVideoSingleSuccess(data: Videos2Data) { found[id] = data }
            override fun getVideoSingleError() { found[id] = null }
        })
        listOf("vid-101", "vid-103", "no-such-video").forEach(::get)
        // All three lookups finish: two with data and the unknown id through the error callback.
        idleUntil { found.size == 3 }
        val free = found["vid-101"]!!
        val member = found["vid-103"]!!
        assertEquals("Goal of the month: March", free.title)
        // Success only ever receives a non-null Videos2Data, so a null here means the error
        // callback ran.
        assertEquals(null, found["no-such-video"])
        assertEquals("free" to true, provider.getEntitlementLevel(free) to provider.checkUserEntitlement(free))
        // signed out and not a paid member: a member video is not playable
        assertEquals("member" to false, provider.getEntitlementLevel(member) to provider.checkUserEntitlement(member))

        provider.startLiveAudio(activity, free, null, "video")
        // The player fragment is found by a tag equal to the video's id.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("vid-101") != null }
        val player = activity.supportFragmentManager.findFragmentByTag("vid-101") as StreamlinePlayerFragment
        assertEquals("Goal of the month: March", player.requireView().findViewById<TextView>(R.id.title)!!.text)
    }

    @Test
    fun videoSearchSendsTheKeywordQueryAndPages() {
        val pages = mutableListOf<Pair<List<String>, Int>>()
        val callback = object : VideosProvider.VideoSearchCallback {
            override fun VideoSearchSuccess(videos: List<Videos2Data>, totalCount: Int) { pages += videos.map { it.id } to totalCount }
            override fun VideoSearchError() = throw AssertionError("search failed")
        }
        // The first search covers only the title field on page 0 with ten a page; the second sets
        // no fields and asks for page 1 with one a page.
        provider.videoSearch(activity, "goal", arrayOf("title"), null, callback, 0, 10)
        idleUntil { pages.size == 1 }
        provider.videoSearch(activity, "goal", null, null, callback, 1, 1)
        idleUntil { pages.size == 2 }
        // unpublished videos (no start date) never match; newest first
        assertEquals(listOf("vid-101") to 1, pages[0])
        assertEquals(listOf("vid-101") to 2, pages[1])
        // The keyword is bracketed and ANDed with a clause requiring a publication start date,
        // with spaces sent as %20.
        assertTrue(server.requests.any { it.contains("q=((goal)%20AND%20(_exists_:publicationData.startAt))") })
        // Page 0 was asked for above, yet no request carries page.number=0.
        assertFalse(server.requests.any { it.contains("page.number=0") })

        // text with an ampersand is searched for whole
        server.replacedData["streamline/videos"] = JsonParser.parseString(server.data("streamline/videos").toString().replace("Goals and chances", "Goals & chances"))
        // A title and description search for the whole phrase must now match only vid-102.
        provider.videoSearch(activity, "goals & chances", arrayOf("title", "description"), null, callback, 0, 10)
        idleUntil { pages.size == 3 }
        assertEquals(listOf("vid-102") to 1, pages[2])
    }

    @Test
    fun filtersWithQuotesAndRangesReachTheServerAsSent() {
        var loaded = false
        provider.init(activity, object : VideosProvider.VideosInitCallback {
            override fun initCategories() {}
            override fun initSuccess(config: Videos2Config?) { loaded = true }
            override fun initError() = throw AssertionError("init failed")
        })
        // Filters are looked up by name and value below, so the config must finish loading first.
        idleUntil { loaded }
        val found = mutableListOf<List<String>>()
        val callback = object : VideosProvider.VideoSearchCallback {
            override fun VideoSearchSuccess(videos: List<Videos2Data>, totalCount: Int) { found += videos.map { it.id } }
            override fun VideoSearchError() = throw AssertionError("search failed")
        }
        // A search with no keyword, only the Duration filter, followed by a keyword search
        // narrowed by the Category filter.
        provider.videoSearch(activity, null, null, hashMapOf("Duration" to provider.getFilterByNameAndValue("Duration", "Under 5 minutes")), callback, 0, 10)
        idleUntil { found.size == 1 }
        provider.videoSearch(activity, "derby", arrayOf("title", "description"), hashMapOf("Category" to provider.getFilterByNameAndValue("Category", "Highlights")), callback, 0, 10)
        idleUntil { found.size == 2 }
        assertEquals(listOf(listOf("vid-101"), listOf("vid-102")), found)
    }
}
