/*
 * Holds one match of the aggregated feed as Gson reads it: each field is filled from the JSON key
 * named in its SerializedName, and each getter returns the stored value unchanged. A key missing
 * from the JSON leaves its field null.
 */
package io.velbetia.gamechanger.models.aggregatedfeed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import io.velbetia.gamechanger.models.match_centre.TeamDatum;

/**
 * A match in the feed: the IDs that fetch it and its two teams (home first).
 */
public class MatchData implements Serializable {

    @SerializedName("matchID")
    @Expose
    private String matchID;

    @SerializedName("seasonID")
    @Expose
    private String seasonID;

    @SerializedName("teamID")
    @Expose
    private String teamID;

    @SerializedName("period")
    @Expose
    private String period;

    @SerializedName("teamData")
    @Expose
    private List<TeamDatum> teamData;

    public String getMatchID() {
        return matchID;
    }

    public String getSeasonID() {
        return seasonID;
    }

    public String getTeamID() {
        return teamID;
    }

    /**
     * Returns the deserialized list itself, not a copy, so changes made through it alter this
     * match; it is null when the feed sends no teamData.
     */
    public List<TeamDatum> getTeamData() {
        return teamData;
    }

    public String getPeriod() {
        return period;
    }
}
