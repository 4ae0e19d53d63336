package io.velbetia.gamechanger.models.aggregatedfeed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import io.velbetia.gamechanger.models.news.ImageData;

/**
 * What one aggregated-feed entry holds. Its type says which fields are set: a news item's post
 * fields, a match's matchData, a promo's title and url, a video's or social post's content.
 */
public class AggregatedFeedItemAttributes implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("postSlug")
    @Expose
    private String postSlug;

    @SerializedName("postTitle")
    @Expose
    private String postTitle;

    @SerializedName("publishedDateTime")
    @Expose
    private String publishedDateTime;

    @SerializedName("imageData")
    @Expose
    private ImageData imageData;

    @SerializedName("matchData")
    @Expose
    private MatchData matchData;

    @SerializedName("content")
    @Expose
    private Content content;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPostSlug() {
        return postSlug;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPublishedDateTime() {
        return publishedDateTime;
    }

    public ImageData getImageData() {
        return imageData;
    }

    public MatchData getMatchData() {
        return matchData;
    }

    public Content getContent() {
        return content;
    }

    /**
     * A video's or social post's content: its title, the stream's ID, the social network.
     */
    public static class Content implements Serializable {

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("streamID")
        @Expose
        private String streamID;

        @SerializedName("socialMediaType")
        @Expose
        private String socialMediaType;

        public String getTitle() {
            return title;
        }

        public String getStreamID() {
            return streamID;
        }

        public String getSocialMediaType() {
            return socialMediaType;
        }
    }
}
