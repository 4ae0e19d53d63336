/*
 * Routes deep links to screens, and each link ends on MainActivity or on a screen stacked over it,
 * so going back lands on the main screen. News and video links start their screens straight away.
 * A match link first fetches the fixture over the network, then opens either the match centre or
 * the main screen alone, and finishes the calling activity in both cases.
 */
package io.velbetia.gamechanger.helpers

import android.app.Activity
import android.content.Intent
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.models.match_centre.SingleFixtureResponse
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.news_article.NativeNewsActivity
import io.velbetia.gamechanger.retrofit.RetrofitApiManager
import io.velbetia.gamechanger.retrofit.interfaces.GamechangerEndpoints
import io.velbetia.gamechanger.versions.gamechanger.activities.MatchCentreActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Opens the screen a deep link names.
 */
object DeeplinkManager {

    /** The article with this slug over MainActivity; the article screen fetches it by its slug. */
    @JvmStatic
    fun deepLinkToNewsArticle(activity: Activity, postSlug: String?) {
        // The article screen gets a News that holds only the slug, under the extra key NEWS_ITEM.
        val article = Intent(activity, NativeNewsActivity::class.java).putExtra("NEWS_ITEM", News().apply { this.postSlug = postSlug })
        // startActivities builds the back stack in array order, so MainActivity sits below the
        // article; the calling activity is not finished.
        activity.startActivities(arrayOf(Intent(activity, MainActivity::class.java), article))
    }

    /**
     * Fetches the match and opens its match centre over MainActivity; MainActivity alone when the
     * match cannot be fetched.
     */
    @JvmStatic
    fun deepLinkToMatchCentre(activity: Activity, matchID: String?, seasonID: String?, teamID: String?) {
        // Built once and shared by both callbacks: it is the bottom of the stack on success and
        // the only screen on failure.
        val main = Intent(activity, MainActivity::class.java)
        // Uses the API for the base URL in resources; the !! throws if the manager returns none.
        RetrofitApiManager.getInstance(activity).getGamechangerAPI(activity.getString(R.string.base_api_url))!!
            .create(GamechangerEndpoints::class.java).getFixture(matchID, seasonID, teamID)
            .enqueue(object : Callback<SingleFixtureResponse> {
                override fun onResponse(call: Call<SingleFixtureResponse>, response: Response<SingleFixtureResponse>) {
                    val fixture = response.body()?.body
                    // A response with no body (as Retrofit gives for an error status), or a body
                    // with no fixture, goes down the failure path, so every outcome opens a
                    // screen.
                    if (fixture == null) return onFailure(call, IllegalStateException("no match $matchID"))
                    // The fetched fixture travels under the extra key FIXTURE_DATA.
                    activity.startActivities(arrayOf(main, Intent(activity, MatchCentreActivity::class.java).putExtra("FIXTURE_DATA", fixture)))
                    activity.finish()
                }

                override fun onFailure(call: Call<SingleFixtureResponse>, t: Throwable) {
                    activity.startActivity(main)
                    activity.finish()
                }
            })
    }

    /** MainActivity, playing the video with this ID. */
    @JvmStatic
    fun deepLinkToVideo(activity: Activity, entryId: String?) {
        // Only the entry ID is passed, under videoEntryId, and the calling activity is not
        // finished.
        activity.startActivity(Intent(activity, MainActivity::class.java).putExtra("videoEntryId", entryId))
    }
}
