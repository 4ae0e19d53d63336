package io.velbetia.gamechanger.versions.gamechanger.activities

import android.os.Bundle
import io.velbetia.gamechanger.databinding.ActivityVideoPlayerBinding
import io.velbetia.gamechanger.models.stream_amg_video.StreamAMGVideoData
import io.velbetia.gamechanger.versions.gamechanger.general.BaseActivity
import io.velbetia.gamechanger.videos2.Videos2Manager
import io.velbetia.gamechanger.videos2.models.Videos2Data

/**
 * The player screen: plays what its extras name in the video provider's player, which gets them as
 * its arguments. VIDEO_DATA is a video (a Videos2Data, or a StreamAMG feed's video); a live stream
 * entry comes as ENTRY_ID with its playback token K_SESSION and the customer's session IZ_SESSION;
 * VIDEO_ID names a video by its ID.
 */
class VideoPlayerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            val player = Videos2Manager.getInstance(this).videosProvider.playerFragment
            val arguments = intent.extras ?: Bundle()
            (arguments.getSerializable("VIDEO_DATA") as? StreamAMGVideoData)?.let { arguments.putSerializable("VIDEO_DATA", Videos2Data(it)) }
            intent.getStringExtra("ENTRY_ID")?.let { arguments.putString("CONTENT_ID", it); arguments.putString("MEDIA_TYPE", "video") }
            intent.getStringExtra("K_SESSION")?.let { arguments.putString("TOKEN", it) }
            intent.getStringExtra("IZ_SESSION")?.let { arguments.putString("SESSION", it) }
            intent.getStringExtra("VIDEO_ID")?.let { arguments.putString("CONTENT_ID", it) }
            player.arguments = arguments
            supportFragmentManager.beginTransaction().replace(binding.videoPlayerContainer.id, player).commit()
        }
    }
}
