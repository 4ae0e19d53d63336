/*
 * Gives the onboarding screen's activity class through a getter that returns OnboardingActivity.
 */
package io.velbetia.gamechanger

import android.annotation.SuppressLint
import android.app.Activity
import io.velbetia.gamechanger.onboarding.OnboardingActivity

@SuppressLint("NewApi") object OnboardingUzDynamicFeature {

  val activityClass: Class<out Activity>
    get() = OnboardingActivity::class.java

}
