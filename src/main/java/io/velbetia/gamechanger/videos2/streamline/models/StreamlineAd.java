package io.velbetia.gamechanger.videos2.streamline.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An advert slot of the Streamline player; its attributes are kept as sent.
 */
public class StreamlineAd {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("attributes")
    @Expose
    private JsonObject attributes;
}
