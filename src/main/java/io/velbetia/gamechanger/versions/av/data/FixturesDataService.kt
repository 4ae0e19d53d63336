/*
 * Fetches a single fixture from the content API for the match that a feed row names, and hands the
 * parsed Fixture to the Callback. The context resolves the API base URL when present, otherwise
 * the application does. The application always supplies the Volley request queue. A successful
 * response is delivered only while the fragment is absent or still added, but errors go straight
 * to notifyError.
 */
package io.velbetia.gamechanger.versions.av.data

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.helpers.VolleyRequest
import io.velbetia.gamechanger.models.aggregatedfeed.MatchData
import io.velbetia.gamechanger.models.match_centre.Fixture

/**
 * Fixtures from the content API for a screen, reported through its Callback while the fragment is
 * still added.
 */
class FixturesDataService(private val callback: Callback, private val context: Context?, private val application: Application, private val fragment: Fragment?) {

    interface Callback {
        fun notifyFixtures(response: List<Fixture>)
        fun notifyFeaturedMatch(response: Fixture)
        fun notifySingleMatch(fixture: Fixture)
        fun notifyError(error: VolleyError)
    }

    /** Fetches the match a feed row names. */
    fun getSingleMatch(matchData: MatchData?) {
        val url = Uri.parse((context ?: application).getString(R.string.base_api_url) + "fixtures/opta/getsingle").buildUpon()
            .appendQueryParameter("matchID", matchData?.matchID)
            .appendQueryParameter("seasonID", matchData?.seasonID)
            .appendQueryParameter("teamID", matchData?.teamID).build().toString()
        VolleyRequest.getInstance(application).addToRequestQueue(JsonObjectRequest(Request.Method.GET, url, null, { response ->
            val fixture = response.optJSONObject("body")
            // A response without a "body" object delivers nothing. The check fragment?.isAdded !=
            // false is true both when there is no fragment and when it is added.
            if (fixture != null && fragment?.isAdded != false) {
                callback.notifySingleMatch(Gson().fromJson(fixture.toString(), Fixture::class.java))
            }
        }, callback::notifyError))
    }
}
