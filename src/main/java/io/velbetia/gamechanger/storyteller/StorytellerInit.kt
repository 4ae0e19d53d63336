package io.velbetia.gamechanger.storyteller

import android.app.Application
import com.storyteller.Storyteller
import io.velbetia.gamechanger.InitialisableSdk
import io.velbetia.gamechanger.R

/**
 * Starts the Storyteller stories SDK with the club's API key.
 */
object StorytellerInit : InitialisableSdk {
    override fun onInitSdkInAppOnCreate(application: Application) {
        Storyteller.initialize(application, application.getString(R.string.storyteller_api_key))
    }
}
