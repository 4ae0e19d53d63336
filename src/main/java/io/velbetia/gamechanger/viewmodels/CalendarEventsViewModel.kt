/*
 * Requests the Streamline calendar events when the view model is constructed and publishes them as
 * Videos2Data, together with a flag saying whether any event is live now. On success
 * liveEventsResponse gets exactly one value. A failed request, a missing body, or a null API
 * leaves it unset.
 */
package io.velbetia.gamechanger.viewmodels

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.velbetia.gamechanger.retrofit.RetrofitApiManager
import io.velbetia.gamechanger.retrofit.interfaces.StreamlineEndpoints
import io.velbetia.gamechanger.videos2.models.Videos2Data
import io.velbetia.gamechanger.videos2.streamline.models.StreamLineData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads the Streamline calendar's live events once, at construction. An event is live now when
 * one of its streams is active.
 */
class CalendarEventsViewModel(application: Application) : AndroidViewModel(application) {

    val liveEventsResponse = MutableLiveData<LiveEventsResponse>()

    init {
        // If streamlineAPI is null, the safe calls skip the request and nothing is ever published.
        RetrofitApiManager.getInstance(application.applicationContext).streamlineAPI
            ?.create(StreamlineEndpoints::class.java)
            ?.calendarEvents
            ?.enqueue(object : Callback<StreamLineData> {
                override fun onResponse(call: Call<StreamLineData>, response: Response<StreamLineData>) {
                    // A response without a body or data returns without publishing.
                    val events = response.body()?.data ?: return
                    // For example, if event A's content items are all "ended" and event B has one
                    // item with status "active", liveNow is true. An event with no content counts
                    // as not live.
                    val liveNow = events.any { event ->
                        event.relationships?.content.orEmpty().any { it.attributes?.assetData?.status == "active" }
                    }
                    // Each event is wrapped with the type "STREAMLINE_LIVE".
                    liveEventsResponse.value = LiveEventsResponse(events.map { Videos2Data(it, "STREAMLINE_LIVE") }, liveNow)
                }

                override fun onFailure(call: Call<StreamLineData>, t: Throwable) {
                    Log.e(TAG, "onFailure: ", t)
                }
            })
    }

    /**
     * The events in their converted form, plus whether at least one of them is live.
     */
    data class LiveEventsResponse(val data: List<Videos2Data>, val liveNow: Boolean)

    companion object {
        private const val TAG = "CalendarEventsViewModel"
    }
}
