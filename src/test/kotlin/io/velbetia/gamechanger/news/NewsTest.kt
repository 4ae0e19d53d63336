/*
 * Tests the news features under Robolectric: the slug deep link, article widgets (call to action,
 * card carousel, fixtures, video) and where their taps lead, rebinding of recycled widget rows,
 * and the two home-screen app widgets. The ServerAndScreens rule supplies the local server and a
 * list to which open adds each activity it builds. An app widget is placed by binding an ID to its
 * provider and setting its size, then the update broadcast goes straight to a new provider
 * instance. Rows are read by laying a RecyclerView out very tall, so every row has a view holder.
 */
package io.velbetia.gamechanger.news

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.ServerAndScreens
import io.velbetia.gamechanger.app_widgets.news.NewsListAppWidget
import io.velbetia.gamechanger.app_widgets.news.NewsRemoteViewService
import io.velbetia.gamechanger.app_widgets.news.NewsSingleAppWidget
import io.velbetia.gamechanger.idleUntil
import io.velbetia.gamechanger.match.fromToday
import io.velbetia.gamechanger.match.shown
import io.velbetia.gamechanger.match.thisSeason
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.models.news.NewsContent
import io.velbetia.gamechanger.news_article.NativeNewsActivity
import io.velbetia.gamechanger.news_article.news_widgets.AllFixturesViewHolder
import io.velbetia.gamechanger.news_article.news_widgets.CTAWidget
import io.velbetia.gamechanger.news_article.news_widgets.CarouselItemViewHolder
import io.velbetia.gamechanger.versions.gamechanger.activities.MatchCentreActivity
import io.velbetia.gamechanger.versions.gamechanger.activities.VideoPlayerActivity
import io.velbetia.gamechanger.versions.shared.activities.SplashActivity
import io.velbetia.gamechanger.videos2.models.Videos2Data
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class NewsTest {

    /**
     * The getter carries the annotation, so JUnit finds the rule.
     */
    @get:Rule val screens = ServerAndScreens()
    private val server = screens.server
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val opened = screens.opened
    private val widgets = AppWidgetManager.getInstance(app)


    /**
     * The controller joins the rule's list before setup, so it is listed even if setup throws.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()

    /** The list's row at a position, once the list has that many rows, laid out tall enough for all. */
    private fun RecyclerView.row(position: Int, count: Int): View {
        // Waits until the adapter has at least count items; no adapter counts as zero.
        idleUntil { (adapter?.itemCount ?: 0) >= count }
        // Exact 1080 by 40000 pixels makes room for every row; a row left off screen would have no
        // holder, and the !! below would throw.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 40000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun Activity.started(action: () -> Unit): Intent {
        action()
        // Waits for a start and then consumes it, so each call returns the intent its own action
        // started.
        idleUntil { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }

    /** Places the widget with its size (dp) and sends it the update the system sends. */
    private fun place(provider: Class<*>, id: Int, widthDp: Int) {
        shadowOf(widgets).bindAppWidgetId(id, ComponentName(app, provider))
        // Widths differ by test; the height is the same 110 dp for both widgets.
        widgets.updateAppWidgetOptions(id, bundleOf(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH to widthDp, AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT to 110))
        update(provider, id)
    }

    /** The system's update broadcast, delivered to the provider alone (the shadow would also deliver it to the other one). */
    private fun update(provider: Class<*>, id: Int) = (provider.getDeclaredConstructor().newInstance() as AppWidgetProvider)
        .onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(ComponentName(app, provider)).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))

    /**
     * Counts the first-page search requests, five stories sorted by publish time.
     */
    private fun searches() = server.requests.count { it.startsWith("GET /news-api/search?page.size=5&page.number=1&sort=publishedDateTime") }

    /** An article's widget row, as the content API sends it. */
    private fun widget(type: String, data: String) = Gson().fromJson(JsonObject().apply {
        addProperty("type", type)
        // The widget's JSON travels as a string under rowData.widgetData.
        add("rowData", JsonObject().apply { addProperty("widgetData", data) })
    }, NewsContent::class.java)

    @Test
    fun thePostSlugDeepLinkOpensTheArticleFetchedBySlug() {
        open(SplashActivity::class.java, Intent(app, SplashActivity::class.java).putExtra("postSlug", "/news/match-report-rovers"))
        // The article starts first, then MainActivity under it.
        val article = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val screen = open(NativeNewsActivity::class.java, article)
        val rows = screen.findViewById<RecyclerView>(R.id.news_content)
        // row(0, 2) first waits for both paragraph rows.
        assertEquals("Two late goals won it.", (rows.row(0, 2) as TextView).text.toString())
        assertEquals("Rovers scored first.", (rows.row(1, 2) as TextView).text.toString())
        assertEquals("Report: First Team 2-1 Rovers", screen.findViewById<TextView>(R.id.news_title).text)
        // The story is dated two days ago at 18:00 UTC and shown as "d MMM yyyy" in the device's
        // zone.
        assertEquals(fromToday(-2, "18:00:00").shown("d MMM yyyy"), screen.findViewById<TextView>(R.id.news_date).text)
        // The header image is requested from the local server once the article loads.
        idleUntil { server.requests.contains("GET /images/news/match-report-rovers.jpg") }
        assertTrue(server.requests.contains("GET /images/news/match-report-rovers.jpg"))
    }

    @Test
    fun theArticleWidgetsOpenLinksArticlesMatchesAndVideos() {
        // The News carries only a slug, so the screen fetches the rest.
        val screen = open(NativeNewsActivity::class.java, Intent(app, NativeNewsActivity::class.java).putExtra("NEWS_ITEM", News().apply { postSlug = "new-signing" }))
        val rows = screen.findViewById<RecyclerView>(R.id.news_content)
        val cta = rows.row(1, 5)
        // With no subtitle and no second link, only the title shows; the recycled test shows all
        // three.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(R.id.title, R.id.subtitle, R.id.subtitle_button).map { cta.findViewById<View>(it).visibility })
        // The main button starts an intent whose data is the widget's link.
        assertEquals(Uri.parse("http://127.0.0.1:18765/promo/season-tickets"), screen.started { cta.findViewById<View>(R.id.main_button).performClick() }.data)

        val cards = rows.row(2, 5).findViewById<RecyclerView>(R.id.recycler)
        val card = screen.started { cards.row(1, 3).performClick() }
        assertEquals("Academy update", (card.getSerializableExtra("NEWS_ITEM") as News).postTitle)

        val fixtures = rows.row(3, 5).findViewById<RecyclerView>(R.id.fixtures_recycler)
        // The first row of the fixtures widget opens m2's match centre.
        val matchCentre = screen.started { fixtures.row(0, 2).performClick() }
        assertEquals(MatchCentreActivity::class.java.name, matchCentre.component!!.className)
        assertEquals("m2", (matchCentre.getSerializableExtra("FIXTURE_DATA") as Fixture).matchID)

        val video = screen.started { rows.row(4, 5).performClick() }
        assertEquals(VideoPlayerActivity::class.java.name, video.component!!.className)
        // The video row opens the player with that video's data.
        assertEquals("vid-101", (video.getSerializableExtra("VIDEO_DATA") as Videos2Data).id)
    }

    /** A recycled widget row bound to another article's widget, as the list does on scrolling. */
    @Test
    fun recycledArticleWidgetsShowTheirNewContent() {
        val screen = open(NativeNewsActivity::class.java, Intent(app, NativeNewsActivity::class.java).putExtra("NEWS_ITEM", News().apply { postSlug = "new-signing" }))
        val rows = screen.findViewById<RecyclerView>(R.id.news_content)
        // Laid out first, so position 1 has a holder to rebind.
        rows.row(1, 5)
        (rows.findViewHolderForAdapterPosition(1) as CTAWidget).bind(widget("cta", """{"title": "Away day", "description": "Coaches leave at nine",
            "ctaText": "Book", "ctaLink": "http://127.0.0.1:18765/promo/away", "cta2Text": "Route", "cta2Link": "http://127.0.0.1:18765/promo/route"}"""))
        val cta = rows.row(1, 5)
        // With a description and a second link, subtitle and its button show as well.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), listOf(R.id.title, R.id.subtitle, R.id.subtitle_button).map { cta.findViewById<View>(it).visibility })
        assertEquals("Coaches leave at nine", cta.findViewById<TextView>(R.id.subtitle).text)

        val cards = rows.row(2, 5).findViewById<RecyclerView>(R.id.recycler)
        cards.row(0, 3)
        // Waits out 1.5 seconds so the first card's image can load before it is replaced.
        idleUntil(1500) { false }
        // A known drawable goes in, so clearing it to null can be told apart from never loading.
        val image = cards.row(0, 3).findViewById<ImageView>(R.id.image).apply { setImageDrawable(ColorDrawable(0)) }
        (cards.findViewHolderForAdapterPosition(0) as CarouselItemViewHolder).bind(News().apply { postTitle = "Without a picture"; publishedDateTime = "2024-05-01T10:00:00Z" })
        // Binding a story without a picture clears the old image.
        idleUntil { image.drawable == null }
        assertNull(image.drawable)

        // the women's fixtures bound while the first team's are still on their way
        rows.row(3, 5)
        val holder = rows.findViewHolderForAdapterPosition(3) as AllFixturesViewHolder
        // Waits for the list's first two rows before the rebinds.
        val fixtures = holder.itemView.findViewById<RecyclerView>(R.id.fixtures_recycler).apply { row(0, 2) }
        val squad = { team: String -> widget("fixtures", """{"fixtures": {"season": "$thisSeason", "squad": "$team"}}""") }
        val asked = server.requests.size
        holder.bind(squad("t1"))
        // Sleeps the test thread in 10 ms steps, up to five seconds, until t1's request has gone
        // out.
        for (i in 1..500) if (server.requests.drop(asked).none { "teamID=t1" in it }) Thread.sleep(10)
        Thread.sleep(500)
        // t2 is bound while t1's answer may still be arriving.
        holder.bind(squad("t2"))
        idleUntil(3000) { false }
        // The list holds t2's single fixture, not t1's rows.
        assertEquals(1, fixtures.adapter!!.itemCount)
        val matchCentre = screen.started { fixtures.row(0, 1).performClick() }
        assertEquals("m3", (matchCentre.getSerializableExtra("FIXTURE_DATA") as Fixture).matchID)
    }

    @Test
    fun theNewsListWidgetFetchesTheNewestFeaturedStoriesRefreshesAndKeepsThemOffline() {
        // Width 250 dp, then the list waits until two stories are held in the provider's list.
        place(NewsListAppWidget::class.java, 1, 250)
        idleUntil { NewsListAppWidget.listItemList.size == 2 }
        assertEquals(listOf("New signing joins", "Stadium works complete"), NewsListAppWidget.listItemList.map { it.postTitle })
        val factory = Robolectric.setupService(NewsRemoteViewService::class.java).onGetViewFactory(Intent()).apply { onCreate() }
        // The row is built by the service's factory and applied to real views, after a reflective
        // addFlags call.
        val row = factory.getViewAt(0).apply { RemoteViews::class.java.getMethod("addFlags", Int::class.java).invoke(this, 2) }.apply(app, null)
        assertEquals("New signing joins", row.findViewById<TextView>(R.id.title).text)
        // the fill-in intent that the launcher merges into the list's article template
        val response = row.findViewById<View>(R.id.row).getTag(Class.forName("com.android.internal.R\$id").getField("fillInIntent").getInt(null))
        val fillIn = response.javaClass.getDeclaredField("mFillIntent").apply { isAccessible = true }.get(response) as Intent
        assertEquals("new-signing", (fillIn.getSerializableExtra("NEWS_ITEM") as News).postSlug)

        val before = searches()
        // The refresh button must trigger a new search.
        shadowOf(widgets).getViewFor(1).findViewById<View>(R.id.app_widget_refresh).performClick()
        idleUntil { searches() > before }
        assertTrue(searches() > before)

        // With search unavailable and the held list emptied, the update must still restore both
        // stories.
        server.unavailable += "/news-api/search"
        NewsListAppWidget.listItemList = ArrayList()
        update(NewsListAppWidget::class.java, 1)
        idleUntil(15_000) { NewsListAppWidget.listItemList.size == 2 }
        assertEquals(2, NewsListAppWidget.listItemList.size)
    }

    @Test
    fun theSingleNewsWidgetShowsTheNewestStoryAndOpensIt() {
        // An empty news feed makes the widget show "No news yet".
        server.replacedData["content/news"] = JsonArray()
        place(NewsSingleAppWidget::class.java, 2, 300)
        val title = { shadowOf(widgets).getViewFor(2)?.findViewById<TextView>(R.id.title)?.text?.toString() }
        idleUntil { title() != null }
        assertEquals("No news yet", title())

        // Clearing restores the shipped news.
        server.replacedData.clear()
        update(NewsSingleAppWidget::class.java, 2)
        idleUntil { title() == "New signing joins" }
        assertEquals("New signing joins", title())
        // The story's image view is shown once a story loads.
        assertEquals(View.VISIBLE, shadowOf(widgets).getViewFor(2).findViewById<View>(R.id.imageView).visibility)
        shadowOf(widgets).getViewFor(2).findViewById<View>(R.id.widget_container).performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("New signing joins", (shadowOf(app).nextStartedActivity.getSerializableExtra("NEWS_ITEM") as News).postTitle)
    }

    @Test
    fun theSingleNewsWidgetOpensTheStoryAtEveryTapBeforeAndroidS() {
        // The SDK level is set to R so the widget builds its pre-S tap handling.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            place(NewsSingleAppWidget::class.java, 3, 300)
            idleUntil { shadowOf(widgets).getViewFor(3)?.findViewById<TextView>(R.id.title)?.text == "New signing joins" }
            // Each tap must start the article; if a tap starts nothing, its entry is null and the
            // assert fails.
            val opened = (1..2).map {
                shadowOf(widgets).getViewFor(3).findViewById<View>(R.id.widget_container).performClick()
                idleUntil { shadowOf(app).peekNextStartedActivity() != null }
                (shadowOf(app).nextStartedActivity?.getSerializableExtra("NEWS_ITEM") as News?)?.postTitle
            }
            assertEquals(listOf("New signing joins", "New signing joins"), opened)
        } finally {
            // Restored in finally, so later tests run at the default level even when this one
            // fails.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM)
        }
    }
}
