/*
 * A CountDownTimer that ticks every second. On each tick it writes the remaining days, hours,
 * minutes and seconds into the fixtures fragment's fields and its countdown text. When it
 * finishes, it calls setLiveState.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments

import android.os.CountDownTimer
import android.widget.TextView
import io.velbetia.gamechanger.R
import java.util.concurrent.TimeUnit

/**
 * Counts a fixtures page down to kick-off, every second, and puts it in the live state then.
 */
class MatchCountdownTimer(millisUntilKickOff: Long, private val fragment: AggregatedFixturesFragment.TeamFixturesFragment) :
    CountDownTimer(millisUntilKickOff, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // Each unit is taken modulo the next larger one. For example, 90,061,000 ms left gives 1
        // day, 1 hour, 1 minute and 1 second.
        fragment.daysUntil = TimeUnit.MILLISECONDS.toDays(millisUntilFinished)
        fragment.hoursUntil = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 24
        fragment.minutesUntil = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60
        fragment.secondsUntil = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
        // The fields are updated even after the fragment's view is gone. Only the text update is
        // skipped.
        val view = fragment.view ?: return
        view.findViewById<TextView>(R.id.countdown_text)!!.text = view.context.getString(R.string.aggregated_countdown,
            fragment.daysUntil, fragment.hoursUntil, fragment.minutesUntil, fragment.secondsUntil)
    }

    override fun onFinish() {
        fragment.setLiveState()
    }
}
