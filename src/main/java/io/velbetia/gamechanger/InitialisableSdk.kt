package io.velbetia.gamechanger

import android.app.Application

/**
 * An SDK that GamechangerApplication initialises in onCreate, in the order of sdksToInitialise.
 */
interface InitialisableSdk {
    fun onInitSdkInAppOnCreate(application: Application)
}
