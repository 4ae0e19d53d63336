/*
 * Opens the system share sheet with one line of text about the match in the FIXTURE extra, then
 * closes at once. The activity never shows a layout of its own.
 */
package io.velbetia.gamechanger.versions.gamechanger.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.utils.StorageUtil

/**
 * Shares a match (extra FIXTURE), with the user's score prediction for it when there is one,
 * through the share sheet.
 */
class ShareDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fixture = intent.getSerializableExtra("FIXTURE") as Fixture
        // Takes the last stored prediction for this match, so a later prediction wins over earlier
        // ones; when none is stored, the result is null.
        val prediction = StorageUtil.getInstance(this).getScorePredictions()?.lastOrNull { it.matchID == fixture.matchID }
        val text = if (prediction == null) {
            // Without a prediction, only the match title is shared. With one, home Rovers and away
            // City predicted 2-1 gives Rovers 2 - 1 City.
            getString(R.string.aggregated_match_title, fixture.homeTeamName, fixture.awayTeamName)
        } else {
            "${fixture.homeTeamName} ${prediction.homePrediction} - ${prediction.awayPrediction} ${fixture.awayTeamName}"
        }
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
        // Finishing right after starting the chooser leaves only the chooser on screen.
        finish()
    }
}
