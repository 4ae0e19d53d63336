package io.velbetia.gamechanger.onboarding

import android.os.Bundle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import io.velbetia.gamechanger.R

/**
 * Hosts the onboarding steps. A tutorial-only run (TUTORIAL_ONLY, from the Account screen) opens at
 * the tutorial step instead of the welcome.
 */
class OnboardingNavHostFragment : NavHostFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null && requireActivity().intent.getBooleanExtra("TUTORIAL_ONLY", false)) {
            val replaceWelcome = NavOptions.Builder().setPopUpTo(R.id.navigation_onboarding_welcome, true).build()
            navController.navigate(R.id.navigation_onboarding_tutorial, null, replaceWelcome)
        }
    }
}
