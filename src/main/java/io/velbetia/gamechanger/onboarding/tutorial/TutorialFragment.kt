/*
 * Displays one tutorial page inside the tutorial pager. It reads a TutorialPage from its arguments
 * under the key TUTORIAL_PAGE, sets the title and description text, and looks up the page's Lottie
 * animation and icon by resource name. The animation loops forever and is restarted on each
 * resume.
 */
package io.velbetia.gamechanger.onboarding.tutorial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieDrawable
import io.velbetia.gamechanger.GamechangerApplication
import io.velbetia.gamechanger.databinding.OnboardingTutorialFragmentBinding
import io.velbetia.gamechanger.onboarding.TutorialPage

class TutorialFragment : Fragment() {
    private lateinit var binding: OnboardingTutorialFragmentBinding
    private val mContext: Context = GamechangerApplication.appContext

    companion object {
        private const val TAG = "TutorialFragment"
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = OnboardingTutorialFragmentBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // A missing key or a null page leaves the layout exactly as inflated; nothing is
            // filled in.
            val tutorialPage = it.getSerializable("TUTORIAL_PAGE") as TutorialPage?
            if(tutorialPage!= null) init(tutorialPage)
        }
    }

    private fun init(tutorialPage: TutorialPage) {
        // getIdentifier turns a resource name into an id within the raw folder and returns 0 when
        // no resource has that name, so an unknown name just skips the animation.
        val tutorialLottie = mContext.resources.getIdentifier(tutorialPage.lottie, "raw", mContext.packageName)
        if(tutorialLottie != 0) {
            binding.tutorialLottie.setAnimation(tutorialLottie)
            binding.tutorialLottie.repeatCount = LottieDrawable.INFINITE
            binding.tutorialLottie.playAnimation()
        }
        binding.tutorialPageTitle.text = tutorialPage.title
        binding.tutorialPageDescription.text = tutorialPage.description

        // Same name lookup for the icon, in drawable; an unknown name leaves the icon view with
        // its layout default.
        val iconResource = mContext.resources.getIdentifier(tutorialPage.icon, "drawable", mContext.packageName)
        if (iconResource != 0) {
            val icon = ContextCompat.getDrawable(mContext, iconResource)
            icon?.setBounds(0, 0, 60, 60)
            binding.tutorialPageIcon.setImageDrawable(icon)
        }
    }

    override fun onResume() {
        super.onResume()
        // FragmentStateAdapter resumes only the page currently shown, so this restarts the
        // animation when its page becomes current.
        binding.tutorialLottie.playAnimation()
    }
}
