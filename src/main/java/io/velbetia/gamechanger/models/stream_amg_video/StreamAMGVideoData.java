/*
 * Reads one StreamAMG video as Gson maps it, with a nested MediaData for the entry ID and
 * thumbnail URL and a nested MetaData for the title and entitlements. The section fields can come
 * from JSON, but they also have setters, so code can stamp a video after parsing.
 */
package io.velbetia.gamechanger.models.stream_amg_video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One video of a StreamAMG feed: its media entry and its metadata, and the section it was found
 * in when it came from one.
 */
public class StreamAMGVideoData implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("mediaData")
    @Expose
    private MediaData mediaData;

    @SerializedName("metaData")
    @Expose
    private MetaData metaData;

    /**
     * Written by JSON or by setSectionID and setSectionName after parsing. A video read from a
     * VideoSection's itemData does not inherit that section's id or name unless these setters are
     * called.
     */
    @SerializedName("sectionID")
    @Expose
    private String sectionID;

    @SerializedName("sectionName")
    @Expose
    private String sectionName;

    public String getId() {
        return id;
    }

    public MediaData getMediaData() {
        return mediaData;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public static class MediaData implements Serializable {

        @SerializedName("entryId")
        @Expose
        private String entryId;

        @SerializedName("thumbnailUrl")
        @Expose
        private String thumbnailUrl;

        public String getEntryId() {
            return entryId;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }
    }

    public static class MetaData implements Serializable {

        @SerializedName("title")
        @Expose
        private String title;

        /** What the video needs: "?" nothing, "*" a signed-in user, else an entitlement's name. */
        @SerializedName("sysEntryEntitlements")
        @Expose
        private List<String> sysEntryEntitlements;

        public String getTitle() {
            return title;
        }

        /**
         * Null when the key is absent; the list may hold several entries.
         */
        public List<String> getSysEntryEntitlements() {
            return sysEntryEntitlements;
        }
    }
}
