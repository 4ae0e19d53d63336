/*
 * Requests the entitlements for userID in init and publishes the parsed body on
 * userEntitlementsResponse from Retrofit's main-thread callback. Only the body is published, never
 * the HTTP status. A network failure is only logged and publishes nothing.
 */
package io.velbetia.gamechanger.videos2.streamline.viewmodels

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.velbetia.gamechanger.retrofit.RetrofitApiManager
import io.velbetia.gamechanger.retrofit.interfaces.StreamlineEndpoints
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Loads the user's Streamline entitlements once, at construction. */
class StreamlineUserEntitlementsViewHolder(application: Application, userID: String) : AndroidViewModel(application) {

    val userEntitlementsResponse = MutableLiveData<UserEntitlementsResponse>()

    init {
        // When streamlineAPI is null, the ?. chain skips the request, and the LiveData stays
        // without a value.
        RetrofitApiManager.getInstance(application.applicationContext).streamlineAPI
            ?.create(StreamlineEndpoints::class.java)
            ?.getUserEntitlements(userID)
            ?.enqueue(object : Callback<UserEntitlementsResponse> {
                override fun onResponse(call: Call<UserEntitlementsResponse>, response: Response<UserEntitlementsResponse>) {
                    // A failed request publishes null, which the provider ignores.
                    userEntitlementsResponse.value = response.body()
                }

                // Observers are not told of the failure.
                override fun onFailure(call: Call<UserEntitlementsResponse>, t: Throwable) {
                    Log.e(TAG, "onFailure: ", t)
                }
            })
    }

    companion object {
        private const val TAG = "StreamlineEntitlements"
    }
}
