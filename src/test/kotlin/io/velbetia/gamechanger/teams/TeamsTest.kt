/*
 * Robolectric tests of MainActivity's news, teams and player screens, run against LocalServer
 * data. main saves the news categories, featured news and video sections to StorageUtil before
 * building the activity. Every controller goes into opened, which close ends; close also clears
 * the server's replaced and unavailable paths, so one test's changes do not reach the next.
 * Helpers find the NewsFragment pages nested two fragment levels down, read the slug of the last
 * opened article, add older news records to the server, and dispatch a two-finger pinch. The tests
 * cover paging, search, horizontal auto-advance, section tabs, player profiles, the gallery, and
 * retrying after a failed page.
 */
package io.velbetia.gamechanger.teams

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.idleUntil
import io.velbetia.gamechanger.match.fromToday
import io.velbetia.gamechanger.match.rows
import io.velbetia.gamechanger.match.server
import io.velbetia.gamechanger.match.settle
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.stubs.LocalServer
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.gamechanger.activities.GalleryActivity
import io.velbetia.gamechanger.versions.gamechanger.news_tv.NewsFragment
import io.velbetia.gamechanger.widgets.TouchImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TeamsTest {

    /**
     * This holds controllers of any activity type, because both MainActivity and GalleryActivity
     * are added.
     */
    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun close() {
        opened.forEach { it.close() }
        // It clears the paths a test replaced or made unavailable on the server that
        // LocalServer.start() returns.
        LocalServer.start().replacedData.clear()
        LocalServer.start().unavailable.clear()
    }

    /** MainActivity with the teams, news categories, featured news and video sections stored as the splash stores them. */
    private fun main(): MainActivity {
        val server = server()
        val storage = StorageUtil.getInstance(ApplicationProvider.getApplicationContext())
        storage.saveNewsCategories(server.data("content/news_categories").toString())
        // Only content/news records whose featured field is the string "true" are stored as
        // featured news.
        storage.saveFeaturedNewsList(ContentNews.where(server, "featured", "true").toString())
        storage.saveVideoSections(server.data("videos/sections").toString())
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { opened.add(it) }.get()
    }

    private object ContentNews {
        /**
         * Builds a new JsonArray of the content/news records whose field, read as a string, equals
         * value. A record without the field throws on asString.
         */
        fun where(server: LocalServer, field: String, value: String) =
            JsonArray().apply { server.data("content/news").asJsonArray.filter { it.asJsonObject[field].asString == value }.forEach(::add) }
    }

    /** Serves that many more news records of the category, older than the others, each naming Sam Reed. */
    private fun LocalServer.moreNews(count: Int, category: String) {
        val news = data("content/news").asJsonArray
        // fromToday receives i - 45, so ten records get offsets -45 through -36. Every title
        // contains Sam Reed, so the player article search can find them.
        repeat(count) { i ->
            news.add(JsonObject().apply {
                addProperty("postSlug", "older-$i"); addProperty("postTitle", "Older story $i: Sam Reed")
                addProperty("category", category); addProperty("publishedDate", fromToday(i - 45L, "10:00:00").toString())
            })
        }
        // The grown array is stored back under the same path in replacedData, which close clears
        // after the test.
        replacedData["content/news"] = news
    }

    private fun Fragment.pages(): List<Fragment> = childFragmentManager.fragments

    /**
     * Takes the visible top-level fragments, then their children, then those children's children,
     * keeping the NewsFragment pages. They are sorted by their TAB_INDEX argument, so index 0 is
     * the first tab.
     */
    private fun MainActivity.newsPages(): List<NewsFragment> = supportFragmentManager.fragments.filter { it.isVisible }
        .flatMap { it.pages() }.flatMap { it.pages() }.filterIsInstance<NewsFragment>()
        .sortedBy { it.requireArguments().getInt("TAB_INDEX") }

    /**
     * Robolectric's nextStartedActivity takes the intent off the queue, so this is null when
     * nothing was started since the last read.
     */
    private fun MainActivity.openedNews(): String? =
        (shadowOf(this).nextStartedActivity?.getSerializableExtra("NEWS_ITEM") as News?)?.postSlug

    /**
     * This assumes the fragment's root view is the RecyclerView itself.
     */
    private fun Fragment.list(): RecyclerView = requireView() as RecyclerView

    @Test
    fun tvNewsPageListsEachStoredCategoryAndOpensAnArticle() {
        val main = main()
        main.goToTVTab("News")
        // The wait covers both category pages having rows, because each page fills on its own.
        idleUntil { main.newsPages().size == 2 && main.newsPages().all { it.list().childCount > 0 } }
        val tabs = main.newsPages()[0].requireParentFragment().requireView().findViewById<TabLayout>(R.id.child_tabs)
        assertEquals(listOf("Club News", "Match Reports"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val clubNews = main.newsPages()[0].list()
        // Four children: the horizontal featured row first, then three Club News rows, which is
        // why drop(1) follows.
        idleUntil { clubNews.childCount == 4 }
        assertEquals(listOf("New signing joins", "Academy update", "Stadium works complete"), clubNews.rows().drop(1))
        assertEquals(listOf("Report: First Team 2-1 Rovers"), main.newsPages()[1].list().rows())
        // Child 2 is the second news row after the featured row, Academy update, whose slug is
        // checked next.
        clubNews.getChildAt(2).performClick()
        assertEquals("academy-update", main.openedNews())
    }

    @Test
    fun horizontalNewsRowScrollsAndOpensTheTappedArticle() {
        val main = main()
        main.goToTVTab("News")
        idleUntil { main.newsPages().firstOrNull()?.list()?.childCount == 4 }
        val row = main.newsPages()[0].list().getChildAt(0).findViewById<RecyclerView>(R.id.news_horizontal_recycler)
        // The horizontal row holds the two featured records.
        assertEquals(2, row.adapter!!.itemCount)
        row.scrollToPosition(1)
        idleUntil { row.findViewHolderForAdapterPosition(1) != null }
        row.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("stadium-works", main.openedNews())
    }

    @Test
    fun horizontalNewsRowCountsDownTheShownCardThenMovesToTheNextAndBack() {
        val main = main()
        main.goToTVTab("News")
        idleUntil { main.newsPages().firstOrNull()?.list()?.childCount == 4 }
        val row = main.newsPages()[0].list().getChildAt(0)
        val cards = row.findViewById<RecyclerView>(R.id.news_horizontal_recycler)
        val indicators = row.findViewById<ViewGroup>(R.id.progress_container)
        // This is the index of the card that is fully in view, or -1 while the row is between
        // cards.
        val shown = { (cards.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() }
        assertEquals(2, indicators.childCount)
        // Two seconds into the first card, its indicator is expected to read between 30 and 50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue((indicators.getChildAt(0) as LinearProgressIndicator).progress in 30..50)
        // Three more seconds, five in all, should move the row to card 1. The condition is passed
        // to settle so the scroll can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        settle { shown() == 1 }
        assertEquals(1, shown())
        // Five more seconds on the last of the two cards should lead back to card 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        settle { shown() == 0 }
        assertEquals(0, shown())
    }

    @Test
    fun searchingANewsSectionWithoutCategoriesLeavesItAsItIs() {
        val main = main()
        // An empty category list replaces the stored one after the activity is built and before
        // the teams section opens.
        StorageUtil.getInstance(main).saveNewsCategories("[]")
        shadowOf(main).clickMenuItem(R.id.action_teams)
        idleUntil { main.findViewById<TabLayout>(R.id.child_tabs) != null }
        val search = main.findViewById<SearchView>(R.id.teams_search)
        // The query is submitted and then cleared. With no categories, the tab count must still be
        // 0 afterwards.
        search.setQuery("signing", true)
        search.setQuery("", false)
        idleUntil { true }
        assertEquals(0, main.findViewById<TabLayout>(R.id.child_tabs).tabCount)
    }

    @Test
    fun teamsSectionsListPageSearchAndShowEachTeamsTablesFixturesAndSquad() {
        val server = LocalServer.start()
        val main = main()
        // Ten more Club News records on the server mean that scrolling to the last row must
        // request pageNumber 2 with pageSize 10, bringing the list to 14.
        server.moreNews(10, "Club News")
        shadowOf(main).clickMenuItem(R.id.action_teams)
        idleUntil { main.newsPages().firstOrNull()?.list()?.childCount ?: 0 > 5 }
        val first = main.newsPages()[0]
        first.list().scrollToPosition(first.list().adapter!!.itemCount - 1)
        idleUntil { first.list().adapter!!.itemCount == 14 }
        assertTrue(server.requests.any { it.contains("postCategory=Club%20News&pageNumber=2&pageSize=10") })

        val search = main.findViewById<SearchView>(R.id.teams_search)
        search.setQuery("signing", true)
        // The submitted query narrows the first page to the one matching title.
        idleUntil { first.list().adapter!!.itemCount == 1 }
        assertEquals(listOf("New signing joins"), first.list().rows())
        search.setQuery("", false)
        // Clearing the query without submitting it leaves 11 items, not the 14 seen before the
        // search.
        idleUntil { first.list().adapter!!.itemCount == 11 }

        // Section tabs by index: 1 videos, 2 tables, 3 fixtures, 4 squad, each checked through its
        // own list.
        val sections = main.findViewById<TabLayout>(R.id.teams_sections)
        sections.getTabAt(1)!!.select()
        idleUntil { main.findViewById<RecyclerView>(R.id.video_tv_recycler)?.childCount == 2 }
        assertEquals(listOf("Cup tie highlights", "Derby goals"), main.findViewById<RecyclerView>(R.id.video_tv_recycler).rows())

        sections.getTabAt(2)!!.select()
        idleUntil { main.findViewById<RecyclerView>(R.id.tables_recycler)?.childCount ?: 0 > 0 }
        // The league table request is expected to contain t1.
        assertTrue(server.requests.any { it.contains("tables/league") && it.contains("t1") })
        sections.getTabAt(3)!!.select()
        idleUntil { main.findViewById<RecyclerView>(R.id.fixtures_recycler)?.childCount ?: 0 > 0 }
        sections.getTabAt(4)!!.select()
        idleUntil { main.findViewById<RecyclerView>(R.id.squad_recycler)?.childCount == 2 }
        assertEquals(listOf("1|Alex Stone|Goalkeeper", "9|Sam Reed|Forward"), main.findViewById<RecyclerView>(R.id.squad_recycler).rows())
        // Child tab 1 switches the squad list to one holding only Jo Hart.
        main.findViewById<TabLayout>(R.id.child_tabs).getTabAt(1)!!.select()
        idleUntil { main.findViewById<RecyclerView>(R.id.squad_recycler)?.rows() == listOf("4|Jo Hart|Defender") }

        // goToTeamsTabAtIndex with 1 and NEWS should land on the second news tab, Match Reports.
        main.goToTeamsTabAtIndex(1, "NEWS")
        idleUntil { main.newsPages().size == 2 }
        val tabs = main.newsPages()[0].requireParentFragment().requireView().findViewById<TabLayout>(R.id.child_tabs)
        assertEquals("Match Reports", tabs.getTabAt(tabs.selectedTabPosition)!!.text)
    }

    @Test
    fun squadOpensAPlayerProfileWithBioGalleryAndArticles() {
        val server = LocalServer.start()
        val main = main()
        // Twelve older records naming Sam Reed fill the first page of 12 results in the player's
        // article search.
        server.moreNews(12, "Club News")
        main.goToTeamsTabAtIndex(0, "Players")
        idleUntil { main.findViewById<RecyclerView>(R.id.squad_recycler)?.childCount == 2 }
        // Child 1 of the squad is Sam Reed, number 9.
        main.findViewById<RecyclerView>(R.id.squad_recycler).getChildAt(1).performClick()
        // The bio list is ready once its adapter holds four items; the first three rows are
        // checked below.
        idleUntil { main.findViewById<RecyclerView>(R.id.recycler)?.adapter?.itemCount == 4 }
        val bio = main.findViewById<RecyclerView>(R.id.recycler)
        assertEquals("Sam Reed", main.findViewById<android.widget.TextView>(R.id.player_profile_name).text)
        assertEquals("Biography|Sam came through the academy and has led the line since.", bio.rows()[0])
        assertEquals(listOf("Gallery", "Career history|2022-2024 Rovers\n2024- First Team"), bio.rows().subList(1, 3))

        // Tapping the gallery's second image should start GalleryActivity with STARTING_POSITION
        // 1, and the activity is built here from that intent.
        bio.getChildAt(1).findViewById<android.view.ViewGroup>(R.id.player_bio_gallery).getChildAt(1).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(1, intent.getIntExtra("STARTING_POSITION", 0))
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().also { opened.add(it) }.get()
        idleUntil { gallery.findViewById<View>(R.id.gallery_activity_title) != null }
        assertEquals("Sam lifts the cup", gallery.visibleTitle())
        // Paging back to 0 changes which page is resumed, so the visible title changes too.
        gallery.binding.galleryPager.currentItem = 0
        idleUntil { gallery.visibleTitle() == "Sam scores on debut" }
        val image = gallery.supportFragmentManager.fragments.single { it.isResumed }.requireView().findViewById<TouchImageView>(R.id.gallery_activity_image)
        // After the pinch, the image scale is expected to be above 1 and at most 4.
        image.pinch()
        assertTrue(image.scaleX > 1f && image.scaleX <= 4f)

        main.findViewById<TabLayout>(R.id.player_profile_tabs).getTabAt(1)!!.select()
        idleUntil { main.findViewById<RecyclerView>(R.id.players_articles_recycler)?.adapter?.itemCount == 12 }
        // The first page asks for 12 results from start 0, with the player's name as the query.
        assertTrue(server.requests.any { it.contains("news/search/?start=0&size=12&query=Sam%20Reed") })
        val scroll = main.findViewById<NestedScrollView>(R.id.players_articles_nested_scroll)
        val articles = { main.findViewById<RecyclerView>(R.id.players_articles_recycler).adapter!!.itemCount }
        // the next page fails: the overlay goes, and the next scroll to the bottom asks for it again
        server.unavailable += "/api/news/search/"
        // This scrolls to the very bottom: the content height minus the viewport height.
        scroll.scrollTo(0, scroll.getChildAt(0).measuredHeight - scroll.measuredHeight)
        // The wait ends once the failed request for start=12 was made and the loading overlay is
        // hidden again.
        idleUntil { server.requests.any { it.contains("start=12&size=12") } && scroll.findViewById<View>(R.id.progress_container).visibility == View.GONE }
        assertEquals(View.GONE, scroll.findViewById<View>(R.id.progress_container).visibility)
        server.unavailable.clear()
        // Going to the top first makes the next scroll a fresh arrival at the bottom.
        scroll.scrollTo(0, 0)
        scroll.scrollTo(0, scroll.getChildAt(0).measuredHeight - scroll.measuredHeight)
        // The retried page adds two articles to the first twelve, making 14.
        idleUntil { articles() == 14 }
        assertEquals(14, articles())
        main.findViewById<RecyclerView>(R.id.players_articles_recycler).getChildAt(0).performClick()
        // Row 0 of the articles opens new-signing, read from the NEWS_ITEM extra.
        assertEquals("new-signing", main.openedNews())
    }

    /**
     * This is the title on the single resumed gallery page, or null while no page or several pages
     * are resumed.
     */
    private fun GalleryActivity.visibleTitle() = supportFragmentManager.fragments.singleOrNull { it.isResumed }
        ?.view?.findViewById<android.widget.TextView>(R.id.gallery_activity_title)?.text?.toString()

    /** Two fingers moving apart over the image. */
    private fun View.pinch() {
        // Each event reads the counter and then increments it, so event times rise by one
        // millisecond per event.
        var time = SystemClock.uptimeMillis()
        fun event(action: Int, spread: Float, pointers: Int) = MotionEvent.obtain(time, time++, action, pointers,
            Array(pointers) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(pointers) { MotionEvent.PointerCoords().apply { x = 200f + (if (it == 0) -spread else spread); y = 200f } },
            0, 0, 1f, 1f, 0, 0, 0, 0)
        dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50f, 1))
        // Pointer index 1, shifted into the action, marks the second finger coming down.
        dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50f, 2))
        listOf(80f, 110f, 140f).forEach { dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, it, 2)) }
    }
}
