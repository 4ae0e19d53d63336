package io.velbetia.gamechanger.models.stream_play;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One stream of a stream-play fixture: its entry on the video platform, video or audio, and the
 * URL that says whether it is live.
 */
public class MediaDatum implements Serializable {

    @SerializedName("entryId")
    @Expose
    private String entryId;

    @SerializedName("mediaType")
    @Expose
    private String mediaType;

    @SerializedName("isLiveUrl")
    @Expose
    private String isLiveUrl;

    private boolean isLive;

    public String getEntryId() {
        return entryId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getIsLiveUrl() {
        return isLiveUrl;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setIsLiveStatus(boolean isLive) {
        this.isLive = isLive;
    }
}
