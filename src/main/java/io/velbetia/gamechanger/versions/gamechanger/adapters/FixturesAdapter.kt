package io.velbetia.gamechanger.versions.gamechanger.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.utils.DateUtil

/**
 * A team's upcoming fixtures, then its results. A row shows the kick-off, competition and both
 * sides, with "v" (or the postponement) between them for a fixture and the score and status for a
 * result; tapping a row asks the listener for the match centre.
 */
class FixturesAdapter(private val context: Context, private val listener: OnClickListener) :
    RecyclerView.Adapter<FixturesAdapter.FixtureViewHolder>() {

    private val fixtures = mutableListOf<Fixture>()
    private val results = mutableListOf<Fixture>()

    fun addFixture(fixture: Fixture) {
        fixtures.add(fixture)
        notifyDataSetChanged()
    }

    fun addResult(fixture: Fixture) {
        results.add(fixture)
        notifyDataSetChanged()
    }

    override fun getItemCount() = fixtures.size + results.size

    override fun getItemViewType(position: Int) = if (position < fixtures.size) TYPE_FIXTURE else TYPE_RESULT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FixtureViewHolder(LayoutInflater.from(context)
        .inflate(if (viewType == TYPE_FIXTURE) R.layout.fixture_match_option_1 else R.layout.fixture_result_option_1, parent, false))

    override fun onBindViewHolder(holder: FixtureViewHolder, position: Int) {
        val isFixture = position < fixtures.size
        val fixture = if (isFixture) fixtures[position] else results[position - fixtures.size]
        holder.date.text = fixture.kickOffTime_Custom ?: DateUtil.formatFixtureDate(context, fixture.kickOffUTC, fixture.kickOffTZ)
        holder.competition.text = fixture.competitionName
        holder.homeTeam.text = fixture.homeTeamName
        holder.awayTeam.text = fixture.awayTeamName
        holder.status.text = when {
            isFixture -> if (fixture.period == "PreMatch") "v" else fixture.period.uppercase()
            else -> "${fixture.teamData?.getOrNull(0)?.score} - ${fixture.teamData?.getOrNull(1)?.score} " +
                when (fixture.period) { "FullTime" -> "FT"; "HalfTime" -> "HT"; "Cancelled" -> "CANCELLED"; else -> "LIVE" }
        }
        holder.itemView.setOnClickListener { listener.MatchCentre(fixture) }
    }

    class FixtureViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(R.id.fixture_date)
        val competition: TextView = view.findViewById(R.id.fixture_competition)
        val homeTeam: TextView = view.findViewById(R.id.fixture_home_team)
        val awayTeam: TextView = view.findViewById(R.id.fixture_away_team)
        val status: TextView = view.findViewById(R.id.fixture_status)
    }

    /**
     * What a fixture row or widget can ask for. Hosts act on the match centre and leave the rest
     * as they need them.
     */
    interface OnClickListener {
        fun MatchCentre(fixture: Fixture)
        fun MatchStarted(fixture: Fixture) {}
        fun Watch(fixture: Fixture) {}
        fun Listen(fixture: Fixture) {}
        fun Buy(buyURL: String) {}
        fun Packages(packageUrl: String) {}
        fun SponsorClicked(sponsorURL: String) {}
        fun EcalOpen(how: String) {}
        fun Login() {}
    }

    companion object {
        private const val TYPE_FIXTURE = 0
        private const val TYPE_RESULT = 1
    }
}
