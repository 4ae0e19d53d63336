package io.velbetia.gamechanger.videos2.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.Videos2FragmentBinding
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2MainFragmentStateAdapter

/**
 * The Videos tab: the main video pager (Latest, Browse, and Live or, with use_schedule_view, the
 * Schedule), opened at the page MainActivity was asked for. A signed-in user's entitlements are
 * fetched by MainActivity at its start and by the auth method at sign-in.
 */
class Videos2Fragment : Fragment() {

    private lateinit var binding: Videos2FragmentBinding
    private lateinit var pages: Videos2MainFragmentStateAdapter
    private val tabTypes = Videos2MainFragmentStateAdapter.tabTypes

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Videos2FragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val schedule = resources.getBoolean(R.bool.use_schedule_view)
        pages = Videos2MainFragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        binding.pager.adapter = pages
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            tab.setText(if (tabTypes[position] == Videos2TabFragments.LIVE && schedule) R.string.videos2_tab_schedule else tabTypes[position].title)
        }.attach()
        showPage((requireActivity() as MainActivity).requestedPage)
    }

    /** Shows the page of this name ("Latest", "Browse", "Live"), if there is one. */
    fun showPage(page: String?) {
        val position = tabTypes.indexOfFirst { it.name.equals(page, ignoreCase = true) }
        if (position >= 0) binding.pager.setCurrentItem(position, false)
    }

    fun onTabReselected() {
        pages.onTabReselected(binding.pager.currentItem)
    }
}
