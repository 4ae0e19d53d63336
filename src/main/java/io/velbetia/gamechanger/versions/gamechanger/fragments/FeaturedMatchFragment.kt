/*
 * Shows the featured fixture as plain text in a single TextView built in code. Callers set the
 * text through updateMatchData.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.models.match_centre.Fixture

/** The featured match: its sides, or that the season has ended when there is none. */
class FeaturedMatchFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { id = R.id.featured_match_text }

    /**
     * Does nothing when the view does not exist, because the view cast gives null.
     */
    fun updateMatchData(fixture: Fixture?, live: Boolean, seasonEnded: Boolean) {
        (view as? TextView)?.text = when {
            // A fixture takes precedence over seasonEnded. With neither, the text is cleared.
            fixture != null -> "${fixture.homeTeamName} v ${fixture.awayTeamName}"
            seasonEnded -> getString(R.string.featured_match_season_ended)
            else -> null
        }
    }
}
