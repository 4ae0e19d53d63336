/*
 * Three strings read by Gson: an ID, a title and the url that the experience opens.
 */
package io.velbetia.gamechanger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An app exclusive: a Rover experience opened by its link. */
public class RoverExperience implements Serializable {

    @SerializedName("roverID")
    @Expose
    private String roverID;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("url")
    @Expose
    private String url;

    public String getRoverID() {
        return roverID;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null when the entry sends no url.
     */
    public String getUrl() {
        return url;
    }
}
