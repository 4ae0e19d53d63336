/*
 * Gson-mapped stadium finder entry with a title, a description and a published flag. It is
 * Serializable, so it can travel in a Bundle or Intent along with its parent.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments.stadium_finder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of a stadium finder group; only published entries are shown.
 */
public class Item implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * A primitive boolean, so an entry whose JSON has no "published" keeps false.
     */
    @SerializedName("published")
    @Expose
    private boolean published;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean getPublished() {
        return published;
    }
}
