package io.velbetia.gamechanger.versions.ffc.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.FragmentFixturesBinding
import io.velbetia.gamechanger.models.Season
import io.velbetia.gamechanger.models.Team
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.models.retrofitresponses.SeasonsResponse
import io.velbetia.gamechanger.retrofit.RetrofitApiManager
import io.velbetia.gamechanger.retrofit.interfaces.GamechangerEndpoints
import io.velbetia.gamechanger.utils.DateUtil
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.gamechanger.activities.MatchCentreActivity
import io.velbetia.gamechanger.versions.gamechanger.adapters.FixturesAdapter
import io.velbetia.gamechanger.viewmodels.FixturesViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.time.Year

/**
 * The fixtures screen: a team's fixtures and results for the season picked from the seasons list
 * (the TEAM argument, else the first team shown in the app). Given a MATCH_CENTRE_FIXTURE instead
 * it is the match centre's "Today's Games": every team's fixtures of that season played today.
 * A fixture opens the match centre.
 */
class FFC_FixturesFragment : Fragment(), FixturesAdapter.OnClickListener {

    private lateinit var binding: FragmentFixturesBinding
    private lateinit var model: FixturesViewModel
    private var todayOnly = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFixturesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val matchFixture = arguments?.getSerializable("MATCH_CENTRE_FIXTURE") as Fixture?
        todayOnly = matchFixture != null
        val team = arguments?.getSerializable("TEAM") as Team?
            ?: StorageUtil.getInstance(requireContext()).savedTeamsListData?.firstOrNull { it.showInApp != false }
        model = FixturesViewModel(requireActivity().application, if (todayOnly) null else team?.teamID)
        binding.fixturesRecycler.layoutManager = LinearLayoutManager(context)
        model.fixturesResponse.observe(viewLifecycleOwner) { showFixtures(it?.body) }
        if (matchFixture != null) {
            binding.fixturesSeasons.visibility = View.GONE
            load(matchFixture.seasonID)
        } else {
            getSeasons()
        }
    }

    private fun load(seasonID: String?) {
        binding.fixturesProgress.visibility = View.VISIBLE
        model.getFixtures(seasonID)
    }

    /**
     * Fills the seasons list, picks the selected season (the first listed when it is not there)
     * and loads it; picking another season loads that one.
     */
    private fun getSeasons() {
        RetrofitApiManager.getInstance(requireContext()).getGamechangerAPI(getString(R.string.base_api_url))!!
            .create(GamechangerEndpoints::class.java).getSeasons().enqueue(object : Callback<SeasonsResponse> {
                override fun onResponse(call: Call<SeasonsResponse>, response: Response<SeasonsResponse>) {
                    if (view == null) return
                    val seasons: List<Season> = response.body()?.body.orEmpty()
                    val initial = seasons.indexOfFirst { it.seasonID == selectedSeason }.coerceAtLeast(0)
                    selectedSeason = seasons.getOrNull(initial)?.seasonID ?: selectedSeason
                    binding.fixturesSeasons.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, seasons.map { it.seasonName })
                    binding.fixturesSeasons.setSelection(initial, false)
                    binding.fixturesSeasons.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            if (seasons[position].seasonID != selectedSeason) {
                                selectedSeason = seasons[position].seasonID
                                load(selectedSeason)
                            }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                    }
                    load(selectedSeason)
                }

                override fun onFailure(call: Call<SeasonsResponse>, t: Throwable) {
                    if (view != null) load(selectedSeason)
                }
            })
    }

    /**
     * PreMatch, Postponed and Abandoned fixtures are upcoming, any other period is a result.
     */
    private fun showFixtures(fixtures: List<Fixture>?) {
        val adapter = FixturesAdapter(requireContext(), this)
        for (fixture in fixtures.orEmpty()) {
            if (fixture.period == null || (todayOnly && !DateUtil.matchIsToday(context, fixture.kickOffUTC))) continue
            if (fixture.period in listOf("PreMatch", "Postponed", "Abandoned")) adapter.addFixture(fixture) else adapter.addResult(fixture)
        }
        binding.fixturesRecycler.adapter = adapter
        binding.fixturesProgress.visibility = View.GONE
        binding.fixturesEmpty.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    /**
     * The match centre opens unless it is hidden for the app or the fixture is postponed or
     * abandoned; it fetches the match's full data, which the list's fixture does not carry.
     */
    override fun MatchCentre(fixture: Fixture) {
        if (!fixture.hideAppMatchCentre && fixture.period != "Postponed" && fixture.period != "Abandoned") {
            startActivity(Intent(activity, MatchCentreActivity::class.java)
                .putExtra("FIXTURE_DATA", fixture).putExtra("REQUIRES_FIXTURE_DATA", true))
        }
    }

    companion object {
        /** The season the fixtures screen shows, the current year's until another is picked. */
        @JvmStatic
        var selectedSeason: String? = Year.now().value.toString()
    }
}
