/*
 * Gson maps one Streamline content record into this tree. Every nested class implements
 * Serializable, so the whole record can be written by Java serialization. Each field is filled
 * only from the JSON and read through getters that return it as is; the title alone can be
 * replaced later, through setTitle.
 */
package io.velbetia.gamechanger.videos2.streamline.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A Streamline content record: a video, an audio feed or a calendar event. A calendar event's
 * streaming data lists its assets, and its relationships hold the content of each asset.
 */
public class StreamlineContent implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    /**
     * Gson leaves a field at null when its key is missing from the JSON, so this and every other
     * object or list field here may be null.
     */
    @SerializedName("relationships")
    @Expose
    private Relationships relationships;

    public String getId() {
        return id;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public Relationships getRelationships() {
        return relationships;
    }

    /**
     * All fields of the attributes can be absent and so null; callers check before use.
     */
    public static class Attributes implements Serializable {
        @SerializedName("title")
        @Expose
        private String title;

        /** "video" or "audio". */
        @SerializedName("mediaType")
        @Expose
        private String mediaType;

        /** What the content needs: "free", "freemium", "member" or a paid entitlement's name. */
        @SerializedName("entitlements")
        @Expose
        private List<String> entitlements;

        /**
         * Holds the status and playback IDs used to play this content.
         */
        @SerializedName("assetData")
        @Expose
        private AssetData assetData;

        @SerializedName("streamingData")
        @Expose
        private StreamingData streamingData;

        /** A calendar event's start, ISO 8601. */
        @SerializedName("startAt")
        @Expose
        private String startAt;

        @SerializedName("thumbnailUrl")
        @Expose
        private String thumbnailUrl;

        public String getTitle() {
            return title;
        }

        /**
         * The only setter in the tree: the title can be overwritten after parsing, while every
         * other field keeps what Gson read.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getMediaType() {
            return mediaType;
        }

        /**
         * Returns the list Gson built, not a copy, so a caller's change to it shows in this
         * record.
         */
        public List<String> getEntitlements() {
            return entitlements;
        }

        public AssetData getAssetData() {
            return assetData;
        }

        public StreamingData getStreamingData() {
            return streamingData;
        }

        public String getStartAt() {
            return startAt;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }
    }

    public static class AssetData implements Serializable {
        /** "active" while the asset streams. */
        @SerializedName("status")
        @Expose
        private String status;

        /**
         * A content item can carry several playback IDs, each with its own policy.
         */
        @SerializedName("playbackIds")
        @Expose
        private List<PlaybackId> playbackIds;

        public String getStatus() {
            return status;
        }

        public List<PlaybackId> getPlaybackIds() {
            return playbackIds;
        }
    }

    /**
     * One way to play the asset: the ID to play, paired with the policy that says whether a token
     * is needed.
     */
    public static class PlaybackId implements Serializable {
        @SerializedName("id")
        @Expose
        private String id;

        /** "signed" playback needs a token; "public" does not. */
        @SerializedName("policy")
        @Expose
        private String policy;

        public String getId() {
            return id;
        }

        public String getPolicy() {
            return policy;
        }
    }

    /**
     * matchID links the event to a match; each StreamlineMatch in Relationships also carries a
     * matchID, so the two can be compared.
     */
    public static class StreamingData implements Serializable {
        @SerializedName("assetData")
        @Expose
        private List<StreamingAssetData> assetData;

        @SerializedName("matchID")
        @Expose
        private String matchID;

        public String getMatchID() {
            return matchID;
        }

        public List<StreamingAssetData> getAssetData() {
            return assetData;
        }
    }

    /**
     * The related records Gson nests in the same response, so no extra request is needed to reach
     * them.
     */
    public static class Relationships implements Serializable {
        @SerializedName("content")
        @Expose
        private List<StreamlineContent> content;

        /** The matches a calendar event shows. */
        @SerializedName("matches")
        @Expose
        private List<StreamlineMatch> matches;

        public List<StreamlineContent> getContent() {
            return content;
        }

        public List<StreamlineMatch> getMatches() {
            return matches;
        }
    }
}
