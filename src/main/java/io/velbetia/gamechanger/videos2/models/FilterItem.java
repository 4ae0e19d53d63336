/*
 * A Gson-mapped choice within a video filter; getFilterByNameAndValue matches it by name. The
 * constructor sets only name and id, so teamID and the duration bounds stay null unless filled
 * from JSON.
 */
package io.velbetia.gamechanger.videos2.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One choice of a video filter: a category, a team (by ID) or a duration range in seconds.
 */
public class FilterItem implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("teamID")
    @Expose
    private String teamID;

    /**
     * Boxed so that a bound missing from the JSON reads as null rather than 0.
     */
    @SerializedName("videoDurationMin")
    @Expose
    private Integer videoDurationMin;

    @SerializedName("videoDurationMax")
    @Expose
    private Integer videoDurationMax;

    public FilterItem(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getTeamID() {
        return teamID;
    }

    public Integer getVideoDurationMin() {
        return videoDurationMin;
    }

    public Integer getVideoDurationMax() {
        return videoDurationMax;
    }
}
