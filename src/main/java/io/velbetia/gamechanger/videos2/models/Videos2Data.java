package io.velbetia.gamechanger.videos2.models;

import android.content.Context;

import io.velbetia.gamechanger.models.stream_amg_video.StreamAMGVideoData;
import io.velbetia.gamechanger.models.stream_play.StreamFixture;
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
    /** The provider and kind, e.g. "STREAMLINE", "STREAMLINE_LIVE" or "STREAM_AMG". */
    private final String type;
    private final List<String> entitlements;
    private final String playbackId;
    private final StreamlineContent streamlineVideoData;
    private final StreamAMGVideoData streamAmgVideoData;
    private final StreamFixture streamAMGLiveEvent;

    public Videos2Data(StreamlineContent content, String type) {
        StreamlineContent.Attributes attributes = content.getAttributes();
        StreamlineContent.AssetData assetData = attributes == null ? null : attributes.getAssetData();
        List<StreamlineContent.PlaybackId> playbackIds = assetData == null ? null : assetData.getPlaybackIds();
        this.id = content.getId();
        this.title = attributes == null ? null : attributes.getTitle();
        this.type = type;
        this.entitlements = attributes == null ? null : attributes.getEntitlements();
        this.playbackId = playbackIds == null || playbackIds.isEmpty() ? null : playbackIds.get(0).getId();
        this.streamlineVideoData = content;
        this.streamAmgVideoData = null;
        this.streamAMGLiveEvent = null;
    }

    /** A StreamAMG video: its entry is its ID. */
    public Videos2Data(StreamAMGVideoData video) {
        StreamAMGVideoData.MetaData metaData = video.getMetaData();
        this.id = video.getMediaData() == null ? null : video.getMediaData().getEntryId();
        this.title = metaData == null ? null : metaData.getTitle();
        this.type = "STREAM_AMG";
        this.entitlements = metaData == null ? null : metaData.getSysEntryEntitlements();
        this.playbackId = id;
        this.streamlineVideoData = null;
        this.streamAmgVideoData = video;
        this.streamAMGLiveEvent = null;
    }

    /** A StreamAMG live event: a stream-play fixture with its streams. */
    public Videos2Data(StreamFixture fixture) {
        this.id = fixture.getName();
        this.title = fixture.getName();
        this.type = "STREAM_AMG_LIVE";
        this.entitlements = null;
        this.playbackId = null;
        this.streamlineVideoData = null;
        this.streamAmgVideoData = null;
        this.streamAMGLiveEvent = fixture;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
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

    public StreamAMGVideoData getStreamAmgVideoData() {
        return streamAmgVideoData;
    }

    public StreamFixture getStreamAMGLiveEvent() {
        return streamAMGLiveEvent;
    }

    /** The picture of the video or event at this size, or null when it has none. */
    public String getImageUrl(Context context, int width, int height) {
        String url = null;
        if (streamlineVideoData != null && streamlineVideoData.getAttributes() != null) {
            url = streamlineVideoData.getAttributes().getThumbnailUrl();
        } else if (streamAmgVideoData != null && streamAmgVideoData.getMediaData() != null) {
            url = streamAmgVideoData.getMediaData().getThumbnailUrl();
        }
        return url == null ? null : url + "?width=" + width + "&height=" + height;
    }

    /**
     * A live event is live now while one of its streams is active (a StreamAMG event: once its
     * streams have been found live).
     */
    public boolean isLiveNow(Context context) {
        if (streamAMGLiveEvent != null) {
            return streamAMGLiveEvent.hasLiveMedia();
        }
        if (streamlineVideoData == null) {
            return false;
        }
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

    /** The titles of the event's streams, one a line, or null when it has none. */
    public String listAvailableStreams() {
        StreamlineContent.Relationships relationships =
                streamlineVideoData == null ? null : streamlineVideoData.getRelationships();
        if (relationships == null || relationships.getContent() == null) {
            return null;
        }
        StringBuilder names = new StringBuilder();
        for (StreamlineContent stream : relationships.getContent()) {
            if (stream.getAttributes() != null && stream.getAttributes().getTitle() != null) {
                names.append(names.length() > 0 ? "\n" : "").append(stream.getAttributes().getTitle());
            }
        }
        return names.toString();
    }
}
