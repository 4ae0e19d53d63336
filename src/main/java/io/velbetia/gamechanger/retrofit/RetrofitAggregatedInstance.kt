/*
 * Lazily builds one Retrofit client per instance and caches it, using Gson conversion and a base
 * URL read from string resources.
 */
package io.velbetia.gamechanger.retrofit

import android.content.Context
import io.velbetia.gamechanger.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitAggregatedInstance(context: Context) {

    private var retrofit: Retrofit? = null
    /**
     * The URL is read once at construction, so the Context is not kept afterwards.
     */
    private val baseURL = context.getString(R.string.aggregated_feed_api)


    fun getRetrofitAggInstance(): Retrofit {
        if(retrofit == null) {

            retrofit = Retrofit.Builder()
                .baseUrl(baseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()


        }
        // The client has been assigned above, so this assertion cannot see null.
        return retrofit!!
    }

}
