package io.velbetia.gamechanger.rewards

import android.content.Context

/**
 * Holds the app's one rewards provider (the outside rewards service).
 */
class RewardsManager private constructor() {

    val rewardsProvider = StandInRewardsProvider()

    companion object {
        @Volatile
        private var instance: RewardsManager? = null

        @JvmStatic
        fun getInstance(context: Context): RewardsManager =
            instance ?: synchronized(this) { instance ?: RewardsManager().also { instance = it } }
    }
}
