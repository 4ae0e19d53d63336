/*
 * Collects a home score and an away score for the match in the FIXTURE extra and returns them as a
 * ScorePrediction. The heading names both teams. Submitting puts the match ID and the two numbers
 * into the result intent, along with a requestCode extra of 77, and then closes the screen.
 */
package io.velbetia.gamechanger.versions.gamechanger.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.ActivityScorePredictorBinding
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.models.match_centre.ScorePrediction

/**
 * Asks for the user's score prediction for a match (extra FIXTURE) and returns it as PREDICTION,
 * with request code 77.
 */
class ScorePredictorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityScorePredictorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val fixture = intent.getSerializableExtra("FIXTURE") as Fixture
        binding.predictorMatch.text = getString(R.string.aggregated_match_title, fixture.homeTeamName, fixture.awayTeamName)
        binding.predictorSubmit.setOnClickListener {
            // Blank or non-numeric input counts as 0, so entering only 2 for the home side gives
            // 2-0.
            val prediction = ScorePrediction(fixture.matchID, binding.predictorHome.text.toString().toIntOrNull() ?: 0,
                binding.predictorAway.text.toString().toIntOrNull() ?: 0)
            // The 77 travels as an extra inside the result data; it is separate from the request
            // code the caller used to start this activity.
            setResult(RESULT_OK, Intent().putExtra("requestCode", 77).putExtra("PREDICTION", prediction))
            finish()
        }
    }
}
