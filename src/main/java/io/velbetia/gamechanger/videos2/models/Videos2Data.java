package io.velbetia.gamechanger.videos2.models;

import android.content.Context;

import io.velbetia.gamechanger.videos2.streamline.models.StreamlineContent;

import java.io.Serializable;
import java.util.List;

/**
 * One video, audio feed or live event as the video screens show it, whatever provider it came
 * from; the provider's own record is kept with it. Passed to screens as a Serializable.
 */
public class Videos2Data implements Serializable {

    private final String id;
    private final String title;
    /** The provider and kind, e.g. "STREAMLINE" or "STREAMLINE_LIVE". */
    private final String type;
    private final List<String> entitlements;
    private final String playbackId;
    private final StreamlineContent streamlineVideoData;

    public Videos2Data(StreamlineContent content, String type) {
        StreamlineContent.Attributes attributes = content.getAttributes();
        this.id = content.getId();
        this.title = attributes == null ? null : attributes.getTitle();
        this.type = type;
        this.entitlements = attributes == null ? null : attributes.getEntitlements();
        StreamlineContent.AssetData assetData = attributes == null ? null : attributes.getAssetData();
        List<StreamlineContent.PlaybackId> playbackIds = assetData == null ? null : assetData.getPlaybackIds();
        this.playbackId = playbackIds == null || playbackIds.isEmpty() ? null : playbackIds.get(0).getId();
        this.streamlineVideoData = content;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getEntitlements() {
        return entitlements;
    }

    public String getPlaybackId() {
        return playbackId;
    }

    public StreamlineContent getStreamlineVideoData() {
        return streamlineVideoData;
    }

    /** A live event is live now while one of its streams is active. */
    public boolean isLiveNow(Context context) {
        StreamlineContent.Relationships relationships = streamlineVideoData.getRelationships();
        if (relationships != null && relationships.getContent() != null) {
            for (StreamlineContent stream : relationships.getContent()) {
                if (stream.getAttributes() != null && stream.getAttributes().getAssetData() != null
                        && "active".equals(stream.getAttributes().getAssetData().getStatus())) {
                    return true;
                }
            }
        }
        return false;
    }
}
