/*
 * Shows one video from the fragment's arguments in a StreamAMG PlayKit player. onViewCreated reads
 * the server settings and arguments, then checkVideoEntitlements picks a path. A token or content
 * id passed in loads at once. Otherwise a free video loads by its entry id, and a paid one asks
 * the videos provider for a token for a logged-in user, whose success callback loads it.
 * setupPlaykit builds the player at most once per view and onDestroyView releases it. The public
 * control methods do nothing until a player exists.
 */
package io.velbetia.gamechanger.videos2.stream_amg;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.streamamg.amg_playkit.AMGPlayKit;
import com.streamamg.amg_playkit.constants.AMGMediaType;
import com.streamamg.amg_playkit.constants.AMGPlayKitPlayState;
import com.streamamg.amg_playkit.interfaces.AMGPlayKitListener;
import com.streamamg.amg_playkit.models.AMGPlayKitError;
import com.streamamg.amg_playkit.models.AMGPlayKitState;
import com.streamamg.paymentsdk.models.CurrentCustomerSession;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.auth.LoginManager;
import io.velbetia.gamechanger.databinding.Videos2StreamamgPlayerContainerBinding;
import io.velbetia.gamechanger.utils.VideoUtil;
import io.velbetia.gamechanger.videos2.Videos2Manager;
import io.velbetia.gamechanger.videos2.VideosProvider;
import io.velbetia.gamechanger.videos2.models.Videos2Data;
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2PlayerFragment;

import org.json.JSONObject;

public class StreamAMGPlayerFragment extends Videos2PlayerFragment implements AMGPlayKitListener
        , VideosProvider.VideoTokenCallback {

    private static final String TAG = "StreamAMGPlayerFragment";

    private Videos2StreamamgPlayerContainerBinding binding;

    /**
     * Set in onViewCreated, so getVideoUrl and the entitlement check need the view to have been
     * created first.
     */
    private Context mContext;

    private View view;
    private String serverUrl;
    private String partnerId;

    private AMGPlayKit playKit;

    private Videos2Data videoData;
    private String contentID;
    private String kSession;
    private boolean livePlayer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = Videos2StreamamgPlayerContainerBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated: ");
        mContext = getContext();
        serverUrl = mContext.getString(R.string.stream_amg_server_url);
        partnerId = mContext.getString(R.string.stream_amg_partner_id);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // All four argument keys are optional. With no arguments bundle at all, no entitlement
            // check runs and no player is ever set up.
            videoData = (Videos2Data) bundle.getSerializable("VIDEO_DATA");
            contentID = bundle.getString("CONTENT_ID", null);
            kSession = bundle.getString("TOKEN", null);
            livePlayer = bundle.getBoolean("LIVE_PLAYER", false);
            checkVideoEntitlements(videoData);
        }
    }

    /**
     * Builds the HLS manifest URL from the partner id, the video's entry id and, only when a token
     * is held, a ks query parameter. With partner id P it yields a path of
     * p/P/sp/P00/playManifest/entryId/{entryId}/format/applehttp/protocol/https/a.m3u8.
     */
    public String getVideoUrl() {
        // https://open.http.mp.streamamg.com/p/{partnerId}/sp/{partnerId}00/playManifest/entryId/{entryId}/format/applehttp/protocol/https/a.m3u8?ks={kalturaSessionKey}
        Uri.Builder baseUriBuilder = new Uri.Builder();
        // The scheme and host go in as one already-encoded path string, so the builder does not
        // parse or re-encode them. Each appended segment then follows after a slash.
        baseUriBuilder.encodedPath("https://open.http.mp.streamamg.com");
        baseUriBuilder.appendEncodedPath("p/" + mContext.getString(R.string.stream_amg_partner_id));
        baseUriBuilder.appendEncodedPath("sp/" + mContext.getString(R.string.stream_amg_partner_id) + "00");
        baseUriBuilder.appendEncodedPath("playManifest/entryId/" +
                videoData.getStreamAmgVideoData().getMediaData().getEntryId());
        baseUriBuilder.appendEncodedPath("format/applehttp/protocol/https/a.m3u8");
        if (kSession != null) {
            baseUriBuilder.appendQueryParameter("ks", kSession);
        }

        return baseUriBuilder.build().toString();
    }

    public void playerResume() {
        if (playKit != null) {
            playKit.playerResume();
        }
    }

    public void playerPause() {
        if (playKit != null) {
            playKit.playerPause();
        }
    }

    public void startPiP() {
        super.startPiP();
    }

    public void endPiP() {
        super.endPiP();
    }

    /**
     * Converts the player's millisecond playhead to whole seconds by integer division, so 90500 ms
     * gives 90. With no player it returns the superclass value.
     */
    public long currentPosition() {
        if (playKit != null) {
            return playKit.getCurrentPlayHeadPosition() / 1000L;
        }
        return super.currentPosition();
    }

    /**
     * Forwards the value to the player unchanged. Before setup it is a no-op.
     */
    public void playerScrub(long time) {
        if (playKit != null) {
            playKit.scrub(time);
        }
    }


    // private methods

    private void checkVideoEntitlements(Videos2Data videoData) {
        Log.d(TAG, "checkVideoEntitlements: 1");
        // Tests the field rather than the parameter. Both hold the same value when called from
        // onViewCreated.
        if (this.videoData != null) {
            // A token or content id from the caller bypasses the free or paid lookup entirely.
            // contentID is passed on as given.
            if ((kSession != null ) || (contentID != null)) {
                Log.d(TAG, "checkVideoEntitlements: 2");
                setupPlaykit(contentID, kSession);
            } else {
                Log.d(TAG, "checkVideoEntitlements: 3");
                CurrentCustomerSession customerSession =
                        LoginManager.getInstance(mContext).getAuthMethod().getCurrentCustomerSession();
                if (videoData.getStreamAmgVideoData() != null) {
                    // Only the exact status string "free" loads the video without a token. Any
                    // other value takes the paid path.
                    String fee = VideoUtil.getVideoStatus(mContext, videoData.getStreamAmgVideoData(), customerSession);
                    if (fee.equals("free")) {
                        Log.d(TAG, "checkVideoEntitlements: FREE");
                        setupPlaykit(videoData.getStreamAmgVideoData().getMediaData().getEntryId(), null);
                    } else {
                        Log.d(TAG, "checkVideoEntitlements: NOT FREE");
                        // A user who is not logged in on a paid video gets no player and no
                        // request.
                        if (LoginManager.getInstance(mContext).getAuthMethod().isUserLoggedIn()) {
                            // The answer arrives later through VideoTokenSuccess or
                            // VideoTokenError on this fragment.
                            Videos2Manager.getInstance(mContext).getVideosProvider().getVideoToken(
                                    getActivity(), videoData.getId(), this, null
                            );
                        }
                    }
                }
            }
        }
    }

    private void setupPlaykit(String contentId, String ks) {
        Log.d(TAG, "setupPlaykit: ");
        // The null check makes setup run at most once per view, so a later token result cannot
        // reload the player.
        if (playKit == null) {
            playKit = binding.playkit;
            // The player is created, then given its listener, then asked to load, so the listener
            // is registered before loading begins. partnerId must be a decimal integer string or
            // Integer.valueOf throws NumberFormatException.
            playKit.createPlayer(mContext, null);
            playKit.setListener(this);
            playKit.loadMedia(serverUrl, Integer.valueOf(partnerId), contentId, ks, "title", AMGMediaType.VOD);
            // A live player is forced fullscreen and its fullscreen button is hidden, so the user
            // cannot leave fullscreen. Otherwise the orientation sensor is started.
            if (livePlayer) {
                playKit.setFullScreen(true);
                playKit.getControlsView().fullScreenButton.setVisibility(View.GONE);
            } else {
                playKit.initialiseSensor(getActivity(), true);
            }
        }
    }


    // Lifecycle

    @Override
    public void onResume() {
        super.onResume();
        if (playKit != null) {
            // Playback resumes on return only when the player reports the paused state. Other
            // states are left alone.
            if (playKit.playState().equals(AMGPlayKitPlayState.paused)) {
                playKit.playerResume();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the player with the view it plays in, so a view made again (back from the back
        // stack) sets up its own. playKit stays null if setup never ran.
        if (playKit != null) {
            playKit.destroyPlayer();
            playKit = null;
        }
        super.onDestroyView();
    }


    // AMGPlayKitListener interface

    @Override
    public void playEventOccurred(AMGPlayKitState playKitState) {

    }

    /**
     * Player errors reach this fragment but change nothing, so a failed load leaves the view as it
     * was.
     */
    @Override
    public void errorOccurred(AMGPlayKitError playKitError) {

    }

    @Override
    public void stopEventOccurred(AMGPlayKitState playKitState) {

    }

    @Override
    public void loadChangeStateOccurred(AMGPlayKitState playKitState) {

    }

    @Override
    public void durationChangeOccurred(AMGPlayKitState playKitState) {

    }


    // Callbacks interface

    @Override
    public void VideoTokenSuccess(String token, String videoId, String message) {
        // Loads by the entry id held in videoData, not the callback's videoId. If a player already
        // exists, setupPlaykit's guard makes this call do nothing.
        setupPlaykit(videoData.getStreamAmgVideoData().getMediaData().getEntryId(), token);
    }

    /**
     * A token failure sets up no player, so the paid video stays unloaded.
     */
    @Override
    public void VideoTokenError(String message, JSONObject errorBody) {

    }
}
