package io.velbetia.gamechanger.onboarding

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.edit
import androidx.fragment.app.FragmentManager
import io.velbetia.gamechanger.BespokeLogicLfc
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.auth.LoginManager
import io.velbetia.gamechanger.utils.DateUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

/**
 * Manager for onboarding-related logic: the onboarding flow state and the registration,
 * update notes and update prompts.
 *
 * This is a thread-safe Singleton.
 */
class OnboardingManager private constructor(context: Context) {

    /**
     * The application context is kept, not the caller's, so this long-lived singleton holds no
     * activity.
     */
    private val appContext: Context = context.applicationContext
    /**
     * Main dispatcher lets launched work touch the FragmentManager directly. SupervisorJob keeps
     * one failed launch from cancelling the scope for later calls.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val prefs: SharedPreferences =
        appContext.getSharedPreferences("${appContext.packageName}.onboarding", Context.MODE_PRIVATE)

    private val appHasOnboarding = appContext.resources.getBoolean(R.bool.has_onboarding)
    private val registrationPromptCounter = appContext.resources.getInteger(R.integer.onboarding_registration_prompt_counter)
    private val KEY_ONBOARDING_FLOW_COMPLETED = "ONBOARDING_FLOW_COMPLETED"

    companion object {
        private const val TAG = "OnboardingManager"

        @Volatile private var sInstance: OnboardingManager? = null

        @JvmStatic
        fun getInstance(context: Context): OnboardingManager {
            // Double-checked locking. The volatile read skips the lock once an instance exists,
            // and the second check inside synchronized stops two threads from each building one.
            // Only the first caller's context is used.
            return sInstance ?: synchronized(this) {
                sInstance ?: OnboardingManager(context).also { sInstance = it }
            }
        }
    }

    /**
     * --- Onboarding Flow State ---
     * Manages whether the user has completed the initial onboarding screens.
     */

    fun isOnboardingFlowCompleted(): Boolean {
        return prefs.getBoolean(KEY_ONBOARDING_FLOW_COMPLETED, false)
    }

    fun setOnboardingFlowCompleted(isCompleted: Boolean) {
        prefs.edit { putBoolean(KEY_ONBOARDING_FLOW_COMPLETED, isCompleted) }
    }

    /**
     * --- Prompt Display Logic ---
     */

    private fun displayOnboardingPrompts(): Boolean {
        if (!appHasOnboarding) return false
        return true
    }

    // --- Registration Prompt ---

    fun shouldShowRegistrationPrompt(supportFragmentManager: FragmentManager, intent: Intent) {
        if (displayOnboardingPrompts() && !LoginManager.getAuthMethod(appContext).isUserLoggedIn()) {
            var counter = prefs.getInt("LOGIN_COUNTER", 0)
            Log.d(TAG, "shouldShowRegistrationPrompt | counter: $counter")

            // Counts calls made while logged out. Once the count reaches the threshold, the prompt
            // shows and the count restarts at 0. With a threshold of 3, calls 1-3 store 1, 2 and
            // 3, and call 4 shows the prompt. A threshold of 0 or less shows it on every call.
            if (counter >= registrationPromptCounter) {
                BespokeLogicLfc.showRegistrationPrompt(supportFragmentManager)
                prefs.edit { putInt("LOGIN_COUNTER", 0) }
            } else if (!intent.getBooleanExtra("FROM_RECREATE", false)) {
                counter++
                prefs.edit { putInt("LOGIN_COUNTER", counter) }
            }
        }
    }

    // --- Update Notes ---

    fun shouldShowUpdateNotes(supportFragmentManager: FragmentManager) {
        if (displayOnboardingPrompts()) {
            UpdateNotesBottomSheet.newInstance().show(supportFragmentManager, "UpdateNotesBottomSheet")
        }
    }

    // --- Update Prompt ---

    fun shouldShowUpdatePrompt(supportFragmentManager: FragmentManager) {
        if (!displayOnboardingPrompts()) return

        // Only NameNotFoundException is caught here, because fetchOnlineVersion handles its own
        // errors and returns null.
        scope.launch {
            try {
                val packageManager = appContext.packageManager
                val packageInfo = packageManager.getPackageInfo(appContext.packageName, 0)
                val currentVersion = packageInfo.versionName
                val onlineVersion = fetchOnlineVersion()
                displayUpdatePromptIfNeeded(supportFragmentManager, currentVersion, onlineVersion)
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e(TAG, "Could not get package info", e)
            }
        }
    }

    private suspend fun fetchOnlineVersion(): String? {
        // The blocking Jsoup request runs on IO. The result comes back on Main, where the sheet is
        // shown.
        return withContext(Dispatchers.IO) { // Use IO dispatcher for network calls
            var newVersion: String? = null
            try {
                val storeUrl = "https://play.google.com/store/apps/details?id=${appContext.packageName}&hl=en"
                val doc = Jsoup.connect(storeUrl)
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()

                // Uses the text of the first sibling of the first element whose own text contains
                // "Current Version". A missing step anywhere gives null, and null skips the
                // prompt.
                newVersion = doc.getElementsContainingOwnText("Current Version")
                    ?.firstOrNull()
                    ?.siblingElements()
                    ?.firstOrNull()
                    ?.text()

            } catch (e: Exception) {
                Log.e(TAG, "Could not fetch online version from Play Store", e)
            }
            newVersion
        }
    }

    private fun displayUpdatePromptIfNeeded(fragmentManager: FragmentManager, currentVersion: String?, onlineVersion: String?) {
        // If either version is unknown, nothing is shown and LAST_PROMPTED stays unchanged.
        if (onlineVersion.isNullOrEmpty() || currentVersion.isNullOrEmpty()) {
            return
        }

        val lastPrompted = prefs.getString("LAST_PROMPTED", null)
        // At most one prompt per day: it shows when never prompted before, or when numDaysSince
        // reports more than zero days.
        val shouldShow = lastPrompted == null || DateUtil.numDaysSince(appContext, lastPrompted) > 0

        // A fragment manager whose state is saved or that is destroyed (the activity stopped or went
        // while the store was fetched) cannot show the sheet; the prompt waits for a later call.
        if (shouldShow && isUpdateAvailable(currentVersion, onlineVersion) && !fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
            UpdatePromptBottomSheet.newInstance().show(fragmentManager, "UpdatePromptBottomSheet")
            // The date is stored only after the sheet is shown, so a failed fetch or an up-to-date
            // app never uses up the day's prompt.
            prefs.edit { putString("LAST_PROMPTED", DateUtil.getDateNow(appContext, null)) }
        }
    }

    /**
     * Compares two version strings to determine if an update is available.
     * Parts are compared numerically (e.g. "1.2.10" vs "1.2.9").
     *
     * @param currentVersion The version of the app currently installed.
     * @param onlineVersion The latest version available on the Play Store.
     * @return `true` if the onlineVersion is newer than the currentVersion, `false` otherwise.
     */
    private fun isUpdateAvailable(currentVersion: String?, onlineVersion: String?): Boolean {
        Log.d(TAG, "isUpdateAvailable: currentVersion| $currentVersion     onlineVersion| $onlineVersion")
        return try {
            // Non-numeric parts count as 0, so "2.1-beta" becomes [2, 0].
            val currentParts = currentVersion!!.split(".").map { it.toIntOrNull() ?: 0 }
            val onlineParts = onlineVersion!!.split(".").map { it.toIntOrNull() ?: 0 }

            // Compare Major version
            if (onlineParts[0] > currentParts[0]) return true
            if (onlineParts[0] < currentParts[0]) return false

            // Compare Minor version
            if (onlineParts[1] > currentParts[1]) return true
            if (onlineParts[1] < currentParts[1]) return false

            // Compare Patch version (if both have it)
            if (onlineParts.size > 2 && currentParts.size > 2) {
                // Reached only when both versions have a third part. "1.2" against "1.2.5"
                // therefore returns false.
                if (onlineParts[2] > currentParts[2]) return true
                if (onlineParts[2] < currentParts[2]) return false
            }

            // Equal major, minor and patch give false. A fourth part is never compared.
            return false

        } catch (e: Exception) {
            // A one-part version that gets as far as the minor comparison throws an index error,
            // which is treated here as no update.
            Log.e(TAG, "Error comparing versions", e)
            false // Default to false on error
        }
    }
}
