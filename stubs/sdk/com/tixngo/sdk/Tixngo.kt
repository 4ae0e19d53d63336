// Stand-in for the Tixngo ticket wallet SDK, which no registry serves: initialize() records the key it was
// started with; nothing is sent.
package com.tixngo.sdk

import android.app.Application

object Tixngo {
    var apiKey: String? = null
        private set

    @JvmStatic
    fun initialize(application: Application, apiKey: String) {
        this.apiKey = apiKey
    }
}
