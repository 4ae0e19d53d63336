// Stand-in for the SeatGeek ticketing SDK, which no registry serves: initialize() records the key it was
// started with; nothing is sent.
package com.seatgeek.sdk

import android.app.Application

object SeatGeek {
    var apiKey: String? = null
        private set

    @JvmStatic
    fun initialize(application: Application, apiKey: String) {
        this.apiKey = apiKey
    }
}
