/*
 * Shows the onboarding welcome screen: a message containing the app name, the logged-in user's
 * name or "Guest", and two buttons that tell the hosting OnboardingActivity to go to the next step
 * or finish onboarding. The screen is built once the view exists and rebuilt whenever a local
 * broadcast reports login, logout or entitlements success, so the shown name follows the sign-in
 * state. The receiver lives exactly as long as the view: registered in onViewCreated, removed in
 * onDestroyView.
 */
package io.velbetia.gamechanger.onboarding

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.auth.LoginManager
import io.velbetia.gamechanger.databinding.OnboardingWelcomeFragmentBinding

class OnboardingWelcomeFragment : Fragment() {
    private lateinit var binding: OnboardingWelcomeFragmentBinding
    private lateinit var mContext: Context

    companion object {
        private const val TAG = "OnboardingWelcome"
    }

    /**
     * Each of the three accepted actions triggers the same full rebuild of the screen; any other
     * action falls through the when and is ignored.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "login-successful" -> initWelcomeScreen()
                "logout-successful" -> initWelcomeScreen()
                "entitlements-successful" -> initWelcomeScreen()
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = OnboardingWelcomeFragmentBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mContext is set before anything else runs, because initWelcomeScreen and onDestroyView
        // both read it.
        mContext = requireContext()

        // One receiver is registered under three filters for as long as the view lives; the single
        // unregisterReceiver call in onDestroyView removes all three.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, IntentFilter("login-successful"))
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, IntentFilter("logout-successful"))
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, IntentFilter("entitlements-successful"))

        initWelcomeScreen()
    }

    private fun initWelcomeScreen() {
        val appName = resources.getString(R.string.app_name)

        binding.description.text = resources.getString(R.string.onboarding_welcome_message, appName)

        // Both branches set the text, so a logout broadcast replaces a previously shown username
        // with Guest.
        if(LoginManager.getAuthMethod(mContext).isUserLoggedIn){
            binding.userName.text = LoginManager.getAuthMethod(mContext).username
        } else {
            binding.userName.text = "Guest"
        }

        // Listeners are reassigned on each rebuild, replacing the earlier ones rather than
        // stacking. The cast requires the host activity to be an OnboardingActivity; any other
        // host throws ClassCastException when the button is tapped.
        binding.setupButton.setOnClickListener{
            (activity as OnboardingActivity).nextFragment(R.id.action_welcome_next)
        }

        binding.skipButton.setOnClickListener{
            (activity as OnboardingActivity).completeOnboarding()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver)
    }
}
