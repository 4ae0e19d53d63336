/*
 * Inflates two data-binding layouts with a Robolectric context, sets their variables, and checks
 * that the values reach the views after executePendingBindings. The first test also checks that an
 * included layout gets its own binding object, which DataBindingUtil finds again from the included
 * view.
 */
package io.velbetia.gamechanger.databinding

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.match.fromToday
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.versions.lfc.LFC_TvProgramme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data-binding layouts inflate through the registry, and a set variable shows in their views. */
@RunWith(RobolectricTestRunner::class)
class DataBindingRegistryTest {
    private val inflater = LayoutInflater.from(ApplicationProvider.getApplicationContext<Context>())

    @Test
    fun latestMatchesBindsItsIncludedMainMatch() {
        val binding = EfcLatestMatchesBinding.inflate(inflater)
        val fixture = Gson().fromJson("""{"homeTeamName":"Harbour","awayTeamName":"Ridgeway"}""", Fixture::class.java)
        binding.setFixture(fixture)
        // The included main match has its own binding, so it gets the fixture as well.
        binding.mainMatch.setFixture(fixture)
        binding.executePendingBindings()
        assertSame(fixture, binding.fixture)
        // The title joins the home and away team names with " v ".
        assertEquals("Harbour v Ridgeway", binding.mainMatch.title.text.toString())
        // DataBindingUtil returns the very same object for the included view, so the include is
        // bound through the generated registry.
        assertSame(binding.mainMatch, DataBindingUtil.getBinding(binding.root.findViewById(R.id.main_match)))
    }

    @Test
    fun programmeItemShowsItsProgramme() {
        val binding = DataBindingUtil.inflate<LfcProgrammeItemBinding>(inflater, R.layout.lfc_programme_item, null, false)
        val programme = Gson().fromJson("""{"title":"Match replay","description":"The cup final","startTime":"${fromToday(35, "15:00:00")}","endTime":"${fromToday(35, "17:00:00")}"}""", LFC_TvProgramme::class.java)
        // setVariable takes a generated variable id and returns true only if the layout accepted
        // the value under that id.
        assertEquals(true, binding.setVariable(12, programme))
        binding.executePendingBindings()
        assertEquals("Match replay", binding.title.text.toString())
        assertEquals("The cup final", binding.description.text.toString())
        // The expected text is built from the model's own startHour, zero-padded to two digits
        // with :00 added, so the check does not depend on the time zone.
        assertEquals(String.format("%02d:00", programme.startHour), binding.date.text.toString())
    }
}
