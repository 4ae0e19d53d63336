// Stand-in for the video platform's PlayKit player view, which no registry serves. It renders
// nothing: it holds the loaded media, the play head and the play state, and reports each change of
// state to its listener.
package com.streamamg.amg_playkit;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.streamamg.amg_playkit.constants.AMGMediaType;
import com.streamamg.amg_playkit.constants.AMGPlayKitPlayState;
import com.streamamg.amg_playkit.interfaces.AMGPlayKitListener;
import com.streamamg.amg_playkit.models.AMGPlayKitError;
import com.streamamg.amg_playkit.models.AMGPlayKitState;

public class AMGPlayKit extends FrameLayout {

    private final ControlsView controls;
    private AMGPlayKitListener listener;
    private AMGPlayKitPlayState state = AMGPlayKitPlayState.idle;
    private String mediaUrl;
    private AMGMediaType mediaType;
    private long playHead;
    private boolean fullScreen;

    public AMGPlayKit(Context context, AttributeSet attrs) {
        super(context, attrs);
        controls = new ControlsView(context);
        addView(controls);
    }

    public void createPlayer(Context context, Object analyticsConfiguration) {
        state = AMGPlayKitPlayState.idle;
    }

    public void setListener(AMGPlayKitListener listener) {
        this.listener = listener;
    }

    /** Loads the entry from the partner's server (with its session key, when it needs one) and plays it. */
    public void loadMedia(String serverUrl, int partnerId, String entryId, String ks, String title, AMGMediaType mediaType) {
        loadMedia(entryId == null ? null : serverUrl + "/p/" + partnerId + "/entryId/" + entryId + (ks == null ? "" : "?ks=" + ks), mediaType);
    }

    /** Loads the media at the URL and plays it from the start; no media is an error. */
    public void loadMedia(String mediaUrl, AMGMediaType mediaType) {
        this.mediaUrl = mediaUrl;
        this.mediaType = mediaType;
        playHead = 0;
        if (mediaUrl == null) {
            state = AMGPlayKitPlayState.idle;
            if (listener != null) {
                listener.errorOccurred(new AMGPlayKitError("no media"));
            }
            return;
        }
        state = AMGPlayKitPlayState.playing;
        if (listener != null) {
            listener.loadChangeStateOccurred(new AMGPlayKitState(state));
            listener.playEventOccurred(new AMGPlayKitState(state));
        }
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void playerPause() {
        changeState(AMGPlayKitPlayState.paused);
    }

    public void playerResume() {
        changeState(AMGPlayKitPlayState.playing);
    }

    private void changeState(AMGPlayKitPlayState next) {
        if (mediaUrl != null && state != next) {
            state = next;
            if (listener != null) {
                listener.playEventOccurred(new AMGPlayKitState(state));
            }
        }
    }

    public AMGPlayKitPlayState playState() {
        return state;
    }

    /** The play head, in milliseconds. */
    public long getCurrentPlayHeadPosition() {
        return playHead;
    }

    /** Moves the play head to the time, in milliseconds. */
    public void scrub(long time) {
        if (mediaUrl != null) {
            playHead = Math.max(0, time);
        }
    }

    public void destroyPlayer() {
        mediaUrl = null;
        state = AMGPlayKitPlayState.stopped;
        if (listener != null) {
            listener.stopEventOccurred(new AMGPlayKitState(state));
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /** Turns to full screen as the device turns to landscape; the stand-in has no sensor. */
    public void initialiseSensor(Activity activity, boolean enabled) {
    }

    public ControlsView getControlsView() {
        return controls;
    }

    /** The player's controls. */
    public static class ControlsView extends FrameLayout {
        public final View fullScreenButton;

        ControlsView(Context context) {
            super(context);
            fullScreenButton = new View(context);
            addView(fullScreenButton);
        }
    }
}
