/*
 * Hosts the onboarding navigation graph and decides how the flow ends. Two launch extras shape it:
 * SKIP_TUTORIAL jumps to the login destination once the nav host is set up, and TUTORIAL_ONLY
 * makes any step's advance close the activity without marking onboarding done. Fragments call
 * nextFragment with a navigation action id, and completeOnboarding either saves the completed flag
 * and opens MainActivity or just finishes.
 */
package io.velbetia.gamechanger.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.OnboardingActivityBinding
import io.velbetia.gamechanger.helpers.CustomNotificationsManager
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.gamechanger.general.BaseActivity

class OnboardingActivity : BaseActivity() {

    private lateinit var binding: OnboardingActivityBinding
    private lateinit var mContext: Context

    private var navController: NavController? = null

    private val TAG = "OnboardingActivity"
    private var skipTutorial: Boolean = false
    private var tutorialOnly: Boolean = false
    private var bottomPaddingView: View? = null

    override fun setBottomPaddingView(view: View) {
        this.bottomPaddingView = view
    }

    override fun getBottomPaddingView(): View {
        return findViewById(R.id.onboarding_nav_host_fragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyEdgeToEdgeInsets()
        super.onCreate(savedInstanceState)
        binding = OnboardingActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mContext = applicationContext

        CustomNotificationsManager.getInstance(mContext).setDefaultTopics(application)

        // Handle flags
        tutorialOnly = intent.getBooleanExtra("TUTORIAL_ONLY", false)
        // Both flags are read before setupNavHost, which uses skipTutorial to choose the first
        // navigation.
        skipTutorial = intent.getBooleanExtra("SKIP_TUTORIAL", false)

        setupNavHost()
    }

    fun nextFragment(action: Int?) {
        // In tutorial-only mode any call ends the activity, whatever the action; otherwise a null
        // action is ignored and the current step stays.
        if (action == R.id.action_complete || tutorialOnly) {
            completeOnboarding()
        } else if (action != null) {
            navController?.navigate(action)
        }
    }

    private fun setupNavHost() {
        // Use supportFragmentManager
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.onboarding_nav_host_fragment)
                as NavHostFragment
        navController = navHostFragment.navController

        if (skipTutorial) {
            // The user lands on the login step instead of staying on the graph's start
            // destination.
            navController?.navigate(R.id.navigation_onboarding_login)
        }
    }

    fun completeOnboarding() {
        if (!tutorialOnly) {
            // The completed flag is saved only when the full flow ran; a tutorial-only pass leaves
            // it unchanged.
            StorageUtil.getInstance(mContext).setOnboardingComplete(true)
            val intent = Intent(mContext, MainActivity::class.java)
            startActivity(intent)
            // Finishing removes this activity from the back stack, so Back from MainActivity does
            // not return here.
            finish()
        } else {
            // If tutorial only, just close this activity
            finish()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

}
