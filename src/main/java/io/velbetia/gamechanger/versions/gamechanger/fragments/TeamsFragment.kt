/*
 * Hosts a tab bar of sections and shows one ChildTabsFragment at a time in teams_container; each
 * section change replaces that child. The search field sends submits and clears to whichever child
 * is in the container at that moment. The field is shown only for the first two sections.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import com.google.android.material.tabs.TabLayout
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.FragmentTeamsBinding
import io.velbetia.gamechanger.utils.StorageUtil

/**
 * The teams' sections (News, Video, Tables, Matches, Players), each with its child tabs, opened at
 * the section TYPE for the saved team at INDEX: its news category, or its page. The search field
 * searches the News and Video sections.
 */
class TeamsFragment : BaseFragment() {

    private lateinit var binding: FragmentTeamsBinding

    private val current: ChildTabsFragment?
        get() = childFragmentManager.findFragmentById(R.id.teams_container) as? ChildTabsFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTeamsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SECTIONS.forEach { binding.teamsSections.addTab(binding.teamsSections.newTab().setText(it)) }
        binding.teamsSections.setTabsFont()
        // Matching ignores case, so "matches" gives 3. A missing or unknown TYPE gives -1, which
        // becomes 0, the News section.
        val start = SECTIONS.indexOfFirst { it.equals(arguments?.getString("TYPE"), true) }.coerceAtLeast(0)
        // The tab is selected before the listener is added, so this selection does not call
        // showSection. The next line opens the first section explicitly.
        binding.teamsSections.getTabAt(start)?.select()
        // On restore the child fragment manager brings back the previous child, so no new one is
        // added.
        if (savedInstanceState == null) showSection(start, arguments?.getInt("INDEX") ?: 0)
        binding.teamsSections.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Changing sections always starts at index 0.
            override fun onTabSelected(tab: TabLayout.Tab) = showSection(tab.position, 0)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        binding.teamsSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                current?.submitSearch(query)
                // Returning false leaves the SearchView to its default handling.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Clearing the field ends the current child's search.
                if (newText.isEmpty()) current?.cancelSearch()
                return false
            }
        })
    }

    /** The section at this position, at the page of the saved team at this index. */
    private fun showSection(position: Int, index: Int) {
        // Clears a leftover query without submitting it. The resulting empty-text change cancels
        // the outgoing child's search.
        if (binding.teamsSearch.query.isNotEmpty()) binding.teamsSearch.setQuery("", false)
        val type = SECTIONS[position]
        // Shows the search field only for positions 0 and 1, which are News and Video in SECTIONS.
        binding.teamsSearch.visibility = if (position < 2) View.VISIBLE else View.GONE
        val storage = StorageUtil.getInstance(requireContext())
        // News opens the category whose name matches the saved team's news category. Video always
        // opens its first tab. Every other section uses the index as the team's tab.
        val tab = when (type) {
            "News" -> storage.newsCategories.orEmpty().indexOfFirst { it.name == storage.savedTeamsListData?.getOrNull(index)?.newsCategory }
            "Video" -> 0
            else -> index
        }
        // An unmatched news category gives -1, which is raised to 0 here.
        val section = ChildTabsFragment().apply { arguments = bundleOf(MatchCentreTabFragment.TAB_TITLE to type, "INDEX" to tab.coerceAtLeast(0)) }
        childFragmentManager.beginTransaction().replace(R.id.teams_container, section).commit()
    }

    private companion object {
        val SECTIONS = arrayOf("News", "Video", "Tables", "Matches", "Players")
    }
}
