package io.velbetia.gamechanger.viewmodels

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.helpers.VolleyRequest
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.utils.DateUtil
import io.velbetia.gamechanger.utils.StorageUtil

/**
 * The Latest screen's match-day takeover.
 */
class AggregatedViewModel(application: Application) : AndroidViewModel(application) {

    /** The takeover's title, link and match; the title is null when there is no takeover today. */
    val matchDayTakeOverData = MutableLiveData<Triple<String?, String?, Fixture?>>()

    /** Asks for the featured match's takeover on its match day; there is none on other days. */
    fun buildMatchDayTakeoverRequest() {
        val context = getApplication<Application>()
        val match = StorageUtil.getInstance(context).featuredMatch
        if (match == null || !DateUtil.matchIsToday(context, match.kickOffUTC)) {
            matchDayTakeOverData.value = Triple(null, null, null)
            return
        }
        val url = Uri.parse(context.getString(R.string.match_day_takeover_url)).buildUpon()
            .appendQueryParameter("matchID", match.matchID).build().toString()
        VolleyRequest.getInstance(context).addToRequestQueue(JsonObjectRequest(Request.Method.GET, url, null, { response ->
            val takeover = response.optJSONObject("body")
            matchDayTakeOverData.value = Triple(takeover?.optString("title"), takeover?.optString("link"), match)
        }, { error ->
            Log.d(TAG, "match day takeover: $error")
            matchDayTakeOverData.value = Triple(null, null, null)
        }))
    }

    companion object {
        private const val TAG = "AggregatedViewModel"
    }
}
