/*
 * Drives the watch and listen buttons of a live event hero row for Streamline content. handleData
 * finds the event's active video and audio content through its streaming asset list and shows a
 * button for each one found. Watch hands the video straight to the click listener. Listen first
 * checks entitlements and, for signed playback, asks the current videos provider for a token with
 * this holder as the callback. Token results come back through VideoTokenSuccess or
 * VideoTokenError and are routed to the audio or video item by matching the content ID.
 */
package io.velbetia.gamechanger.videos2.streamline;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import io.velbetia.gamechanger.videos2.Videos2Manager;
import io.velbetia.gamechanger.videos2.VideosProvider;
import io.velbetia.gamechanger.videos2.models.Videos2Data;
import io.velbetia.gamechanger.videos2.streamline.models.StreamingAssetData;
import io.velbetia.gamechanger.videos2.streamline.models.StreamlineContent;
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2LiveAdapter;
import io.velbetia.gamechanger.videos2.ui.view_holders.live.LiveHeroViewHolder;

import org.json.JSONObject;

public class StreamlineLiveHero extends LiveHeroViewHolder implements VideosProvider.VideoTokenCallback {
    /**
     * Active related content for the event's audio and video assets, set by handleData; stays null
     * when no matching active entry exists.
     */
    StreamlineContent audioContent;
    StreamlineContent videoContent;

    /**
     * The event passed to handleData. Its relationships are searched for content, and its title is
     * reused for the audio item.
     */
    Videos2Data calendarData;
    public StreamlineLiveHero(ViewBinding binding, FragmentActivity fragmentActivity, Videos2LiveAdapter.ClickListener callBack) {
        super(binding, fragmentActivity, callBack);
    }
    private static final String TAG = "StreamlineLiveHero";

    /**
     * A null anywhere along the asset chain is caught and ends the scan, leaving any buttons
     * already set up in place. If several assets share a media type, the last active one wins.
     */
    @Override
    public void handleData(Videos2Data data) {
        calendarData = data;
          try {
                for (StreamingAssetData assetData : data.getStreamlineVideoData().getAttributes().getStreamingData().getAssetData()) {
                    Log.d(TAG, "handleData: 1");
                    if (assetData.getMediaType().equals("video")) {
                        Log.d(TAG, "handleData: 2");
                        StreamlineContent content = getStreamlineContentByAssetId(assetData.getAssetID());
                        if (content != null) {
                            videoContent = content;
                            setupVideoButton();
                        }
                    }
                    if (assetData.getMediaType().equals("audio")) {
                        Log.d(TAG, "handleData: 3");
                        StreamlineContent content = getStreamlineContentByAssetId(assetData.getAssetID());
                        if (content != null) {
                            audioContent = content;
                            setupAudioButton();
                        }
                    }
                }
            } catch (NullPointerException e) {
            }
        }



    @Override
    public void setupAudioButton() {
        Log.d(TAG, "setupAudioButton: ");
        // Clicking listen runs the entitlement and token flow rather than playing straight away.
        listenContainer.setVisibility(View.VISIBLE);
        listenContainer.setOnClickListener(v -> {
            if (audioContent != null) {
                checkEntitlements(audioContent);
            }
        });
    }

    @Override
    public void setupVideoButton() {
        Log.d(TAG, "setupVideoButton: ");
        // Watch skips the entitlement and token checks here and gives the video to the click
        // listener with a null token.
        watchContainer.setVisibility(View.VISIBLE);
        watchContainer.setOnClickListener(v -> {
            if (videoContent != null) {
                Videos2Data videosData = new Videos2Data(videoContent, "STREAMLINE_LIVE");
                mCallback.onWatch(videosData, videosData.getId(), null);
            }
        });
    }

    /**
     * Only the first playback ID's policy is read. "signed" requests a token and continues in
     * VideoTokenSuccess or VideoTokenError; any other policy continues at once with a null token.
     * Content the user is not entitled to goes to onError with no error object.
     */
    private void checkEntitlements(StreamlineContent currentContent) {
        Log.d(TAG, "checkEntitlements: ");
        if (currentContent != null) {
            String playbackPolicy = currentContent.getAttributes().getAssetData().getPlaybackIds().get(0).getPolicy();
            String videoID = currentContent.getId();
            String mediaType = currentContent.getAttributes().getMediaType();
            Log.d(TAG, "checkEntitlements: " + mediaType);
            Videos2Data videosData = new Videos2Data(currentContent, "STREAMLINE_LIVE");
            //Returns true for free content and if the user is signed in/has access
            if (Videos2Manager.getInstance(mContext).getVideosProvider().checkUserEntitlement(videosData)) {
                if (playbackPolicy.equals("signed")) {
                    Videos2Manager.getInstance(mContext).getVideosProvider().getVideoToken(mActivity,videoID, this, mediaType);
                } else {
                    sendActions(null, currentContent.getId());
                }
            }else{
                mCallback.onError(videosData, null);
            }
        }
    }

    /**
     * Routes by content ID: the video item goes to onWatch, and the audio item goes to onListen
     * after being given the calendar event's title. Both checks run, and an ID matching neither
     * does nothing.
     */
    private void sendActions(String videoToken, String contentID) {
        if (videoContent != null && contentID.equals(videoContent.getId())) {
            Videos2Data streamlineData = new Videos2Data(videoContent, "STREAMLINE_LIVE");
            mCallback.onWatch(streamlineData, contentID, videoToken);
        }

        if (audioContent != null && contentID.equals(audioContent.getId())) {
            audioContent.getAttributes().setTitle(calendarData.getTitle());
            Videos2Data streamlineData = new Videos2Data(audioContent, "STREAMLINE_LIVE");
            mCallback.onListen(streamlineData, contentID, videoToken);
        }
    }

    /**
     * Matches the asset ID against the event's related content IDs and accepts only content whose
     * asset status is "active"; a null along the way gives null.
     */
    private StreamlineContent getStreamlineContentByAssetId(String assetId) {
        try {
            for (StreamlineContent content : calendarData.getStreamlineVideoData().getRelationships().getContent()) {
                if (content.getId().equals(assetId)) {
                    if (content.getAttributes().getAssetData().getStatus().equals("active")) {
                        return content;
                    }
                }
            }
        } catch (NullPointerException e) {

        }
        return null;
    }

    /**
     * The token is passed on as received; the session value is not used here.
     */
    @Override
    public void VideoTokenSuccess(String response, String contentID, String session) {
        Log.d(TAG, "videoTokenResponse: " + contentID + ": " + response);
        sendActions(response, contentID);
    }

    /**
     * The audio item is checked before the video item, and the one that matches goes to onError
     * with the parsed error.
     */
    @Override
    public void VideoTokenError(String contentID, JSONObject errorResponse) {
        Log.e(TAG, "videoTokenError: ");
        if(contentID.equals(audioContent.getId())){
            Videos2Data videosData = new Videos2Data(audioContent, "STREAMLINE_LIVE");
            mCallback.onError(videosData, errorResponse);
        }else if(contentID.equals(videoContent.getId())){
            Videos2Data videosData = new Videos2Data(videoContent, "STREAMLINE_LIVE");
            mCallback.onError(videosData, errorResponse);
        }
    }
}
