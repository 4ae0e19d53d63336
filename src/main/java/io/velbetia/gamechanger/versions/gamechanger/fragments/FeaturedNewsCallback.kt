/*
 * A Retrofit callback for a news list request whose failure path writes the throwable to the debug
 * log under a fixed tag.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments

import android.util.Log

import io.velbetia.gamechanger.viewmodels.NewsViewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeaturedNewsCallback : Callback<NewsViewModel.NewsListResponse> {
    /**
     * Retrofit calls this for network errors or errors while building the request or reading the
     * response, and the throwable's text is logged.
     */
    override fun onFailure(call: Call<NewsViewModel.NewsListResponse>, t: Throwable) {
        Log.d("AggregatedLatestFrag", "onFailure: $t")
    }

    override fun onResponse(
        call: Call<NewsViewModel.NewsListResponse>,
        response: Response<NewsViewModel.NewsListResponse>
    ) {
    }
}
