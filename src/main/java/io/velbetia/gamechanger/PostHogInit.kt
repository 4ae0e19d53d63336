package io.velbetia.gamechanger

import android.app.Application
import com.posthog.android.PostHogAndroid
import com.posthog.android.PostHogAndroidConfig

/**
 * Sets up PostHog product analytics with the key and host from the string resources.
 */
class PostHogInit : InitialisableSdk {
    override fun onInitSdkInAppOnCreate(application: Application) {
        val config = PostHogAndroidConfig(
            application.getString(R.string.posthog_api_key),
            application.getString(R.string.posthog_host)
        )
        PostHogAndroid.setup(application, config)
    }
}
