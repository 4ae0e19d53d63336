package io.velbetia.gamechanger.retrofit

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.velbetia.gamechanger.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's Retrofit instances, one per base URL. Replies are delivered on the main thread.
 */
class RetrofitApiManager private constructor(private val appContext: Context) {

    private val instances = HashMap<String, Retrofit>()

    /** Retrofit for the club's content API at baseUrl (a trailing '/' is added when missing). */
    fun getGamechangerAPI(baseUrl: String): Retrofit? {
        val url = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        return instances.getOrPut(url) {
            Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(Handler(Looper.getMainLooper())::post)
                .build()
        }
    }

    /** Retrofit for the StreamAMG stream-play service (its calls take full URLs). */
    fun getStreamPlayApi(baseUrl: String): Retrofit? = getGamechangerAPI(baseUrl)

    /** Retrofit for the Streamline API. */
    val streamlineAPI: Retrofit?
        get() = getGamechangerAPI(appContext.getString(R.string.streamline_base_api))

    companion object {
        private var instance: RetrofitApiManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): RetrofitApiManager {
            val appContext = context.applicationContext
            return instance?.takeIf { it.appContext === appContext }
                ?: RetrofitApiManager(appContext).also { instance = it }
        }
    }
}
