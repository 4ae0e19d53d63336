package io.velbetia.gamechanger.versions.gamechanger.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import io.velbetia.gamechanger.videos2.Videos2Manager

/**
 * Plays a live stream entry (ENTRY_ID, with its playback token K_SESSION and the customer's session
 * IZ_SESSION) in the video provider's player.
 */
class LiveVideoPlayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val player = Videos2Manager.getInstance(this).videosProvider.playerFragment
            player.arguments = bundleOf(
                "CONTENT_ID" to intent.getStringExtra("ENTRY_ID"),
                "TOKEN" to intent.getStringExtra("K_SESSION"),
                "SESSION" to intent.getStringExtra("IZ_SESSION"),
                "MEDIA_TYPE" to "video"
            )
            supportFragmentManager.beginTransaction().replace(android.R.id.content, player).commit()
        }
    }
}
