/*
 * Requests advertisement slots once, on creation, and publishes the response body through a
 * LiveData. The init block must assign the endpoint interface before calling the fetch, because
 * the request is made through it.
 */
package io.velbetia.gamechanger.videos2.streamline.viewmodels

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.velbetia.gamechanger.retrofit.RetrofitApiManager
import io.velbetia.gamechanger.retrofit.interfaces.StreamlineEndpoints
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StreamlineAdSlotsViewModel(application: Application) : AndroidViewModel(application) {

    val streamlineAdResponse = MutableLiveData<AdvertSlotsResponse>()
    private val repository: StreamlineEndpoints?

    init {
        // Null when the manager has no streamline Retrofit instance; the safe calls then skip the
        // request, and the LiveData never gets a value.
        repository =
            RetrofitApiManager.getInstance(application.applicationContext).streamlineAPI?.create(
                StreamlineEndpoints::class.java
            )
        getStreamlineAds()
    }

    private fun getStreamlineAds() {
        viewModelScope.launch {
            repository?.advertSlots?.enqueue(object : Callback<AdvertSlotsResponse> {
                override fun onResponse(
                    call: Call<AdvertSlotsResponse>,
                    response: Response<AdvertSlotsResponse>
                ) {
                    // body() is null for unsuccessful HTTP responses, so observers can receive
                    // null.
                    streamlineAdResponse.value = response.body()
                }

                override fun onFailure(call: Call<AdvertSlotsResponse>, t: Throwable) {
                    // Failures are only logged, and the LiveData is left unchanged.
                    Log.e(TAG, "onFailure: ", t)
                }
            })
        }
    }

    companion object {
        private const val TAG = "StreamlineAdSlotsViewMo"
    }

}
