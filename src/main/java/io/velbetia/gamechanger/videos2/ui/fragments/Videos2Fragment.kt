package io.velbetia.gamechanger.videos2.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.auth.LoginManager
import io.velbetia.gamechanger.databinding.Videos2FragmentBinding
import io.velbetia.gamechanger.videos2.Videos2Manager
import io.velbetia.gamechanger.videos2.ui.schedule.Videos2ScheduleFragment

/**
 * The Videos tab: the main video pager (Latest, Browse, and Live or, with use_schedule_view, the
 * Schedule), opened at the page MainActivity was asked for. A signed-in user's entitlements are
 * fetched as it opens.
 */
class Videos2Fragment : Fragment() {

    private lateinit var binding: Videos2FragmentBinding
    private val tabTypes = listOf(Videos2TabFragments.LATEST, Videos2TabFragments.BROWSE, Videos2TabFragments.LIVE)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Videos2FragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val schedule = resources.getBoolean(R.bool.use_schedule_view)
        binding.pager.adapter = Pages(schedule)
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            tab.setText(if (tabTypes[position] == Videos2TabFragments.LIVE && schedule) R.string.videos2_tab_schedule else tabTypes[position].title)
        }.attach()
        showPage((requireActivity() as MainActivity).requestedPage)
        if (LoginManager.getInstance(requireContext()).authMethod.isUserLoggedIn) {
            Videos2Manager.getInstance(requireContext()).videosProvider.getCustomerEntitlements(requireActivity(), null)
        }
    }

    /** Shows the page of this name ("Latest", "Browse", "Live"), if there is one. */
    fun showPage(page: String?) {
        val position = tabTypes.indexOfFirst { it.name.equals(page, ignoreCase = true) }
        if (position >= 0) binding.pager.setCurrentItem(position, false)
    }

    fun onTabReselected() {
        (childFragmentManager.findFragmentByTag("f${binding.pager.currentItem}") as? Videos2PageFragment)?.onTabReselected()
    }

    /**
     * The pages as Videos2MainFragmentStateAdapter builds them; that adapter also builds the account
     * page, and comes in with it.
     */
    private inner class Pages(private val schedule: Boolean) : FragmentStateAdapter(this) {
        override fun getItemCount() = tabTypes.size

        override fun createFragment(position: Int): Fragment = when (tabTypes[position]) {
            Videos2TabFragments.LATEST -> Videos2LatestFragment()
            Videos2TabFragments.BROWSE -> Videos2BrowseFragment()
            else -> if (schedule) Videos2ScheduleFragment() else Videos2LiveFragment()
        }
    }
}
