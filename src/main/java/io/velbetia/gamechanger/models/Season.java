/*
 * A season by its ID and display name, as Gson reads it; both are strings and stay null when
 * absent.
 */
package io.velbetia.gamechanger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Season implements Serializable {

    @SerializedName("seasonID")
    @Expose
    private String seasonID;

    @SerializedName("seasonName")
    @Expose
    private String seasonName;

    public String getSeasonID() {
        return seasonID;
    }

    public String getSeasonName() {
        return seasonName;
    }
}
