/*
 * Lazily creates one CrmManager per process, checking the volatile instance before and after
 * taking the lock, so every caller shares one crmProvider.
 */
package io.velbetia.gamechanger.crm

import android.content.Context

/**
 * Holds the app's one CRM provider.
 */
class CrmManager private constructor() {

    val crmProvider: CrmProvider = StandInCrmProvider()

    companion object {
        @Volatile
        private var instance: CrmManager? = null

        @JvmStatic
        fun getInstance(context: Context): CrmManager =
            instance ?: synchronized(this) { instance ?: CrmManager().also { instance = it } }
    }
}
