package io.velbetia.gamechanger.models.stream_play;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A fixture of the stream-play feed: its name, when its streams run, and its video and audio
 * streams. hasLiveMedia is set once its streams have been checked.
 */
public class StreamFixture implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("startDate")
    @Expose
    private String startDate;

    @SerializedName("endDate")
    @Expose
    private String endDate;

    @SerializedName("mediaData")
    @Expose
    private List<MediaDatum> mediaData = new ArrayList<>();

    private boolean hasLiveMedia;

    public String getName() {
        return name;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<MediaDatum> getMediaData() {
        return mediaData;
    }

    public boolean hasLiveMedia() {
        return hasLiveMedia;
    }

    public void setHasLiveMedia(boolean hasLiveMedia) {
        this.hasLiveMedia = hasLiveMedia;
    }
}
