package io.velbetia.gamechanger.match

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.idleUntil
import io.velbetia.gamechanger.texts
import io.velbetia.gamechanger.stubs.LocalServer
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.gamechanger.activities.MatchCentreActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.Year
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/** The local server with the stored teams the splash would have saved, and its data as shipped. */
fun server(): LocalServer = LocalServer.start().also {
    it.replacedData.clear()
    StorageUtil.getInstance(ApplicationProvider.getApplicationContext()).saveTeamsListData(it.data("content/teams").toString())
}

/** Serves content/fixtures with the fixture of that match ID changed. */
fun LocalServer.changeFixture(matchID: String, change: JsonObject.() -> Unit) {
    val fixtures = data("content/fixtures") as JsonArray
    fixtures.map { it.asJsonObject }.single { it["matchID"].asString == matchID }.change()
    replacedData["content/fixtures"] = fixtures
}

/** idleUntil, letting the display's frames (layout passes) run as it waits. */
fun settle(timeoutMs: Long = 10_000, condition: () -> Boolean) = idleUntil(timeoutMs) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))
    condition()
}

fun isoIn(seconds: Long): String = Instant.now().plusSeconds(seconds).truncatedTo(ChronoUnit.SECONDS).toString()

/** This year: the local server's {Y}, its newest season, the one the fixtures screen opens on. */
val thisSeason: String get() = Year.now().toString()

/** The local server's {Y-1}. */
val lastSeason: String get() = Year.now().minusYears(1).toString()

/** A season as the seasons list names it: "{Y}/{Y+1}". */
fun seasonName(season: String) = "$season/${season.toInt() + 1}"

/** The time the local server's "{D+days}T<time>Z" gives: today's UTC date give or take days, at that time. */
fun fromToday(days: Long, time: String): Instant = Instant.parse("${LocalDate.now(ZoneOffset.UTC).plusDays(days)}T${time}Z")

/** The shipped fixtures' kick-offs: m1 played, m2 ahead. */
val m1KickOff get() = fromToday(-128, "14:00:00")
val m2KickOff get() = fromToday(35, "15:00:00")

/** Whole days from now to the time, as a countdown shows them. */
fun daysUntil(time: Instant): Long = Duration.between(Instant.now(), time).toDays()

/** The time in that pattern where the device is; by default a kick-off as the lists and match centre show it. */
fun Instant.shown(pattern: String = "EEE d MMM yyyy, h:mm a"): String =
    DateTimeFormatter.ofPattern(pattern, Locale.US).withZone(ZoneId.systemDefault()).format(this)

/** MainActivity on its Matches tab, once the fixtures are listed. */
fun matchesTab(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    activity.setSelectedItem(R.id.navigation_matches_v2)
    settle { activity.supportFragmentManager.findFragmentByTag(R.id.navigation_matches_v2.toString())?.view
        ?.findViewById<View>(R.id.fixtures_progress)?.visibility == View.GONE }
    return activity
}

/** The Matches tab's screen (the other tabs' screens stay in MainActivity, hidden). */
val MainActivity.matches: View
    get() = supportFragmentManager.findFragmentByTag(R.id.navigation_matches_v2.toString())!!.requireView()

/** The rows a list shows, each as the texts of its shown views joined by "|". */
fun RecyclerView.rows(): List<String> = (0 until childCount).map { texts(getChildAt(it)) }

fun texts(v: View): String = v.texts().joinToString("|")

/** Taps the Matches tab's row of that home side and returns the match centre it opens, once loaded. */
fun openFromMatchesTab(homeTeam: String): MatchCentreActivity {
    val main = matchesTab()
    val list = main.matches.findViewById<RecyclerView>(R.id.fixtures_recycler)
    (0 until list.childCount).map { list.getChildAt(it) }
        .single { it.findViewById<TextView>(R.id.fixture_home_team).text == homeTeam }.performClick()
    return openMatchCentre(shadowOf(main).nextStartedActivity)
}

fun openMatchCentre(intent: Intent): MatchCentreActivity {
    val server = LocalServer.start()
    val before = server.requests.size
    val activity = Robolectric.buildActivity(MatchCentreActivity::class.java, intent).setup().get()
    settle { server.requests.drop(before).any { it.contains("squads/opta/basic") } && activity.squadList != null }
    settle(500) { false }
    return activity
}

fun <T : View> android.app.Activity.view(id: Int): T = findViewById(id)

fun android.app.Activity.text(id: Int): String = view<TextView>(id).text.toString()

fun <T : View> View.view(id: Int): T = findViewById(id)

fun View.text(id: Int): String = view<TextView>(id).text.toString()
