// Stand-in for the outside CRM service's SDK, which no registry serves: it keeps the state the
// app sets (started, deep linking, notifications opt-in) and sends nothing.
package io.velbetia.gamechanger.crm

import android.app.Application
import android.util.Log

class StandInCrmProvider : CrmProvider {
    var initialised = false
        private set
    var deepLinkingEnabled = false
        private set
    var notificationsEnabled = false
        private set

    override fun initialise(application: Application) {
        initialised = true
        Log.d("CRM", "initialised")
    }

    override fun enableDeepLinking() {
        deepLinkingEnabled = true
    }

    override fun enableNotifications(application: Application, enabled: Boolean) {
        notificationsEnabled = enabled
    }
}
