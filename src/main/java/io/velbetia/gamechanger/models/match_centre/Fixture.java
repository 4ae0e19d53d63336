/*
 * Models one match-centre fixture as Gson maps it from JSON, with nested CompetitionIcons and
 * Commentary classes for the icon object and the commentary lines. Most methods are plain getters.
 * Only getKickOffUTCTimestamp and getTeamOpponentName derive a value: the first converts the
 * kickOffUTC text through DateUtil, and the second picks the opposing side from homeOrAway, using
 * either teamData or the two name fields.
 */
package io.velbetia.gamechanger.models.match_centre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import io.velbetia.gamechanger.models.news.ImageData;
import io.velbetia.gamechanger.utils.DateUtil;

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

    /**
     * Kick-off is kept as the raw JSON text and is only turned into epoch milliseconds by
     * getKickOffUTCTimestamp.
     */
    @SerializedName("kickOffUTC")
    @Expose
    private String kickOffUTC;

    @SerializedName("period")
    @Expose
    private String period;

    @SerializedName("kickOffTZ")
    @Expose
    private String kickOffTZ;

    /**
     * getTeamOpponentName compares this with the exact text "Home"; any other value, null
     * included, makes the home team the opponent.
     */
    @SerializedName("homeOrAway")
    @Expose
    private String homeOrAway;

    /**
     * A missing key leaves these booleans false, because Gson only sets fields that appear in the
     * JSON.
     */
    @SerializedName("isLive")
    @Expose
    private boolean isLive;

    @SerializedName("hideAppMatchCentre")
    @Expose
    private boolean hideAppMatchCentre;

    @SerializedName("custom")
    @Expose
    private boolean custom;

    /**
     * getTeamOpponentName reads this list only when it holds at least two entries; a shorter or
     * absent list falls back to the name fields.
     */
    @SerializedName("teamData")
    @Expose
    private List<TeamDatum> teamData;

    /**
     * Null when the fixture has no mediaAssets object, so check it before reading the score
     * predictor switch or the custom season and team.
     */
    @SerializedName("mediaAssets")
    @Expose
    private MediaAssets mediaAssets;

    @SerializedName("competitionIcons")
    @Expose
    private CompetitionIcons competitionIcons;

    /** The club's own competition image, when the competition has no icons. */
    @SerializedName("competitionImage_Custom")
    @Expose
    private ImageData competitionImage_Custom;

    /**
     * The broadcaster of the match by country codes, e.g. "GB,IE".
     */
    @SerializedName("broadcasts")
    @Expose
    private Map<String, String> broadcasts;

    @SerializedName("venue")
    @Expose
    private String venue;

    @SerializedName("kickOffTime_Custom")
    @Expose
    private String kickOffTime_Custom;

    @SerializedName("forceVideoAudioButtonsToAppear")
    @Expose
    private boolean forceVideoAudioButtonsToAppear;

    @SerializedName("attendance")
    @Expose
    private String attendance;

    @SerializedName("matchOfficial")
    @Expose
    private List<MatchOfficial> matchOfficial;

    /**
     * Kept as text rather than a number, so whatever format the feed uses passes through
     * unchanged.
     */
    @SerializedName("matchMinute")
    @Expose
    private String matchMinute;

    @SerializedName("commentary")
    @Expose
    private List<Commentary> commentary;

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

    public String getKickOffTZ() {
        return kickOffTZ;
    }

    /** The kick-off as epoch milliseconds. */
    public long getKickOffUTCTimestamp() {
        // Converts on every call instead of caching, so the result always follows the current
        // kickOffUTC text.
        return DateUtil.toMillis(kickOffUTC);
    }

    /** The other side's name (its short name when asked for), by the club team's side. */
    public String getTeamOpponentName(boolean shortName) {
        // The literal comes first, so a null homeOrAway gives false instead of throwing. The match
        // is case-sensitive, so "home" also counts as away.
        boolean home = "Home".equals(homeOrAway);
        // Short names exist only in teamData. The size check keeps get(1) in range when the feed
        // lists one side or none.
        if (shortName && teamData != null && teamData.size() > 1) {
            // A home club's opponent is the away entry at index 1, and an away club's is the home
            // entry at 0. For example, homeOrAway "Away" with teamData [Rovers, City] returns
            // Rovers' short name.
            return teamData.get(home ? 1 : 0).getShortTeamName();
        }
        // Reached for full names, or when teamData is too short to give a short name. With
        // homeOrAway "Home" it returns awayTeamName, which is null if the feed omitted it.
        return home ? awayTeamName : homeTeamName;
    }

    /** "Home" when the club's team plays at home. */
    public String getHomeOrAway() {
        return homeOrAway;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean getHideAppMatchCentre() {
        return hideAppMatchCentre;
    }

    /** A fixture the club adds itself; its season and team are in mediaAssets. */
    public boolean getCustom() {
        return custom;
    }

    /** The home team, then the away team. */
    public List<TeamDatum> getTeamData() {
        return teamData;
    }

    public MediaAssets getMediaAssets() {
        return mediaAssets;
    }

    public Map<String, String> getBroadcasts() {
        return broadcasts;
    }

    public CompetitionIcons getCompetitionIcons() {
        return competitionIcons;
    }

    public ImageData getCompetitionImage_Custom() {
        return competitionImage_Custom;
    }

    public String getVenue() {
        return venue;
    }

    public String getKickOffTime_Custom() {
        return kickOffTime_Custom;
    }

    public boolean getForceVideoAudioButtonsToAppear() {
        return forceVideoAudioButtonsToAppear;
    }

    public String getAttendance() {
        return attendance;
    }

    public List<MatchOfficial> getMatchOfficial() {
        return matchOfficial;
    }

    public String getMatchMinute() {
        return matchMinute;
    }

    public List<Commentary> getCommentary() {
        return commentary;
    }

    /** The competition's crests on the image handler, by key. */
    public static class CompetitionIcons implements Serializable {

        @SerializedName("crestFullColour")
        @Expose
        private String crestFullColour;

        @SerializedName("pillFullColour")
        @Expose
        private String pillFullColour;

        @SerializedName("pillWhiteColour")
        @Expose
        private String pillWhiteColour;

        public String getCrestFullColour() {
            return crestFullColour;
        }

        public String getPillFullColour() {
            return pillFullColour;
        }

        public String getPillWhiteColour() {
            return pillWhiteColour;
        }
    }

    /**
     * One line of the minute-by-minute commentary.
     */
    public static class Commentary implements Serializable {

        @SerializedName("minute")
        @Expose
        private String minute;

        @SerializedName("comment")
        @Expose
        private String comment;

        public String getMinute() {
            return minute;
        }

        public String getComment() {
            return comment;
        }
    }
}
