/*
 * Sends the session check as soon as the view model is built, with the body given to the
 * constructor. Retrofit calls the callback on the main thread, where the response is set on
 * sessionCheckViewModel. A network failure is only logged, so observers get no value in that case.
 */
package io.velbetia.gamechanger.videos2.streamline.viewmodels

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import io.velbetia.gamechanger.retrofit.RetrofitApiManager
import io.velbetia.gamechanger.retrofit.interfaces.StreamlineEndpoints
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends one session check (the body names the user, video and media type) and publishes the whole
 * response, so a refusal's error body reaches the caller too.
 */
class StreamlineSessionCheckViewModel(application: Application, body: JsonObject) : AndroidViewModel(application) {

    /**
     * Observers check isSuccessful and read the error body themselves.
     */
    val sessionCheckViewModel = MutableLiveData<Response<SessionCheckResponse>>()

    init {
        // When streamlineAPI is null, the ?. chain stops before the request, and the LiveData
        // never gets a value.
        RetrofitApiManager.getInstance(application.applicationContext).streamlineAPI
            ?.create(StreamlineEndpoints::class.java)
            ?.sessionCheck(body)
            ?.enqueue(object : Callback<SessionCheckResponse> {
                override fun onResponse(call: Call<SessionCheckResponse>, response: Response<SessionCheckResponse>) {
                    sessionCheckViewModel.value = response
                }

                // Nothing is published here, so an observer waiting for a value waits
                // indefinitely.
                override fun onFailure(call: Call<SessionCheckResponse>, t: Throwable) {
                    Log.e(TAG, "onFailure: ", t)
                }
            })
    }

    companion object {
        private const val TAG = "StreamlineSessionCheck"
    }
}
