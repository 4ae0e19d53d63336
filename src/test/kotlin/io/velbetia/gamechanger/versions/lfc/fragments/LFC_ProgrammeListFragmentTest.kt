/*
 * Opens the LFC programme list as a detail screen in MainActivity, with two programmes, the first
 * of which ends two seconds from now. It checks that the list carries one item decoration both
 * before and after the list is rebuilt when that programme ends.
 */
package io.velbetia.gamechanger.versions.lfc.fragments

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.idleUntil
import io.velbetia.gamechanger.versions.lfc.LFC_TvProgramme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.Instant
import java.time.temporal.ChronoUnit

/** The LFC TV programme list, which no menu opens: launched over the tabs as a detail screen. */
@RunWith(RobolectricTestRunner::class)
class LFC_ProgrammeListFragmentTest {

    @Test
    fun whenTheProgrammeOnNowEndsTheListIsShownAgainWithOneStickyHeader() {
        // The time is cut to whole seconds, so the times written into the JSON carry no fractional
        // part.
        val now = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        // Breakfast show started an hour ago and ends in 2 s; Match replay runs from one to two
        // hours from now. The TypeToken gives Gson the list's element type, which erasure would
        // otherwise hide.
        val programmes: ArrayList<LFC_TvProgramme> = Gson().fromJson("""[
            {"title": "Breakfast show", "startTime": "${now.minusSeconds(3600)}", "endTime": "${now.plusSeconds(2)}"},
            {"title": "Match replay", "startTime": "${now.plusSeconds(3600)}", "endTime": "${now.plusSeconds(7200)}"}]""",
            object : TypeToken<ArrayList<LFC_TvProgramme>>() {}.type)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = LFC_ProgrammeListFragment().apply { arguments = bundleOf("PROGRAMME_LIST" to programmes) }
        main.onLoadDetailFragment(fragment, "programme")
        idleUntil { fragment.view != null }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler)
        // The adapter is kept so that a replacement can be told apart by identity.
        val shown = list.adapter!!
        assertEquals(1, list.itemDecorationCount)
        // Once the on-now programme ends, a new adapter is set. The count is still one, so the
        // sticky-header decoration has not been added a second time.
        idleUntil { list.adapter !== shown }
        assertEquals(1, list.itemDecorationCount)
    }
}
