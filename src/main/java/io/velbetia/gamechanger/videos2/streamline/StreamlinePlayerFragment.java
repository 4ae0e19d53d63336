package io.velbetia.gamechanger.videos2.streamline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.velbetia.gamechanger.databinding.Videos2StreamlinePlayerBinding;
import io.velbetia.gamechanger.videos2.models.Videos2Data;
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2PlayerFragment;

/**
 * Plays a Streamline video or audio feed: shows what it plays and holds the playback it was given
 * (content, playback ID, media type, token and session).
 */
public class StreamlinePlayerFragment extends Videos2PlayerFragment {

    private Videos2StreamlinePlayerBinding binding;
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
    }
}
