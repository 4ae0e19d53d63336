package io.velbetia.gamechanger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An aggregated-feed item by its content ID, as the feed adapters compare them.
 */
public class AggregatedFeedItem implements Serializable {

    @SerializedName("agcID")
    @Expose
    private String agcID;

    @SerializedName("title")
    @Expose
    private String title;

    public String getAgcID() {
        return agcID;
    }

    public String getTitle() {
        return title;
    }
}
