/*
 * Read by Gson in a nested shape: the competition's ID, name and icons, then a leagueTable object
 * that holds the teamStandings list.
 */
package io.velbetia.gamechanger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.velbetia.gamechanger.models.match_centre.Fixture;

import java.io.Serializable;
import java.util.List;

/**
 * A competition's league table, as the league table endpoint sends it.
 */
public class TableData implements Serializable {

    /**
     * An Integer, so it is null when absent.
     */
    @SerializedName("competitionID")
    @Expose
    private Integer competitionID;

    @SerializedName("competitionName")
    @Expose
    private String competitionName;

    /**
     * Uses the same icons type that fixtures use.
     */
    @SerializedName("competitionIcons")
    @Expose
    private Fixture.CompetitionIcons competitionIcons;

    @SerializedName("leagueTable")
    @Expose
    private LeagueTable leagueTable;

    public Integer getCompetitionID() {
        return competitionID;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public Fixture.CompetitionIcons getCompetitionIcons() {
        return competitionIcons;
    }

    public LeagueTable getLeagueTable() {
        return leagueTable;
    }

    /**
     * Exists only to match the leagueTable object that wraps the standings list.
     */
    public static class LeagueTable implements Serializable {

        @SerializedName("teamStandings")
        @Expose
        private List<TeamStanding> teamStandings;

        /**
         * Null when the table has no teamStandings key.
         */
        public List<TeamStanding> getTeamStandings() {
            return teamStandings;
        }
    }
}
