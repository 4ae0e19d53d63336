/*
 * Fetches one page of the aggregated feed, with the page number and size fixed at construction,
 * and delivers the items through LiveData. Each call to getAggregatedFeed_2 starts a new request
 * and returns a new LiveData of its own. Callers should therefore observe the returned object
 * rather than call the method again.
 */
package io.velbetia.gamechanger.viewmodels

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.velbetia.gamechanger.models.aggregatedfeed.AggregatedResponse
import io.velbetia.gamechanger.models.aggregatedfeed.AggregatedResponseItem
import io.velbetia.gamechanger.retrofit.RetrofitAggregatedInstance
import io.velbetia.gamechanger.retrofit.interfaces.AggregatedDataService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** One page of the aggregated feed, for screens that page it themselves. */
class AggregatedFeedViewModel(application: Application, private val pageNumber: Int, private val pageSize: Int) :
    AndroidViewModel(application) {

    fun getAggregatedFeed_2(): LiveData<List<AggregatedResponseItem>?> {
        val feed = MutableLiveData<List<AggregatedResponseItem>?>()
        // The page number and size are sent to the service as strings.
        RetrofitAggregatedInstance(getApplication()).getRetrofitAggInstance().create(AggregatedDataService::class.java)
            .getAggregatedFeed(pageNumber.toString(), pageSize.toString())
            .enqueue(object : Callback<AggregatedResponse> {
                override fun onResponse(call: Call<AggregatedResponse>, response: Response<AggregatedResponse>) {
                    // A response without a body, such as an error status, posts null, so observers
                    // can receive null as well as a list.
                    feed.postValue(response.body()?.data)
                }

                override fun onFailure(call: Call<AggregatedResponse>, t: Throwable) {
                    // A failure is only logged and nothing is posted, so the returned LiveData
                    // never gets a value.
                    Log.d("AggregatedFeedViewModel", "page $pageNumber: $t")
                }
            })
        return feed
    }
}
