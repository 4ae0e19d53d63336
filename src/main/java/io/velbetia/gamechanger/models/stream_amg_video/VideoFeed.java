package io.velbetia.gamechanger.models.stream_amg_video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A StreamAMG feed: the videos of a search, or the video sections with theirs.
 */
public class VideoFeed implements Serializable {

    @SerializedName("itemData")
    @Expose
    private List<StreamAMGVideoData> itemData;

    @SerializedName("sections")
    @Expose
    private List<VideoSection> sections;

    public List<StreamAMGVideoData> getItemData() {
        return itemData;
    }

    public List<VideoSection> getSections() {
        return sections;
    }
}
