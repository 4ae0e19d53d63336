/*
 * A standings row read by Gson: names and crest as strings, positions and tallies as numbers, plus
 * the form list.
 */
package io.velbetia.gamechanger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One team's row of a league table; form lists the last results (win, draw, loss).
 */
public class TeamStanding implements Serializable {

    @SerializedName("teamID")
    @Expose
    private String teamID;

    @SerializedName("teamName")
    @Expose
    private String teamName;

    @SerializedName("shortTeamName")
    @Expose
    private String shortTeamName;

    @SerializedName("teamNameInitials")
    @Expose
    private String teamNameInitials;

    @SerializedName("teamCrest")
    @Expose
    private String teamCrest;

    /**
     * position and startDayPosition are ints, so a missing key reads as 0, which is not a real
     * place in the table.
     */
    @SerializedName("position")
    @Expose
    private int position;

    @SerializedName("startDayPosition")
    @Expose
    private int startDayPosition;

    /**
     * Unlike the other counts this is an Integer, so an absent value stays null.
     */
    @SerializedName("played")
    @Expose
    private Integer played;

    @SerializedName("won")
    @Expose
    private int won;

    @SerializedName("drawn")
    @Expose
    private int drawn;

    @SerializedName("lost")
    @Expose
    private int lost;

    @SerializedName("goalsFor")
    @Expose
    private int goalsFor;

    @SerializedName("goalsAgainst")
    @Expose
    private int goalsAgainst;

    /**
     * Points are taken as sent and are not worked out here from won, drawn and lost.
     */
    @SerializedName("points")
    @Expose
    private int points;

    /**
     * Read as sent; the getter keeps the field's own name.
     */
    @SerializedName("isLineAfterData")
    @Expose
    private boolean isLineAfterData;

    @SerializedName("form")
    @Expose
    private List<String> form;

    public String getTeamID() {
        return teamID;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getShortTeamName() {
        return shortTeamName;
    }

    public String getTeamNameInitials() {
        return teamNameInitials;
    }

    public String getTeamCrest() {
        return teamCrest;
    }

    public int getPosition() {
        return position;
    }

    public int getStartDayPosition() {
        return startDayPosition;
    }

    /**
     * Returns the boxed value, and assigning a null result to an int throws.
     */
    public Integer getPlayed() {
        return played;
    }

    public int getWon() {
        return won;
    }

    public int getDrawn() {
        return drawn;
    }

    public int getLost() {
        return lost;
    }

    public int getGoalsFor() {
        return goalsFor;
    }

    public int getGoalsAgainst() {
        return goalsAgainst;
    }

    public int getPoints() {
        return points;
    }

    public boolean isLineAfterData() {
        return isLineAfterData;
    }

    /**
     * Strings as sent, in the feed's order; null when the key is absent.
     */
    public List<String> getForm() {
        return form;
    }
}
