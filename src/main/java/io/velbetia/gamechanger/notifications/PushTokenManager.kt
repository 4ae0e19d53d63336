package io.velbetia.gamechanger.notifications

import android.content.Context
import android.util.Log
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.helpers.VolleyRequest
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Keeps the content server's copy of this device's push token up to date.
 */
class PushTokenManager {

    /**
     * Enqueues the daily worker that registers the FCM token again when it has changed.
     */
    fun startPushTokenWorker(context: Context) {
        val request = PeriodicWorkRequestBuilder<PushTokenWorker>(1, TimeUnit.DAYS).build()
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    /**
     * Posts the token to the content server.
     */
    fun registerToken(context: Context, token: String) {
        val body = JSONObject().put("token", token).put("platform", "android")
        val request = JsonObjectRequest(Request.Method.POST, context.getString(R.string.push_token_api), body,
            { Log.d(TAG, "push token registered") },
            { error -> Log.w(TAG, "push token registration failed", error) })
        VolleyRequest.getInstance(context).addToRequestQueue(request)
    }

    companion object {
        const val WORK_NAME = "push_token_worker"
        private const val TAG = "PushTokenManager"
    }
}
