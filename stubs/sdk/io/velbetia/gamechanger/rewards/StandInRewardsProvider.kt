// Stand-in for the outside rewards service's SDK, which no registry serves: the user holds no
// rewards, and its rewards screen only records that it was asked for.
package io.velbetia.gamechanger.rewards

import android.app.Activity

class StandInRewardsProvider {
    var requestCode: Int? = null
        private set

    fun startRewardsActivity(activity: Activity, requestCode: Int) {
        this.requestCode = requestCode
    }
}
