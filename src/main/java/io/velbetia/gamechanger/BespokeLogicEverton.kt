/*
 * Supplies the match-centre activity class and table fragment, and builds the video player's
 * related-videos list. One new adapter is filled in two passes, first the feed's first section and
 * then the feed's own items, with a separate cap and header for each.
 */
package io.velbetia.gamechanger

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.velbetia.gamechanger.models.stream_amg_video.StreamAMGVideoData
import io.velbetia.gamechanger.models.stream_amg_video.VideoFeed
import io.velbetia.gamechanger.versions.gamechanger.ClickListenerInVideoPlayerActivity
import io.velbetia.gamechanger.versions.gamechanger.activities.MatchCentreActivity
import io.velbetia.gamechanger.versions.gamechanger.news_tv.tv.VideoAdapter
import io.velbetia.gamechanger.versions.shared.utils.FragmentGetter

object BespokeLogicEverton {

  val matchCentreActivityClass: Class<*>
    get() = MatchCentreActivity::class.java

  val tableFragment: Fragment
    get() = FragmentGetter.tableFragment

  /**
   * Fills the adapter with up to [max] videos from the first section and, separately, up to [max]
   * videos from the feed's own items, skipping the video currently playing.
   */
  fun videoPlayerActivityAddVideosToAdapter(owner: Activity, TAG: String, mRecyclerView: RecyclerView, videoData: StreamAMGVideoData, videoFeed: VideoFeed, max: Int) {
    // A fresh adapter is set on every call, so any earlier list is discarded.
    val adapter = VideoAdapter(owner.applicationContext, ClickListenerInVideoPlayerActivity(owner), null)
    mRecyclerView.adapter = adapter

    // Skipped when there are no sections; a null or empty first section adds a placeholder
    // instead.
    videoFeed.sections?.firstOrNull()?.let { section ->
      if (section.itemData.isNullOrEmpty()) {
        if (adapter.itemCount == 0) {
          adapter.addEmptySection()
        }
      } else {
        if (owner.applicationContext.resources.getBoolean(R.bool.videosHeaderEnabled)) {
          adapter.addHeader("Related Videos")
        }
        var sectionAdded = 0
        for (v in section.itemData ?: emptyList()) {
          if (sectionAdded >= max) break
          // The playing video is skipped without being counted: with max 3 and five items that
          // include it, the first three others are added.
          if (videoData.id != v?.id) { adapter.addItem(v); sectionAdded++ }
        }
      }
    }

    // This counter is separate from sectionAdded, so the two passes together may add up to 2 × max
    // videos. A null itemData adds nothing, while an empty one adds a placeholder.
    var added = 0
    videoFeed.itemData?.let { feedItemData ->
      if (feedItemData.isNullOrEmpty()) {
        adapter.addEmptySection()
      } else {
        if (owner.applicationContext.resources.getBoolean(R.bool.videosHeaderEnabled)) {
          adapter.addHeader("Related Videos")
        }
        for (v in feedItemData) {
          if (added >= max) break
          if (videoData.id != v?.id) { adapter.addItem(v); added++ }
        }
      }
    }

  }
}
