/*
 * Pages through tutorial pages read from a bundled JSON array. The pager shows them through
 * TutorialPageAdapter, and each Next tap either moves one page on or leaves the step.
 */
package io.velbetia.gamechanger.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.OnboardingTutorialStepFragmentBinding
import io.velbetia.gamechanger.onboarding.tutorial.TutorialPageAdapter

/**
 * The tutorial step: the tutorial pages that ship with the app (assets/onboarding/tutorial_pages.json),
 * swiped or stepped through with Next; Next on the last page goes on to the next step.
 */
class OnboardingTutorialStepFragment : Fragment() {

    private lateinit var binding: OnboardingTutorialStepFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OnboardingTutorialStepFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The asset is read whole each time the view is created, and use closes the reader even
        // when reading fails.
        val json = requireContext().assets.open("onboarding/tutorial_pages.json").bufferedReader().use { it.readText() }
        val pages = Gson().fromJson(json, Array<TutorialPage>::class.java).toList()
        binding.tutorialPager.adapter = TutorialPageAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, pages)
        binding.tutorialNext.setOnClickListener {
            // With 3 pages, Next on pages 0 and 1 steps on, and on page 2 (size - 1) it asks
            // OnboardingActivity to follow action_tutorial_next. An empty array sends the first
            // tap straight on.
            if (binding.tutorialPager.currentItem < pages.size - 1) {
                binding.tutorialPager.currentItem += 1
            } else {
                (activity as OnboardingActivity).nextFragment(R.id.action_tutorial_next)
            }
        }
    }
}
