// Stand-in for the Storyteller stories SDK, which no registry serves: initialize() records the key it was
// started with; nothing is sent.
package com.storyteller

import android.app.Application

object Storyteller {
    var apiKey: String? = null
        private set

    @JvmStatic
    fun initialize(application: Application, apiKey: String) {
        this.apiKey = apiKey
    }
}
