package io.velbetia.gamechanger.models.match_centre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What the club adds to a fixture: the score predictor switch and, for a custom fixture, the
 * season and team it belongs to.
 */
public class MediaAssets implements Serializable {

    @SerializedName("enableScorePredictor")
    @Expose
    private Boolean enableScorePredictor;

    @SerializedName("seasonID")
    @Expose
    private String seasonID;

    @SerializedName("teamID")
    @Expose
    private String teamID;

    public Boolean getEnableScorePredictor() {
        return enableScorePredictor;
    }

    public String getSeasonID() {
        return seasonID;
    }

    public String getTeamID() {
        return teamID;
    }
}
