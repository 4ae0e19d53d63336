/*
 * Holds the score a user predicts, set once through the constructor. The class has no setters, so
 * a changed prediction needs a new object.
 */
package io.velbetia.gamechanger.models.match_centre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The score a user predicts for a match.
 */
public class ScorePrediction implements Serializable {

    @SerializedName("matchID")
    @Expose
    private String matchID;

    /**
     * Plain ints, so a missing key in JSON reads as 0 and a prediction can never be absent.
     */
    @SerializedName("homePrediction")
    @Expose
    private int homePrediction;

    @SerializedName("awayPrediction")
    @Expose
    private int awayPrediction;

    public ScorePrediction(String matchID, int homePrediction, int awayPrediction) {
        this.matchID = matchID;
        this.homePrediction = homePrediction;
        this.awayPrediction = awayPrediction;
    }

    public String getMatchID() {
        return matchID;
    }

    public int getHomePrediction() {
        return homePrediction;
    }

    public int getAwayPrediction() {
        return awayPrediction;
    }
}
