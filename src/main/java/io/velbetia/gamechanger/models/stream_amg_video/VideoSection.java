/*
 * Holds a StreamAMG section with its id, name and videos. The videos in itemData keep whatever
 * sectionID and sectionName the JSON gave them, because nothing here copies the section onto them.
 */
package io.velbetia.gamechanger.models.stream_amg_video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A section (category) of the StreamAMG feed and its videos.
 */
public class VideoSection implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("itemData")
    @Expose
    private List<StreamAMGVideoData> itemData;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<StreamAMGVideoData> getItemData() {
        return itemData;
    }
}
