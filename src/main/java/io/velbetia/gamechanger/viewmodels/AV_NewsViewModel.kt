/*
 * Supplies the UI with a paged aggregated feed: init builds a Retrofit client from the application
 * context, turns it into an AggregatedDataService and hands that to the paging data source.
 */
package io.velbetia.gamechanger.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn

import io.velbetia.gamechanger.paging.AV_AggregatedRemoteDataSource
import io.velbetia.gamechanger.retrofit.RetrofitAggregatedInstance
import io.velbetia.gamechanger.retrofit.interfaces.AggregatedDataService

import retrofit2.Retrofit

class AV_NewsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository : AV_AggregatedRemoteDataSource

    init {
        val retrofitAggInstance : Retrofit = RetrofitAggregatedInstance(application.applicationContext).getRetrofitAggInstance()
        val service : AggregatedDataService = retrofitAggInstance.create(AggregatedDataService::class.java)

        repository = AV_AggregatedRemoteDataSource(service)

    }


    /**
     * cachedIn keeps loaded pages in viewModelScope, so collectors after a configuration change
     * reuse them until the view model is cleared.
     */
    suspend fun getAggregatedFeed() = repository.getFeed().cachedIn(viewModelScope)
}
