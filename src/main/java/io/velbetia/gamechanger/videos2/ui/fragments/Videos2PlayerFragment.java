package io.velbetia.gamechanger.videos2.ui.fragments;

import androidx.fragment.app.Fragment;

/**
 * A provider's player screen. Its arguments: "VIDEO_DATA" (the Videos2Data to play), and as the
 * provider needs them "CONTENT_ID", "TOKEN" and the rest. Its controls do nothing until a provider's
 * player has something to play.
 */
public abstract class Videos2PlayerFragment extends Fragment {

    public void playerResume() {
    }

    public void playerPause() {
    }

    /** The play head, in seconds. */
    public long currentPosition() {
        return 0;
    }

    /** Moves the play head to the time, in milliseconds. */
    public void playerScrub(long time) {
    }

    /** The screen went into picture-in-picture: the player keeps playing. */
    public void startPiP() {
    }

    public void endPiP() {
    }
}
