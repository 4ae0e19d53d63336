package io.velbetia.gamechanger.models.stream_amg_video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One video of a StreamAMG feed: its media entry and its metadata.
 */
public class StreamAMGVideoData implements Serializable {

    @SerializedName("mediaData")
    @Expose
    private MediaData mediaData;

    @SerializedName("metaData")
    @Expose
    private MetaData metaData;

    public MediaData getMediaData() {
        return mediaData;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public static class MediaData implements Serializable {

        @SerializedName("entryId")
        @Expose
        private String entryId;

        public String getEntryId() {
            return entryId;
        }
    }

    public static class MetaData implements Serializable {

        @SerializedName("title")
        @Expose
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
