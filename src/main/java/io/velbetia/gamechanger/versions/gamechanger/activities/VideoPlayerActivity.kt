package io.velbetia.gamechanger.versions.gamechanger.activities

import android.os.Bundle
import io.velbetia.gamechanger.databinding.ActivityVideoPlayerBinding
import io.velbetia.gamechanger.videos2.Videos2Manager

/**
 * Plays the VIDEO_DATA extra in the app's video provider's player, which gets the extras as its
 * arguments.
 */
class VideoPlayerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            val player = Videos2Manager.getInstance(this).videosProvider.playerFragment
            player.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(binding.videoPlayerContainer.id, player).commit()
        }
    }
}
