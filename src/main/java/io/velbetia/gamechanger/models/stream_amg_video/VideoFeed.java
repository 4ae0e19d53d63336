package io.velbetia.gamechanger.models.stream_amg_video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoFeed implements Serializable {

    @SerializedName("itemData")
    @Expose
    private List<StreamAMGVideoData> itemData;

    public List<StreamAMGVideoData> getItemData() {
        return itemData;
    }
}
