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
import java.time.temporal.ChronoUnit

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
