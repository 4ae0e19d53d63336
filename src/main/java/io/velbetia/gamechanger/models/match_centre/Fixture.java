package io.velbetia.gamechanger.models.match_centre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Fixture implements Serializable {

    @SerializedName("matchID")
    @Expose
    private String matchID;

    @SerializedName("seasonID")
    @Expose
    private String seasonID;

    @SerializedName("competitionName")
    @Expose
    private String competitionName;

    @SerializedName("homeTeamID")
    @Expose
    private String homeTeamID;

    @SerializedName("homeTeamName")
    @Expose
    private String homeTeamName;

    @SerializedName("awayTeamID")
    @Expose
    private String awayTeamID;

    @SerializedName("awayTeamName")
    @Expose
    private String awayTeamName;

    @SerializedName("kickOffUTC")
    @Expose
    private String kickOffUTC;

    @SerializedName("period")
    @Expose
    private String period;

    public String getMatchID() {
        return matchID;
    }

    public String getSeasonID() {
        return seasonID;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public String getHomeTeamID() {
        return homeTeamID;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getAwayTeamID() {
        return awayTeamID;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getKickOffUTC() {
        return kickOffUTC;
    }

    public String getPeriod() {
        return period;
    }
}
