/*
 * Retrofit declaration that fetches filters as a FiltersResponse through a Call.
 */
package io.velbetia.gamechanger.retrofit.interfaces

import io.velbetia.gamechanger.models.retrofitresponses.FiltersResponse
import retrofit2.Call
import retrofit2.http.GET

interface FilterEndpoints {

    @GET("filters")
    fun getFilters(): Call<FiltersResponse>
}
