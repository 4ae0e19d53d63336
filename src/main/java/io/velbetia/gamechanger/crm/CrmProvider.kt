package io.velbetia.gamechanger.crm

import android.app.Application

/**
 * The CRM service the app reports to: started at launch, it can open the app through deep links
 * and send it notifications once the user allows them.
 */
interface CrmProvider {
    fun initialise(application: Application)
    fun enableDeepLinking()
    fun enableNotifications(application: Application, enabled: Boolean)
}
