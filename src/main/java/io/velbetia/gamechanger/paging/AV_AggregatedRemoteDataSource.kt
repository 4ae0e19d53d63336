/*
 * Exposes the aggregated feed as paged LiveData. A Pager wraps paging sources built over the
 * injected AggregatedDataService, and observers receive PagingData as the pages load.
 */
package io.velbetia.gamechanger.paging

import androidx.lifecycle.LiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.liveData
import io.velbetia.gamechanger.retrofit.interfaces.AggregatedDataService

class AV_AggregatedRemoteDataSource (
    private val aggregatedDataService: AggregatedDataService

) {
    private val TAG = "AV_AggregatedRemoteDataSource"


    suspend fun getFeed(): LiveData<PagingData<Any>> {

        // pageSize 1 asks each load for a single item, and initialKey null is passed as the key of
        // the first load. The factory lambda creates a new paging source on each call, as Pager
        // requires after an invalidation.
        return Pager(
            // Configure how data is loaded by passing additional properties to
            // PagingConfig, such as prefetchDistance.
            config = PagingConfig(
                pageSize = 1,
                enablePlaceholders = true
            ), initialKey = null,
            pagingSourceFactory = { AV_AggregatedListPagingSource(aggregatedDataService) }
        ).liveData


    }


}
