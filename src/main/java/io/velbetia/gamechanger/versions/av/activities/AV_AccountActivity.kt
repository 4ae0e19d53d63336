/*
 * Shows the account fragment inside this activity's own layout, with a back control that closes
 * the activity.
 */
package io.velbetia.gamechanger.versions.av.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.AvAccountActivityBinding
import io.velbetia.gamechanger.versions.gamechanger.fragments.AccountFragmentNew

/** The account screen on its own, with a back button. */
class AV_AccountActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = AvAccountActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.avAccountBack.setOnClickListener { finish() }
        // Runs only on first creation. After recreation the fragment manager restores the fragment
        // it already holds, and replacing it again would swap in a fresh fragment and lose the
        // restored one's state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.av_account_container, AccountFragmentNew()).commit()
        }
    }
}
