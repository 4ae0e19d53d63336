/*
 * Retrofit callback for a single-fixture request made on behalf of one fixtures page. With
 * loadScore set, it writes each side's score into the page's home and away score views. Otherwise
 * it deep-links to the match centre using the IDs returned with the match. A response with no
 * match, or one that arrives after the page's view is gone, is logged and dropped.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments

import android.util.Log
import android.view.View
import android.widget.TextView
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.helpers.DeeplinkManager
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.models.match_centre.SingleFixtureResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The match a fixtures page asked for: with loadScore its live score goes on the page, else its
 * match centre opens.
 */
class SingleMatchCallback(
    private val loadScore: Boolean,
    private val fragment: AggregatedFixturesFragment.TeamFixturesFragment,
    private val fixture: Fixture
) : Callback<SingleFixtureResponse> {

    override fun onResponse(call: Call<SingleFixtureResponse>, response: Response<SingleFixtureResponse>) {
        val match = response.body()?.body
        val view = fragment.view
        if (match == null || view == null) {
            Log.d(fragment.TAG, "getSingleMatch: ${response.code()} for ${fixture.matchID}")
            return
        }
        if (loadScore) {
            // Index 0 puts the first team's score in home_score, and index 1 puts the second
            // team's in away_score. A missing team leaves that view blank but still visible.
            listOf(R.id.home_score, R.id.away_score).forEachIndexed { side, id ->
                view.findViewById<TextView>(id)!!.apply {
                    text = match.teamData?.getOrNull(side)?.score
                    visibility = View.VISIBLE
                }
            }
        } else {
            // The team ID is read back from the request's own URL, so the link uses the team the
            // request was made for. It is null if the query had no teamID.
            DeeplinkManager.deepLinkToMatchCentre(fragment.requireActivity(), match.matchID, match.seasonID,
                call.request().url.queryParameter("teamID"))
        }
    }

    override fun onFailure(call: Call<SingleFixtureResponse>, t: Throwable) {
        Log.d(fragment.TAG, "getSingleMatch: $t")
    }
}
