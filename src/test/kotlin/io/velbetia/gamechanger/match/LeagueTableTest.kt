/*
 * Checks the league table in three places: the match centre's table tab, FullScreenTableActivity,
 * and FFC_TablesFragment loaded into MainActivity on its own. The first test carries the form
 * switch from the tab into the full-screen table and back through a pull to refresh. The second
 * covers the alternative-table button, an empty past season, a failed or reshaped response, an
 * offline refresh and a recreate during loading. Routes made unavailable are cleared after each
 * test so that they cannot fail the next one.
 */
package io.velbetia.gamechanger.match

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonArray
import com.google.android.material.tabs.TabLayout
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.helpers.TableStickyItemDecoration
import io.velbetia.gamechanger.stubs.LocalServer
import io.velbetia.gamechanger.versions.ffc.fragments.FFC_FixturesFragment
import io.velbetia.gamechanger.versions.ffc.fragments.FFC_TablesFragment
import io.velbetia.gamechanger.versions.gamechanger.activities.FullScreenTableActivity
import io.velbetia.gamechanger.versions.shared.utils.FragmentGetter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LeagueTableTest {

    /**
     * Application context, used for colours, strings and the connectivity service.
     */
    private val app: Context = ApplicationProvider.getApplicationContext()

    @After
    fun restoreServer() = LocalServer.start().unavailable.clear()

    /**
     * Resource id that the row's position-change arrow drawable was created from, so arrows
     * compare as R.drawable ids.
     */
    private fun View.arrow() = shadowOf((findViewById<ImageView>(R.id.table_item_position_change)).drawable).createdFromResId

    @Test
    fun theMatchCentresTableTabHighlightsAndPinsTheTeamSwitchesToFormAndGoesFullScreen() {
        server()
        val mc = openFromMatchesTab("First Team")
        // Tab 4 is the table; its fragment is then looked up by the tag f4.
        mc.view<TabLayout>(R.id.tabs).getTabAt(4)!!.select()
        settle { mc.supportFragmentManager.findFragmentByTag("f4")?.view?.findViewById<RecyclerView>(R.id.tables_recycler)?.childCount == 4 }
        val table = mc.supportFragmentManager.findFragmentByTag("f4")!!.requireView()
        val rows = table.findViewById<RecyclerView>(R.id.tables_recycler)
        // Each tab row reads position, name, played, goal difference and points; the match's team
        // is row 1.
        assertEquals(listOf("1|United|20|25|46", "2|First|20|15|42", "3|Rovers|20|8|40", "4|City|20|-20|18"), rows.rows())
        assertEquals(listOf(R.drawable.ic_table_up, R.drawable.ic_table_up, R.drawable.ic_table_down, R.drawable.ic_table_same), (0..3).map { rows.getChildAt(it).arrow() })
        // The team's own row gets the highlight colour and is also the row the sticky decoration
        // pins.
        assertEquals(ContextCompat.getColor(app, R.color.table_club_highlighted), (rows.getChildAt(1).background as ColorDrawable).color)
        assertEquals("2|First|20|15|42", texts((rows.getItemDecorationAt(0) as TableStickyItemDecoration).stickyView))

        // Switched to form, each row shows its form container with three results and hides the
        // points.
        table.findViewById<View>(R.id.table_header_switch).performClick()
        settle { rows.getChildAt(0).findViewById<View>(R.id.table_form_container).visibility == View.VISIBLE }
        assertEquals(View.GONE, rows.getChildAt(0).findViewById<View>(R.id.table_points_container).visibility)
        assertEquals(3, rows.getChildAt(0).findViewById<android.view.ViewGroup>(R.id.table_form_container).childCount)
        // Switched back to points, so the first full-screen table opens without form.
        table.findViewById<View>(R.id.table_header_switch).performClick()

        table.findViewById<View>(R.id.table_fullscreen_button).performClick()
        val intent = shadowOf(mc).nextStartedActivity
        assertEquals("t1", intent.getStringExtra("TEAM_ID"))
        val full = Robolectric.buildActivity(FullScreenTableActivity::class.java, intent).setup().get()
        val fullRows = full.view<RecyclerView>(R.id.table_recycler)
        // Row 0 holds the header with the close button and form switch. First Team's full row
        // reads played 20, won 13, drawn 3, lost 4, goals 35 for and 20 against, difference 15 (35
        // - 20) and points 42 (13 × 3 + 3).
        settle { fullRows.childCount == 6 }
        assertEquals("2|First|20|13|3|4|35|20|15|42", fullRows.rows()[3])
        // The close button in the header row finishes the activity.
        full.findViewById<RecyclerView>(R.id.table_recycler).getChildAt(0).findViewById<View>(R.id.table_fullscreen_button).performClick()
        assertEquals(true, full.isFinishing)

        // form on in the tab: the full-screen table opens on the form, its switch on
        table.findViewById<View>(R.id.table_header_switch).performClick()
        table.findViewById<View>(R.id.table_fullscreen_button).performClick()
        val formFull = Robolectric.buildActivity(FullScreenTableActivity::class.java, shadowOf(mc).nextStartedActivity).setup().get()
        val formRows = formFull.view<RecyclerView>(R.id.table_recycler)
        settle { formRows.childCount == 6 }
        assertEquals(View.VISIBLE, formRows.getChildAt(3).findViewById<View>(R.id.table_form_container).visibility)
        val fullSwitch = formRows.getChildAt(0).findViewById<SwitchCompat>(R.id.table_header_switch)
        assertTrue(fullSwitch.isChecked)

        // form off there: the tab, pulled to refresh, shows the points with its switch off and one pinned row
        fullSwitch.performClick()
        // The adapter from before the refresh is kept so that the settle waits for the refresh to
        // put in a new one, and not just for the old four rows.
        val loaded = rows.adapter
        (mc.supportFragmentManager.findFragmentByTag("f4") as FFC_TablesFragment).onRefresh()
        settle { rows.adapter !== loaded && rows.childCount == 4 }
        assertFalse(table.findViewById<SwitchCompat>(R.id.table_header_switch).isChecked)
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById<View>(R.id.table_points_container).visibility)
        assertEquals(1, rows.itemDecorationCount)
    }

    @Test
    fun anEmptyTableOffersTheAlternativeTableAPastSeasonTheEmptyViewAndAnOfflineRefreshTheNoInternetScreen() {
        val server = server()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // Each call loads FragmentGetter.tableFragment for the given team into MainActivity's
        // detail slot under the tag table, and returns once its view exists.
        fun table(teamID: String): FFC_TablesFragment {
            val fragment = FragmentGetter.tableFragment as FFC_TablesFragment
            fragment.arguments = bundleOf("TEAM_ID" to teamID)
            main.onLoadDetailFragment(fragment, "table")
            settle { fragment.view != null }
            return fragment
        }
        // Team t2's table offers the women's league link, which starts an activity on the
        // alternative_table_data_url string.
        val women = table("t2").requireView()
        settle { women.view<View>(R.id.alternative_table_btn).visibility == View.VISIBLE }
        assertEquals("SEE WOMEN LEAGUE TABLE", women.text(R.id.alternative_table_btn_title))
        women.view<View>(R.id.alternative_table_btn).performClick()
        assertEquals(app.getString(R.string.alternative_table_data_url), shadowOf(main).nextStartedActivity.dataString)

        // An empty past season shows the empty container; the static season is then set back.
        FFC_FixturesFragment.selectedSeason = lastSeason
        assertEquals(View.VISIBLE, table("t1").requireView().view<View>(R.id.table_empty_container).visibility)
        FFC_FixturesFragment.selectedSeason = thisSeason

        // a failed request and a table the server sends in another form offer the alternative table too
        fun offersTheAlternative(view: View) {
            settle { view.view<View>(R.id.alternative_table_btn).visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, view.view<View>(R.id.alternative_table_btn).visibility)
            assertEquals("SEE FIRST TEAM LEAGUE TABLE", view.text(R.id.alternative_table_btn_title))
        }
        // With the league tables route unavailable the request fails, and t1's button reads first
        // team.
        server.unavailable += "/api/tables/league"
        offersTheAlternative(table("t1").requireView())
        server.unavailable.clear()
        // replacedData overrides the stub's match/tables payload, here giving every table an empty
        // leagueTable array.
        server.replacedData["match/tables"] = (server.data("match/tables") as JsonArray)
            .onEach { it.asJsonObject.add("leagueTable", JsonArray()) }
        offersTheAlternative(table("t1").requireView())
        server.replacedData.clear()

        val offline = table("t1")
        // With no active network the refresh adds the no_internet fragment, and
        // executePendingTransactions commits it before the lookup.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        offline.onRefresh()
        main.supportFragmentManager.executePendingTransactions()
        assertNotNull(main.supportFragmentManager.findFragmentByTag("no_internet"))

        // turned while the table is still loading, the screen loads it again
        server.unavailable += "/api/tables/league"
        table("t1")
        // The route is unavailable while the fragment first loads, so the recreate comes before
        // any table arrives; once the route is back, the recreated fragment under the tag table
        // loads four rows.
        controller.recreate()
        server.unavailable.clear()
        val turned = controller.get().supportFragmentManager.findFragmentByTag("table")!!.requireView().view<RecyclerView>(R.id.tables_recycler)
        settle { turned.childCount == 4 }
        assertEquals("2|First|20|15|42", texts(turned.getChildAt(1)))
    }
}
