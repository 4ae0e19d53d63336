package io.velbetia.gamechanger.ticketing.tixngo.secutix

import android.app.Application
import com.tixngo.sdk.Tixngo
import io.velbetia.gamechanger.InitialisableSdk
import io.velbetia.gamechanger.R

/**
 * Starts the Tixngo ticket wallet SDK for the club's ticketing account.
 */
object UZTixngoDelegate : InitialisableSdk {
    override fun onInitSdkInAppOnCreate(application: Application) {
        Tixngo.initialize(application, application.getString(R.string.tixngo_api_key))
    }
}
