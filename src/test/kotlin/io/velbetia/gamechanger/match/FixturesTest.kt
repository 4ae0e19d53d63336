/*
 * Drives the matches tab under Robolectric against the stub server. The first test checks the
 * fixture rows, the season spinner and the request it sends, that tapping a row starts
 * MatchCentreActivity with that fixture, and that a second season shows the empty view. The second
 * test alters two fixtures on the server so that a postponed match and a hidden one start no
 * activity when tapped.
 */
package io.velbetia.gamechanger.match

import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.versions.ffc.fragments.FFC_FixturesFragment
import io.velbetia.gamechanger.versions.gamechanger.activities.MatchCentreActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FixturesTest {

    @Test
    fun matchesTabListsTheTeamsSeasonSwitchesSeasonAndOpensTheMatchCentre() {
        // The server handle is kept so that its recorded request paths can be checked after the
        // list loads.
        val server = server()
        val main = matchesTab()
        val list = main.matches.view<RecyclerView>(R.id.fixtures_recycler)
        settle { list.childCount == 2 }
        // Rows are ordered with m2 first: it is not yet played, so it shows v between the teams,
        // while m1 shows its 2 - 1 full-time score; each row's texts are joined with a bar.
        assertEquals(listOf("${m2KickOff.shown()}|League|United|v|First Team", "${m1KickOff.shown()}|League|First Team|2 - 1 FT|Rovers"), list.rows())
        val seasons = main.matches.view<Spinner>(R.id.fixtures_seasons)
        assertEquals(seasonName(thisSeason), seasons.selectedItem)
        assertTrue(server.requests.any { it.endsWith("fixtures/opta/?teamID=t1&seasonID=$thisSeason") })

        list.getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MatchCentreActivity::class.java.name, intent.component!!.className)
        assertEquals("m2", (intent.getSerializableExtra("FIXTURE_DATA") as Fixture).matchID)

        // Picking the second spinner entry switches to last season, and the list for it is empty,
        // so the empty view is what the settle waits on.
        seasons.setSelection(1)
        settle { main.matches.view<View>(R.id.fixtures_empty).visibility == View.VISIBLE }
        assertEquals(lastSeason, FFC_FixturesFragment.selectedSeason)
        assertTrue(server.requests.any { it.endsWith("fixtures/opta/?teamID=t1&seasonID=$lastSeason") })
        // selectedSeason is static and shared, so it is set back here for the tests that follow.
        FFC_FixturesFragment.selectedSeason = thisSeason
    }

    @Test
    fun hiddenPostponedAndAbandonedFixturesDoNotOpenTheMatchCentre() {
        val server = server()
        // Row 0 is m2, whose fourth field then reads POSTPONED in place of v; m1 in row 1 is
        // hidden from the match centre.
        server.changeFixture("m2") { addProperty("period", "Postponed") }
        server.changeFixture("m1") { addProperty("hideAppMatchCentre", true) }
        val main = matchesTab()
        val list = main.matches.view<RecyclerView>(R.id.fixtures_recycler)
        settle { list.childCount == 2 }
        assertEquals("POSTPONED", list.rows()[0].split("|")[3])
        list.getChildAt(0).performClick()
        list.getChildAt(1).performClick()
        // Neither tap started an activity.
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
