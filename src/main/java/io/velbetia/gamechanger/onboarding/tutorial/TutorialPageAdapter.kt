/*
 * Feeds a ViewPager2 one TutorialFragment per TutorialPage, handing each page to its fragment as a
 * Serializable argument.
 */
package io.velbetia.gamechanger.onboarding.tutorial

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import io.velbetia.gamechanger.onboarding.TutorialPage

class TutorialPageAdapter(fm: FragmentManager, lc: Lifecycle, private val tutorialPages: List<TutorialPage>)
    : FragmentStateAdapter(fm, lc) {

    val TAG = this::class.java.simpleName

    override fun getItemCount(): Int {
        return tutorialPages.size
    }

    override fun createFragment(position: Int): Fragment {
        val args = Bundle()
        // This key must match the one TutorialFragment.onViewCreated reads; position ranges over 0
        // until getItemCount.
        args.putSerializable("TUTORIAL_PAGE", tutorialPages[position])
        val fragment = TutorialFragment()
        fragment.arguments = args
        return fragment
    }
}
