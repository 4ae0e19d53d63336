/*
 * Keeps the server's push token current. Each run waits for the FCM token and compares it with the
 * stored one, and only on a change does it store the token and post it through PushTokenManager.
 */
package io.velbetia.gamechanger.notifications

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import io.velbetia.gamechanger.utils.StorageUtil

/**
 * Reads the current FCM token; when it differs from the stored one, saves and registers it.
 */
class PushTokenWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val token = try {
            Tasks.await(FirebaseMessaging.getInstance().token)
        } catch (e: Exception) {
            // A failed token fetch asks WorkManager to run again later, and nothing is stored.
            return Result.retry()
        }
        val storage = StorageUtil.getInstance(applicationContext)
        if (token != storage.pushToken) {
            storage.savePushToken(token)
            PushTokenManager().registerToken(applicationContext, token)
        }
        return Result.success()
    }
}
