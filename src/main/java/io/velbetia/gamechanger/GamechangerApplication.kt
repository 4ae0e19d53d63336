/*
 * Runs the app's start-up in onCreate, in this order: Firebase, a fixed list of SDKs under a
 * performance trace, lifecycle callbacks, the default font, the CRM provider and push-token
 * handling. The companion object holds the running instance, which appContext reads, and the
 * latest push token once fetched. The class also supplies WorkManager's configuration.
 */
package io.velbetia.gamechanger

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import androidx.work.Configuration
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.performance
import com.instacart.truetime.time.TrueTimeImpl
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.velbetia.gamechanger.crm.CrmManager
import io.velbetia.gamechanger.helpers.ApplicationLifecycleHandler
import io.velbetia.gamechanger.notifications.PushTokenManager
import io.velbetia.gamechanger.storyteller.StorytellerInit
import io.velbetia.gamechanger.ticketing.seatgeek.sdk.SeatGeekInit
import io.velbetia.gamechanger.ticketing.tixngo.secutix.UZTixngoDelegate
import io.velbetia.gamechanger.utils.StorageUtil
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class GamechangerApplication : Application(), Configuration.Provider {

  private lateinit var handler: ApplicationLifecycleHandler
  private val postHogInit = PostHogInit()
  private lateinit var myApplication: Application
  /**
   * Each SDK's onInitSdkInAppOnCreate runs in this list order, so an SDK that needs another must
   * come after it.
   */
  val sdksToInitialise : List<InitialisableSdk> = listOf(postHogInit, UZTixngoDelegate, SeatGeekInit, StorytellerInit)

  override fun onCreate() {
    super.onCreate()
    myApplication = this
    // Set first so that companion accessors such as appContext work for everything called later in
    // onCreate.
    instance = this
    // Firebase must be initialised before the performance trace and messaging calls below use it.
    FirebaseApp.initializeApp(this)
    val myTracer = Firebase.performance.newTrace("android_sdk_initialization")
    myTracer.start()
    try {
      sdksToInitialise.forEach { sdk -> sdk.onInitSdkInAppOnCreate(this) }
    } finally {
      myTracer.stop()
    }

    handler = ApplicationLifecycleHandler()
    // A single handler receives both activity lifecycle callbacks and component callbacks such as
    // configuration changes.
    registerActivityLifecycleCallbacks(handler)
    registerComponentCallbacks(handler)

    ViewPump.init(ViewPump.builder()
        .addInterceptor(CalligraphyInterceptor(CalligraphyConfig.Builder()
            .setDefaultFontPath(applicationContext.getString(R.string.primary_font))
            .setFontAttrId(R.attr.fontPath)
            .build()))
        .build())
    
    // The provider is initialised before push-token handling runs and before deep linking is
    // enabled at the end.
    CrmManager.getInstance(this).crmProvider.initialise(this)

    pushTokenManagement()

    CrmManager.getInstance(myApplication).crmProvider.enableDeepLinking()
  }

  private fun pushTokenManagement() {
    val manager = PushTokenManager()
    val context = appContext
    if (context != null) {
      manager.startPushTokenWorker(context)
    } else {
      Log.e(TAG, "getAppContext() returned null in pushTokenManagement!", Exception())
    }
    // The listener runs when the fetch completes. On failure only a warning is logged and
    // pushToken stays unset.
    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
      if (!task.isSuccessful) {
        Log.w(TAG, "Fetching FCM registration token failed", task.exception)
        return@addOnCompleteListener
      }
      pushToken = task.result
      Log.d(TAG, "PUSH TOKEN: $pushToken")
      val storedPushToken = StorageUtil.getInstance(myApplication).pushToken
      // The token is saved and registered only when it differs from the stored one, so an
      // unchanged token is not registered again.
      if (pushToken != storedPushToken) {
        Log.d(TAG, "PushToken: HERE")
        StorageUtil.getInstance(myApplication).savePushToken(pushToken)
        manager.registerToken(applicationContext, pushToken)
      }
    }
  }

  private fun clearSharedPrefsForTesting() {
    val dir = File("/data/data/$packageName/shared_prefs/")
    val childFiles: Array<File> = dir.listFiles()
    for (file in childFiles) {
      file.delete()
    }
  }

  /**
   * Supplied to WorkManager, which does not log its messages below INFO level.
   */
  override val workManagerConfiguration: Configuration
    get() = Configuration.Builder().setMinimumLoggingLevel(Log.INFO).build()

  companion object {
    // Assigned in onCreate; reading it, or appContext, before then throws
    // UninitializedPropertyAccessException.
    lateinit var instance: GamechangerApplication private set
    var trueTime: TrueTimeImpl? = null
      private set

    //
    //  Should only be used when the app context is not otherwise available!
    //
    val appContext: Context
      get() = instance.applicationContext


    //
    //  Logs the SHA hash of each signing certificate of the app.
    //
    fun printHashKey(pContext: Context) {
      try {
        val info = pContext.packageManager.getPackageInfo(pContext.packageName, PackageManager.GET_SIGNATURES)
        val signatures = info.signatures
        if (signatures != null) {
          for (signature in signatures) {
            // A new digest is made for each certificate. The Base64.DEFAULT encoding below ends
            // each logged key with a newline.
            val md: MessageDigest = MessageDigest.getInstance("SHA")
            md.update(signature.toByteArray())
            val hashKey = String(Base64.encode(md.digest(), Base64.DEFAULT))
            Log.i(TAG, "printHashKey() Hash Key: $hashKey")
          }
        }
      } catch (e: NoSuchAlgorithmException) {
        Log.e(TAG, "printHashKey()", e)
      } catch (e: Exception) {
        Log.e(TAG, "printHashKey()", e)
      }
    }

    private val TAG = "GamechangerApp"

    // Set only by a successful token fetch; reading it before then throws
    // UninitializedPropertyAccessException.
    lateinit var pushToken: String

  }
}
