/*
 * Plays one Streamline item in an AMG PlayKit player. onCreate reads what to play from the
 * arguments. onViewCreated creates the player and runs the entitlement check, which plays at once,
 * shows a sign-in message, or asks the provider for a token that comes back through
 * VideoTokenSuccess or VideoTokenError. The binding is null outside the view's life, and the token
 * callbacks test it before touching the view.
 */
package io.velbetia.gamechanger.videos2.streamline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.streamamg.amg_playkit.AMGPlayKit;
import com.streamamg.amg_playkit.constants.AMGMediaType;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.auth.LoginManager;
import io.velbetia.gamechanger.databinding.Videos2StreamlinePlayerBinding;
import io.velbetia.gamechanger.videos2.Videos2Manager;
import io.velbetia.gamechanger.videos2.VideosProvider;
import io.velbetia.gamechanger.videos2.models.Videos2Data;
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2PlayerFragment;

import org.json.JSONObject;

/**
 * Plays a Streamline video or audio feed in the player: what it plays and the playback it was given
 * (content, playback ID, media type, token and session). Content with public playback that the user
 * may watch plays at once; signed playback needs a token from the session check, which only a
 * signed-in user asks for.
 */
public class StreamlinePlayerFragment extends Videos2PlayerFragment implements VideosProvider.VideoTokenCallback {

    private Videos2StreamlinePlayerBinding binding;
    private AMGPlayKit playKit;
    private Videos2Data videoData;
    private String contentID;
    private String playbackID;
    private String mediaType;
    private String token;
    private String session;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read first because the content and playback ID defaults come from it; without
            // arguments every field stays null.
            videoData = (Videos2Data) bundle.getSerializable("VIDEO_DATA");
            contentID = bundle.getString("CONTENT_ID", videoData == null ? null : videoData.getId());
            playbackID = bundle.getString("PLAYBACK_ID", videoData == null ? null : videoData.getPlaybackId());
            mediaType = bundle.getString("MEDIA_TYPE");
            token = bundle.getString("TOKEN");
            session = bundle.getString("SESSION");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = Videos2StreamlinePlayerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (videoData != null) {
            binding.title.setText(videoData.getTitle());
        }
        playKit = binding.playkit;
        // The player must exist before checkEntitlements, since any path may call play() straight
        // away.
        playKit.createPlayer(requireContext(), null);
        checkEntitlements();
    }

    /** A token given, or only a content ID, plays as given; else the content's policy and entitlements decide. */
    private void checkEntitlements() {
        // A ready token, or no video to check against, skips the check entirely.
        if (token != null || videoData == null) {
            play();
            return;
        }
        VideosProvider provider = Videos2Manager.getInstance(requireContext()).getVideosProvider();
        // Only content whose policy is not signed and that the user is entitled to plays here.
        // E.g. policy "public" with entitlement plays, while "signed" always needs a token, even
        // for an entitled user.
        if (!"signed".equals(policy()) && provider.checkUserEntitlement(videoData)) {
            play();
        } else if (!LoginManager.getInstance(requireContext()).getAuthMethod().isUserLoggedIn()) {
            binding.message.setText(R.string.videos2_sign_in_to_watch);
        } else {
            provider.getVideoToken(requireActivity(), contentID, this, mediaType);
        }
    }

    private String policy() {
        try {
            // Any missing link in the chain, or an empty playback ID list, gives null, which
            // counts as not signed.
            return videoData.getStreamlineVideoData().getAttributes().getAssetData().getPlaybackIds().get(0).getPolicy();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            return null;
        }
    }

    private void play() {
        // The playback ID is preferred, falling back to the content ID; e.g. playback ID abc gives
        // the base URL followed by abc.m3u8.
        String url = getString(R.string.streamline_playback_url) + (playbackID != null ? playbackID : contentID) + ".m3u8";
        if (token != null) {
            url += "?token=" + token;
            String sessionID = Streamline.buildSessionID(session, contentID);
            // The session part is added only with a token, and only when Streamline builds a
            // session ID.
            if (sessionID != null) {
                url += "&session=" + sessionID;
            }
        }
        boolean live = videoData != null && "STREAMLINE_LIVE".equals(videoData.getType());
        // Audio takes precedence over live, and anything else plays as video on demand.
        playKit.loadMedia(url, "audio".equals(mediaType) ? AMGMediaType.Audio : live ? AMGMediaType.Live : AMGMediaType.VOD);
        binding.message.setText(null);
    }

    @Override
    public void VideoTokenSuccess(String token, String contentID, String session) {
        this.token = token;
        this.session = session;
        // The reply can arrive after the view is destroyed; onDestroyView nulls the binding, and
        // then the token is kept but nothing plays.
        if (binding != null) {
            play();
        }
    }

    @Override
    public void VideoTokenError(String contentID, JSONObject errorResponse) {
        if (binding != null) {
            // The response's detail text is shown when present, else the generic not-available
            // message.
            String detail = errorResponse == null ? null : errorResponse.optString("detail", null);
            binding.message.setText(detail != null ? detail : getString(R.string.videos2_not_available));
        }
    }

    @Override
    public void playerResume() {
        playKit.playerResume();
    }

    @Override
    public void playerPause() {
        playKit.playerPause();
    }

    @Override
    public long currentPosition() {
        // Divides the play-head position by 1000, dropping the remainder: 61500 gives 61.
        return playKit.getCurrentPlayHeadPosition() / 1000L;
    }

    @Override
    public void playerScrub(long time) {
        playKit.scrub(time);
    }

    @Override
    public void onDestroyView() {
        playKit.destroyPlayer();
        binding = null;
        super.onDestroyView();
    }
}
