package io.velbetia.gamechanger.videos2.streamline.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One stream of a calendar event: its media type and the ID of the content that carries it.
 */
public class StreamingAssetData implements Serializable {

    @SerializedName("mediaType")
    @Expose
    private String mediaType;

    @SerializedName("assetID")
    @Expose
    private String assetID;

    public String getMediaType() {
        return mediaType;
    }

    public String getAssetID() {
        return assetID;
    }
}
