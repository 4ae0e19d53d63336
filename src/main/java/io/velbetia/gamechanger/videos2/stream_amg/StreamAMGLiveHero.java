/*
 * Binds a live event card: it shows a watch button for a live video item and a listen button for a
 * live audio item. On tap, it asks the active videos provider for a playback token, or opens login
 * for a user who is not logged in. The token answer comes back to this holder as a
 * VideoTokenCallback, and its entryId decides whether it is passed on as watch or listen.
 */
package io.velbetia.gamechanger.videos2.stream_amg;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import io.velbetia.gamechanger.auth.LoginManager;
import io.velbetia.gamechanger.models.stream_play.MediaDatum;
import io.velbetia.gamechanger.videos2.Videos2Manager;
import io.velbetia.gamechanger.videos2.VideosProvider;
import io.velbetia.gamechanger.videos2.models.Videos2Data;
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2LiveAdapter;
import io.velbetia.gamechanger.videos2.ui.view_holders.live.LiveHeroViewHolder;

import org.json.JSONObject;

public class StreamAMGLiveHero extends LiveHeroViewHolder implements VideosProvider.VideoTokenCallback {

    private static final String TAG = "StreamAMGLiveHero";

    private MediaDatum videoMediaData;
    private MediaDatum audioMediaData;

    public StreamAMGLiveHero(ViewBinding binding, FragmentActivity activity, Videos2LiveAdapter.ClickListener callback) {
        super(binding, activity, callback);
    }

    /**
     * Only media flagged live set up a button. If several live items share a type, the last one in
     * the list is kept.
     */
    @Override
    public void handleData(Videos2Data item) {
        for (MediaDatum mediaData : item.getStreamAMGLiveEvent().getMediaData()) {
            if(mediaData.isLive()) {
                if(mediaData.getMediaType().equals("video")) {
                    this.videoMediaData = mediaData;
                    setupVideoButton();
                }
                if(mediaData.getMediaType().equals("audio")) {
                    this.audioMediaData = mediaData;
                    setupAudioButton();
                }
            }
        }
    }

    @Override
    public void setupAudioButton() {
        Log.d(TAG, "setupAudioButton: ");
        listenContainer.setVisibility(View.VISIBLE);
        listenContainer.setOnClickListener(v -> {
            if(audioMediaData != null) {
                checkEntitlements(audioMediaData);
            }
        });
    }

    @Override
    public void setupVideoButton() {
        Log.d(TAG, "setupVideoButton: ");
        watchContainer.setVisibility(View.VISIBLE);
        watchContainer.setOnClickListener(v -> {
            if(videoMediaData != null) {
                checkEntitlements(videoMediaData);
            }
        });
    }

    /**
     * Only login is checked here, and a logged-in user's request goes straight to the provider
     * with a null filterType. The provider's token answer then decides between success and error.
     */
    private void checkEntitlements(MediaDatum mediaDatum) {
        Log.d(TAG, "checkLiveMediaDataEntitlements: ");
        Log.d(TAG, "checkLiveMediaDataEntitlements: PAID");
        if(LoginManager.getInstance(mContext).getAuthMethod().isUserLoggedIn()) {
            Videos2Manager.getInstance(mContext).getVideosProvider().getVideoToken(mActivity, mediaDatum.getEntryId(), this, null);
        } else {
            mCallback.showLogin();
        }
    }

    /**
     * Routes by entryId: a token for the stored video entry calls onWatch, and one for the stored
     * audio entry calls onListen. If both entries share the id, both run.
     */
    @Override
    public void VideoTokenSuccess(String ksession, String entryId, String mediaType) {
        Log.d(TAG, "videoTokenResponse: ");
        if(videoMediaData != null && entryId.equals(videoMediaData.getEntryId())) {
            mCallback.onWatch(data, videoMediaData.getEntryId(),  ksession);
        }

        if(audioMediaData != null && entryId.equals(audioMediaData.getEntryId())) {
            mCallback.onListen(data, audioMediaData.getEntryId(), ksession);
        }
    }

    /**
     * Errors are not split by media type; the card's data and any extra parameters go to onError.
     */
    @Override
    public void VideoTokenError(String entryId, JSONObject optionalParameters) {
        mCallback.onError(data, optionalParameters);
    }
}
