/*
 * Holds one side of a fixture as Gson reads it: its score, events, line-up and stats, with a
 * nested TeamEvent for each entry of teamEvents. Scores are kept as text, and every getter returns
 * the stored value or collection as it is, so nothing here is parsed or copied.
 */
package io.velbetia.gamechanger.models.match_centre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.velbetia.gamechanger.models.Player;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One side of a fixture: index 0 is the home side, 1 the away side.
 */
public class TeamDatum implements Serializable {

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
     * Kept as text, so a missing or non-numeric score reaches callers unchanged rather than
     * failing here.
     */
    @SerializedName("score")
    @Expose
    private String score;

    /**
     * Held apart from score; it is null unless the feed sends a shoot-out result.
     */
    @SerializedName("penaltyShootOutScore")
    @Expose
    private String penaltyShootOutScore;

    @SerializedName("teamEvents")
    @Expose
    private List<TeamEvent> teamEvents;

    /**
     * Each element is the app's Player model, filled by Gson from one line-up entry.
     */
    @SerializedName("lineUp")
    @Expose
    private List<Player> lineUp;

    /**
     * Maps each stat name to its value, both strings. The keys are whatever the feed sends, so no
     * fixed set is guaranteed.
     */
    @SerializedName("stats")
    @Expose
    private Map<String, String> stats;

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

    public String getScore() {
        return score;
    }

    public String getPenaltyShootOutScore() {
        return penaltyShootOutScore;
    }

    public List<TeamEvent> getTeamEvents() {
        return teamEvents;
    }

    public List<Player> getLineUp() {
        return lineUp;
    }

    public Map<String, String> getStats() {
        return stats;
    }

    /**
     * A goal, card or substitution on one side, at a match minute.
     */
    public static class TeamEvent implements Serializable {

        /**
         * The event kind as plain text. No enum restricts it, so unknown types arrive unchanged.
         */
        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("playerName")
        @Expose
        private String playerName;

        @SerializedName("minute")
        @Expose
        private String minute;

        public String getType() {
            return type;
        }

        public String getPlayerName() {
            return playerName;
        }

        public String getMinute() {
            return minute;
        }
    }
}
