package io.velbetia.gamechanger.videos2.ui.fragments

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.auth.LoginManager
import io.velbetia.gamechanger.versions.gamechanger.activities.VideoPlayerActivity
import io.velbetia.gamechanger.videos2.Videos2Manager
import io.velbetia.gamechanger.videos2.VideosProvider
import io.velbetia.gamechanger.videos2.models.Videos2Config
import io.velbetia.gamechanger.videos2.models.Videos2Data
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2LatestAdapter
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2LatestCarouselAdapter
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2LiveAdapter
import org.json.JSONObject

/**
 * A page of the Videos tab. Its rows' requests go the same way on every page: a video or a live
 * stream opens the player screen, live audio plays in the provider's audio player, a signed-out user
 * is sent to sign in, and a stream the user may not watch says so.
 */
abstract class Videos2PageFragment : Fragment(), Videos2LatestAdapter.ClickListener, Videos2LiveAdapter.ClickListener,
    Videos2LatestCarouselAdapter.ClickListener {

    protected val provider: VideosProvider
        get() = Videos2Manager.getInstance(requireContext()).videosProvider

    /** The page's tab was tapped again. */
    open fun onTabReselected() {}

    /** Runs with the videos config once the view is there, loading the config first when the provider has none. */
    protected fun withConfig(action: (Videos2Config) -> Unit) {
        provider.config?.let { return action(it) }
        provider.init(requireActivity(), object : VideosProvider.VideosInitCallback {
            override fun initCategories() {}
            override fun initSuccess(config: Videos2Config?) {
                if (config != null && view != null) action(config)
            }
            override fun initError() {}
        })
    }

    override fun onVideoClicked(video: Videos2Data) = onVideoClicked(video, null)

    override fun onVideoClicked(video: Videos2Data, relatedVideos: List<Videos2Data>?) =
        provider.onVideoClicked(requireActivity(), video, relatedVideos)

    override fun onWatch(data: Videos2Data, contentID: String?, token: String?) {
        startActivity(Intent(requireContext(), VideoPlayerActivity::class.java)
            .putExtra("VIDEO_DATA", data).putExtra("CONTENT_ID", contentID).putExtra("TOKEN", token))
    }

    /** StreamAMG's audio player takes the entry and its session key; Streamline's the media type. */
    override fun onListen(data: Videos2Data, contentID: String?, token: String?) =
        if (data.streamAMGLiveEvent != null) provider.startLiveAudio(requireActivity(), data, contentID, token)
        else provider.startLiveAudio(requireActivity(), data, token, "audio")

    override fun onError(data: Videos2Data?, error: JSONObject?) {
        if (!LoginManager.getInstance(requireContext()).authMethod.isUserLoggedIn) return showLogin()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.videos2_not_available)
            .setMessage(error?.optString("detail")?.ifEmpty { null } ?: getString(R.string.videos2_no_access))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun showLogin() = (requireActivity() as MainActivity).goToAccountTab()

    override fun goToLiveTab() = (requireActivity() as MainActivity).goToVideos2Tab(Videos2TabFragments.LIVE.name)

    override fun onWatchLive(data: Videos2Data, contentID: String?, token: String?) = onWatch(data, contentID, token)

    override fun onListenLive(data: Videos2Data, contentID: String?, token: String?) = onListen(data, contentID, token)

    override fun onLiveError(error: JSONObject?) = onError(null, error)
}
