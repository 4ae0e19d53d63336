/*
 * Retrofit declarations for the same paged aggregated feed endpoint in two forms. One is a suspend
 * function returning Response, the other returns a Call to enqueue or execute.
 */
package io.velbetia.gamechanger.retrofit.interfaces

import io.velbetia.gamechanger.models.aggregatedfeed.AggregatedResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface AggregatedDataService {

    /**
     * encoded = true sends the bracketed names and the values as given, without percent-encoding.
     * Null arguments leave that parameter out.
     */
    @GET("v2/aggregated-feed")
    suspend fun getAggregated(
        @Query(value = "page[number]", encoded = true) pageNumber: String?,
        @Query(value = "page[size]", encoded = true) pageSize: String?
    ): Response<AggregatedResponse>

    @GET("v2/aggregated-feed")
    fun getAggregatedFeed(@Query(value= "page[number]", encoded = true) pageNumber: String?, @Query(value = "page[size]", encoded = true) pageSize: String?): Call<AggregatedResponse>

}
