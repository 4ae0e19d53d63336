package io.velbetia.gamechanger.models.match_centre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.time.Instant;
import java.util.List;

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

    @SerializedName("homeOrAway")
    @Expose
    private String homeOrAway;

    @SerializedName("venue")
    @Expose
    private String venue;

    @SerializedName("kickOffTZ")
    @Expose
    private String kickOffTZ;

    @SerializedName("kickOffTime_Custom")
    @Expose
    private String kickOffTime_Custom;

    @SerializedName("hideAppMatchCentre")
    @Expose
    private boolean hideAppMatchCentre;

    @SerializedName("custom")
    @Expose
    private boolean custom;

    @SerializedName("forceVideoAudioButtonsToAppear")
    @Expose
    private boolean forceVideoAudioButtonsToAppear;

    @SerializedName("teamData")
    @Expose
    private List<TeamDatum> teamData;

    @SerializedName("competitionIcons")
    @Expose
    private CompetitionIcons competitionIcons;

    @SerializedName("mediaAssets")
    @Expose
    private MediaAssets mediaAssets;

    @SerializedName("attendance")
    @Expose
    private String attendance;

    @SerializedName("matchOfficial")
    @Expose
    private List<MatchOfficial> matchOfficial;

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

    public String getHomeOrAway() {
        return homeOrAway;
    }

    public String getVenue() {
        return venue;
    }

    public String getKickOffTZ() {
        return kickOffTZ;
    }

    public String getKickOffTime_Custom() {
        return kickOffTime_Custom;
    }

    public boolean getHideAppMatchCentre() {
        return hideAppMatchCentre;
    }

    public boolean getCustom() {
        return custom;
    }

    public boolean getForceVideoAudioButtonsToAppear() {
        return forceVideoAudioButtonsToAppear;
    }

    public List<TeamDatum> getTeamData() {
        return teamData;
    }

    public CompetitionIcons getCompetitionIcons() {
        return competitionIcons;
    }

    public MediaAssets getMediaAssets() {
        return mediaAssets;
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

    /**
     * The kick-off as epoch milliseconds, from kickOffUTC.
     */
    public long getKickOffUTCTimestamp() {
        return Instant.parse(kickOffUTC).toEpochMilli();
    }

    public static class CompetitionIcons implements Serializable {

        @SerializedName("pillFullColour")
        @Expose
        private String pillFullColour;

        @SerializedName("pillWhiteColour")
        @Expose
        private String pillWhiteColour;

        public String getPillFullColour() {
            return pillFullColour;
        }

        public String getPillWhiteColour() {
            return pillWhiteColour;
        }
    }

    public static class MediaAssets implements Serializable {

        @SerializedName("featuredImageData")
        @Expose
        private FeaturedImageData featuredImageData;

        @SerializedName("matchReportUrl")
        @Expose
        private String matchReportUrl;

        @SerializedName("highlightsVideoID")
        @Expose
        private String highlightsVideoID;

        @SerializedName("ticketUrl")
        @Expose
        private String ticketUrl;

        public FeaturedImageData getFeaturedImageData() {
            return featuredImageData;
        }

        public String getMatchReportUrl() {
            return matchReportUrl;
        }

        public String getHighlightsVideoID() {
            return highlightsVideoID;
        }

        public String getTicketUrl() {
            return ticketUrl;
        }
    }

    public static class FeaturedImageData implements Serializable {

        @SerializedName("key")
        @Expose
        private String key;

        public String getKey() {
            return key;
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
