/*
 * Gson model of a rewards screen's heading: "title" and "subtitle" come from JSON, are null when
 * absent, and are read-only.
 */
package io.velbetia.gamechanger.rewards.page_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardsScreen implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("subtitle")
    @Expose
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
