package io.velbetia.gamechanger.retrofit

import android.content.Context
import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds and keeps one Retrofit per base URL. Callbacks are delivered on the main thread.
 */
class RetrofitApiManager private constructor(private val appContext: Context) {

    private val retrofits = HashMap<String, Retrofit>()

    fun getGamechangerAPI(baseUrl: String): Retrofit? = retrofitFor(baseUrl)

    private fun retrofitFor(baseUrl: String): Retrofit? {
        if (baseUrl.isEmpty()) return null
        return retrofits.getOrPut(baseUrl) {
            val mainThread = Handler(Looper.getMainLooper())
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { mainThread.post(it) }
                .build()
        }
    }

    companion object {
        private var instance: RetrofitApiManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): RetrofitApiManager {
            val appContext = context.applicationContext
            val current = instance
            if (current != null && current.appContext === appContext) return current
            return RetrofitApiManager(appContext).also { instance = it }
        }
    }
}
