package io.velbetia.gamechanger.models.match_centre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One side of a match: its name and score.
 */
public class TeamDatum implements Serializable {

    @SerializedName("teamName")
    @Expose
    private String teamName;

    @SerializedName("score")
    @Expose
    private String score;

    public String getTeamName() {
        return teamName;
    }

    public String getScore() {
        return score;
    }
}
