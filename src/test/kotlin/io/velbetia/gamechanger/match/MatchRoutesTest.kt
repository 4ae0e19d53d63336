/*
 * Queries the local server directly, through the app's Retrofit endpoints and plain HTTP
 * connections, to check its answers: seasons newest first, a fixture only for its own season and
 * team, league tables by team, news by slug and related news.
 */
package io.velbetia.gamechanger.match

import androidx.test.core.app.ApplicationProvider
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.retrofit.RetrofitApiManager
import io.velbetia.gamechanger.retrofit.interfaces.GamechangerEndpoints
import io.velbetia.gamechanger.idleUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MatchRoutesTest {

    /**
     * Returns just the response code, for routes checked without an endpoint method.
     */
    private fun status(path: String) = (URL("http://127.0.0.1:18765/api/$path").openConnection() as HttpURLConnection).responseCode

    @Test
    fun theServerAnswersKnownMatchesTablesAndSlugsAndSeasonsNewestFirst() {
        server()
        // Built on the app's base URL resource, so these calls reach the same server the screens
        // use.
        val api = RetrofitApiManager.getInstance(ApplicationProvider.getApplicationContext())
            .getGamechangerAPI(ApplicationProvider.getApplicationContext<android.content.Context>().getString(R.string.base_api_url))!!
            .create(GamechangerEndpoints::class.java)
        // Newest first: {Y}/{Y+1} before {Y-1}/{Y}.
        assertEquals(listOf(seasonName(thisSeason), seasonName(lastSeason)), api.getSeasons().execute().body()!!.body!!.map { it.seasonName })
        val m1 = api.getFixture("m1", thisSeason, "t1").execute().body()!!.body!!
        assertEquals(listOf("Reed", "Diaz"), m1.teamData.map { it.teamEvents[0].playerName })
        // Unknown match, wrong season and another team each get 404.
        assertEquals(listOf(404, 404, 404), listOf(api.getFixture("m9", null, null), api.getFixture("m1", lastSeason, null), api.getFixture("m1", null, "t2")).map { it.execute().code() })
        assertEquals(listOf(200, 404, 200, 404), listOf("tables/league?teamID=t1", "tables/league?teamID=o9", "news/slug?postSlug=/news/new-signing", "news/slug?postSlug=nothing").map(::status))
        // The call runs in a coroutine; Unconfined starts it on this thread, and idleUntil waits
        // for it to complete.
        val related = CoroutineScope(Dispatchers.Unconfined).async { api.getRelatedNewsList("0", "3", "signing", null, null) }
        idleUntil { related.isCompleted }
        assertEquals(200, related.getCompleted().code())
    }
}
