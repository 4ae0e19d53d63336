/*
 * Requests the content server's filters once, when the view model is built, and exposes the result
 * as read-only LiveData. Only successful bodies reach observers, so errors show up as the absence
 * of a value.
 */
package io.velbetia.gamechanger.viewmodels

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.models.retrofitresponses.FiltersResponse
import io.velbetia.gamechanger.retrofit.RetrofitApiManager
import io.velbetia.gamechanger.retrofit.interfaces.FilterEndpoints
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The content server's filters (its teams), fetched once per view model.
 */
class FiltersViewModel(application: Application) : AndroidViewModel(application) {

    private val filtersResponse = MutableLiveData<FiltersResponse>()

    init {
        // If no Retrofit instance is returned, the safe calls skip the request and the LiveData
        // stays empty.
        RetrofitApiManager.getInstance(application).getGamechangerAPI(application.getString(R.string.base_api_url))
            ?.create(FilterEndpoints::class.java)
            ?.getFilters()
            ?.enqueue(object : Callback<FiltersResponse> {
                override fun onResponse(call: Call<FiltersResponse>, response: Response<FiltersResponse>) {
                    // Only a non-null body is published. An error response or a failure leaves the
                    // current value, which is none on the first load.
                    response.body()?.let { filtersResponse.value = it }
                }

                override fun onFailure(call: Call<FiltersResponse>, t: Throwable) {
                    Log.d("FiltersViewModel", "filters failed", t)
                }
            })
    }

    /**
     * Returned as LiveData so that code outside this class cannot set values.
     */
    fun getFiltersResponse(): LiveData<FiltersResponse> = filtersResponse
}
