package io.velbetia.gamechanger.videos2.ui.fragments;

import androidx.fragment.app.Fragment;

/**
 * A provider's player screen. Its arguments: "VIDEO_DATA" (the Videos2Data to play), and as the
 * provider needs them "CONTENT_ID", "TOKEN" and the rest.
 */
public abstract class Videos2PlayerFragment extends Fragment {
}
