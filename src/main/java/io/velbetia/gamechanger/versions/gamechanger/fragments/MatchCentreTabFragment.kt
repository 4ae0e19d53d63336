/*
 * Turns the current fixture and squad into text rows for one match centre tab's list, with the tab
 * title argument choosing the kind of rows. At view creation both values come from the host
 * activity when it has them, otherwise from the arguments. After that, each local broadcast
 * replaces both and redraws. The receiver is registered in onViewCreated and unregistered in
 * onDestroyView, so updates arrive only while the view exists.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.MatchCentreTabBinding
import io.velbetia.gamechanger.models.Player
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.versions.gamechanger.activities.MatchCentreActivity

/**
 * A match centre tab over the fixture and squad its arguments carry, redrawn on each
 * "match-centre-update": "Min by min" lists the commentary, "Lineups" each side's line-up (the
 * club's squad while its line-up is not out) and "Stats" each statistic as home, name, away.
 */
class MatchCentreTabFragment : Fragment() {

    private lateinit var binding: MatchCentreTabBinding
    private var fixture: Fixture? = null
    private var squad: List<Player>? = null

    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without these extras sets both fields to null. render then returns
            // early, and the rows drawn earlier stay on screen.
            fixture = intent.getSerializableExtra("FIXTURE_DATA") as Fixture?
            @Suppress("UNCHECKED_CAST")
            squad = intent.getSerializableExtra("MATCH_CENTRE_SQUAD_LIST") as List<Player>?
            render()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MatchCentreTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * A page made after the match centre's first render starts from the host's latest fixture and
     * squad; the arguments hold those of the first render.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val host = activity as? MatchCentreActivity
        // A host value is used whenever it is non-null. The arguments serve only as a fallback.
        fixture = host?.fixture ?: requireArguments().getSerializable("MATCH_CENTRE_FIXTURE") as Fixture?
        squad = host?.squadList ?: requireArguments().getSerializable("MATCH_CENTRE_SQUAD_LIST") as List<Player>?
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateReceiver, IntentFilter("match-centre-update"))
        render()
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateReceiver)
        super.onDestroyView()
    }

    private fun render() {
        // With no fixture nothing is redrawn, and the list keeps whatever adapter it had.
        val f = fixture ?: return
        val teams = f.teamData.orEmpty()
        val lines = when (requireArguments().getString(TAB_TITLE)) {
            "Min by min" -> f.commentary.orEmpty().map { "${it.minute}'  ${it.comment}" }
            "Lineups" -> teams.flatMapIndexed { i, team ->
                val clubSide = (f.homeOrAway == "Home") == (i == 0)
                // A published line-up wins. The squad fills in only for the club's side, so the
                // other side, with no line-up, shows just its name.
                listOf(team.teamName) + (team.lineUp ?: squad?.takeIf { clubSide }).orEmpty()
                    .map { "${it.shirtNumber}  ${it.firstName} ${it.lastName}" }
            }
            else -> {
                val home = teams.getOrNull(0)?.stats.orEmpty()
                val away = teams.getOrNull(1)?.stats.orEmpty()
                // Rows follow the home stats' keys, so a stat only the away side has is left out,
                // and a missing away value prints as empty. For example, home {Shots=5} and away
                // {Shots=3} give "5    Shots    3".
                home.keys.map { "${home[it]}    $it    ${away[it].orEmpty()}" }
            }
        }
        binding.matchCentreTabList.adapter = ArrayAdapter(requireContext(), R.layout.match_centre_tab_row, lines)
        // Shows the empty placeholder when there are no rows, for example when the match has no
        // commentary yet.
        binding.matchCentreTabEmpty.visibility = if (lines.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        const val TAB_TITLE = "TAB_TITLE"
    }
}
