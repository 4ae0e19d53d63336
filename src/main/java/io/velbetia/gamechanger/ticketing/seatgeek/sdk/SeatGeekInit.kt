package io.velbetia.gamechanger.ticketing.seatgeek.sdk

import android.app.Application
import com.seatgeek.sdk.SeatGeek
import io.velbetia.gamechanger.InitialisableSdk
import io.velbetia.gamechanger.R

/**
 * Starts the SeatGeek ticketing SDK with the club's client id.
 */
object SeatGeekInit : InitialisableSdk {
    override fun onInitSdkInAppOnCreate(application: Application) {
        SeatGeek.initialize(application, application.getString(R.string.seatgeek_client_id))
    }
}
