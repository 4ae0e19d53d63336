package io.velbetia.gamechanger.versions.gamechanger.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import io.velbetia.gamechanger.databinding.FragmentChildTabsBinding
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.gamechanger.general.ChildTabsPagerAdapter
import io.velbetia.gamechanger.versions.gamechanger.general.NewChildTabsPagerAdapter

/**
 * One section's child tabs, the section type (TAB_TITLE) being "News" (a tab per stored news
 * category), "Video" (a tab per stored video section), or "Tables", "Matches", "Players" (a tab per
 * saved team); opens at the tab INDEX. News and Video search their first tab.
 */
class ChildTabsFragment : Fragment() {

    private lateinit var binding: FragmentChildTabsBinding
    private var searchAdapter: NewChildTabsPagerAdapter? = null

    private val type: String
        get() = requireArguments().getString(MatchCentreTabFragment.TAB_TITLE)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChildTabsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val storage = StorageUtil.getInstance(requireContext())
        val index = requireArguments().getInt("INDEX")
        if (type == "News" || type == "Video") {
            val titles = if (type == "News") storage.newsCategories.orEmpty().map { it.name } else storage.videoFeed?.sections.orEmpty().map { it.name }
            binding.childPager.visibility = View.GONE
            searchAdapter = NewChildTabsPagerAdapter(titles.size, type, titles.toTypedArray(), childFragmentManager, viewLifecycleOwner.lifecycle)
            // Every page is kept, so the first one is there for a search.
            binding.childViewpager.offscreenPageLimit = titles.size.coerceAtLeast(1)
            binding.childViewpager.adapter = searchAdapter
            TabLayoutMediator(binding.childTabs, binding.childViewpager) { tab, position -> tab.text = titles[position] }.attach()
            binding.childViewpager.setCurrentItem(index, false)
        } else {
            val teams = storage.savedTeamsListData.orEmpty()
            binding.childViewpager.visibility = View.GONE
            binding.childPager.adapter = ChildTabsPagerAdapter(childFragmentManager, teams.map { it.teamName }.toTypedArray(), type, teams)
            binding.childTabs.setupWithViewPager(binding.childPager)
            binding.childPager.currentItem = index
        }
        binding.childTabs.setTabsFont()
    }

    fun submitSearch(query: String?) {
        searchAdapter?.submitSearch(type, query)
    }

    fun cancelSearch() {
        searchAdapter?.cancelSearch(type)
    }
}
