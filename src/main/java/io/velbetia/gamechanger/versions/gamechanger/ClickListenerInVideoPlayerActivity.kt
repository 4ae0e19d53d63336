/*
 * Receives the video list's callbacks for an activity: a section's "view all", a video click and a
 * sponsor link click all arrive here and do nothing.
 */
package io.velbetia.gamechanger.versions.gamechanger

import android.app.Activity
import android.view.View
import io.velbetia.gamechanger.models.stream_amg_video.StreamAMGVideoData
import io.velbetia.gamechanger.models.stream_amg_video.VideoSection
import io.velbetia.gamechanger.versions.gamechanger.news_tv.tv.VideoAdapter

class ClickListenerInVideoPlayerActivity(private val owner: Activity) : VideoAdapter.VideoListListener {

    override fun onVideoSectionViewAll(section: VideoSection) {
    }

    override fun onVideoItemClicked(v: View, video: StreamAMGVideoData) {
    }

    override fun SponsorClicked(link: String) {
    }


}
