/*
 * Drives the login step of onboarding: a sign-in button titled with the app name, a register
 * button shown only when the current auth method supports registration, and a skip link, all
 * routed through onClick. The login and registration UIs come from the auth method that
 * LoginManager returns, and their results come back through onActivityResult. A successful
 * registration opens the login UI, and a successful login initialises the auth method. When the
 * view is created, and when the visible fragment resumes, checkLoginStatus advances to the next
 * step if the user is already logged in, using the same action as the skip link.
 */
package io.velbetia.gamechanger.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.auth.LoginManager
import io.velbetia.gamechanger.databinding.OnboardingLoginFragmentBinding

class OnboardingLoginFragment : Fragment(), View.OnClickListener {

    private lateinit var binding: OnboardingLoginFragmentBinding

    private lateinit var mContext: Context

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = OnboardingLoginFragmentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContext = requireContext()
        setCustomBackgroundImage()
        setSplashLogoTint()

        val authMethod = LoginManager.getAuthMethod(requireContext())
        val supportsRegistration = authMethod.hasRegistration()

        if (supportsRegistration) {
            binding.onboardingRegisterButton.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            binding.onboardingRegisterButton.visibility = View.GONE
        }
        val appTitle = resources.getString(R.string.app_name)
        val signInText = resources.getString(R.string.sign_in_to, appTitle)
        binding.onboardingLoginButton.text = signInText

        binding.onboardingLoginButton.setOnClickListener(this)
        binding.onboardingRegisterButton.setOnClickListener(this)
        binding.obLoginSkip.setOnClickListener(this)

        // Check whether the user is already logged in
        checkLoginStatus()
    }

    private fun checkLoginStatus() {
        val authMethod = LoginManager.getAuthMethod(mContext)
        if (authMethod.isUserLoggedIn()) {
            // Check if we are currently AT the login step
            // If so, we should advance immediately
            val currentDest = findNavController().currentDestination
            // Advancing only while the current destination is the login step keeps repeated
            // checks, on view creation and then on resume, from navigating twice.
            if (currentDest?.id == R.id.navigation_onboarding_login) {
                (activity as? OnboardingActivity)?.nextFragment(R.id.action_login_next)
            }
        }
    }

    private fun setCustomBackgroundImage() {
        val res = mContext.resources
        val backgroundImageId = res.getIdentifier("onboarding_background_image", "mipmap", mContext.packageName)
        // getIdentifier returns 0 when no such mipmap exists, and then the layout's own image
        // stays.
        if (backgroundImageId > 0) {
            binding.backgroundImage.setImageResource(backgroundImageId)
        }
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.onboarding_login_button -> {
                val authMethod = LoginManager.getAuthMethod(mContext)
                authMethod.showLoginUI(requireActivity(), LOGIN_REQUEST)
            }
            R.id.onboarding_register_button -> {
                val authMethod = LoginManager.getAuthMethod(mContext)
                authMethod.showRegistrationUI(requireActivity(), REGISTER_REQUEST)
            }
            // Unlike checkLoginStatus, this cast is unchecked, so the fragment must be hosted by
            // OnboardingActivity.
            R.id.ob_login_skip -> {
                (activity as OnboardingActivity).nextFragment(R.id.action_login_next)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // isVisible is false while the fragment is hidden or detached, so only a shown login step
        // rechecks, for example after returning from the login UI.
        if(isVisible) {
            checkLoginStatus()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult: $requestCode")

        // Results other than RESULT_OK, and unknown request codes, are ignored.
        if (requestCode == LOGIN_REQUEST && resultCode == Activity.RESULT_OK) {
            Log.d(TAG, "Login Request: RESULT_OK")
            val authMethod = LoginManager.getAuthMethod(mContext)
            authMethod.initialise()
        }

        if (requestCode == REGISTER_REQUEST && resultCode == Activity.RESULT_OK) {
            val authMethod = LoginManager.getAuthMethod(mContext)
            // After registering, the user goes straight into the login UI; its result returns with
            // LOGIN_REQUEST and takes the branch above.
            authMethod.showLoginUI(requireActivity(), LOGIN_REQUEST)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun setSplashLogoTint() {
    }

    // Request codes
    companion object {
        private const val TAG: String = "OnboardingLogin"
        /**
         * The two codes differ so that onActivityResult can tell a login result from a
         * registration result.
         */
        private const val LOGIN_REQUEST: Int = 1099
        private const val REGISTER_REQUEST: Int = 1089
    }
}
