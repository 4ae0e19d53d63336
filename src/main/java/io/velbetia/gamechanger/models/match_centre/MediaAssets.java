/*
 * Carries the club's extras for one fixture as Gson reads them from the fixture's mediaAssets
 * object. Every getter returns the stored value as it is.
 */
package io.velbetia.gamechanger.models.match_centre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import io.velbetia.gamechanger.models.news.ImageData;

/**
 * What the club adds to a fixture: the score predictor switch and, for a custom fixture, the
 * season and team it belongs to; the video of its highlights.
 */
public class MediaAssets implements Serializable {

    /**
     * A Boolean object rather than a boolean, so an absent key stays null. Unboxing it straight
     * into a boolean would throw, so test for null or compare with Boolean.TRUE.
     */
    @SerializedName("enableScorePredictor")
    @Expose
    private Boolean enableScorePredictor;

    @SerializedName("seasonID")
    @Expose
    private String seasonID;

    @SerializedName("teamID")
    @Expose
    private String teamID;

    @SerializedName("highlightsVideoID")
    @Expose
    private String highlightsVideoID;

    @SerializedName("featuredImageData")
    @Expose
    private ImageData featuredImageData;

    /**
     * matchReportUrl, ticketUrl and externalMatchCentre stay plain strings; nothing here checks
     * that they are well-formed URLs.
     */
    @SerializedName("matchReportUrl")
    @Expose
    private String matchReportUrl;

    @SerializedName("ticketUrl")
    @Expose
    private String ticketUrl;

    @SerializedName("externalMatchCentre")
    @Expose
    private String externalMatchCentre;

    public Boolean getEnableScorePredictor() {
        return enableScorePredictor;
    }

    public String getSeasonID() {
        return seasonID;
    }

    public String getTeamID() {
        return teamID;
    }

    public String getHighlightsVideoID() {
        return highlightsVideoID;
    }

    public ImageData getFeaturedImageData() {
        return featuredImageData;
    }

    public String getMatchReportUrl() {
        return matchReportUrl;
    }

    public String getTicketUrl() {
        return ticketUrl;
    }

    public String getExternalMatchCentre() {
        return externalMatchCentre;
    }
}
