/*
 * Represents a team read from JSON by Gson and kept Serializable for Java serialization:
 * identifiers, names, a news category, display flags and a list of Season entries, each with a
 * plain getter and setter.
 */
package io.velbetia.gamechanger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Team implements Serializable {

    private static final long serialVersionUID = 4677157271840635895L;

    @SerializedName("teamID")
    @Expose
    private String teamID;

    @SerializedName("teamName")
    @Expose
    private String teamName;

    @SerializedName("newsCategory")
    @Expose
    private String newsCategory;

    /**
     * Gson builds the object through the no-arg constructor, so these initializers run: an absent
     * showInApp stays true and an absent showFixturesOnAppHomescreen stays false, though an
     * explicit JSON null still overwrites either one.
     */
    @SerializedName("showInApp")
    @Expose
    private Boolean showInApp = true;

    @SerializedName("showFixturesOnAppHomescreen")
    @Expose
    private Boolean showFixturesOnAppHomescreen = false;

    @SerializedName("slugTeamName")
    @Expose
    private String slugTeamName;

    /**
     * Unlike the two flags above, hidePlayerStats has no default and is null when the key is
     * absent.
     */
    @SerializedName("hidePlayerStats")
    @Expose
    private Boolean hidePlayerStats;

    /**
     * seasons stays null, not empty, when the key is missing, so callers that iterate it must
     * check first; Season must be Serializable for a team with seasons to serialize.
     */
    @SerializedName("seasons")
    @Expose
    private List<Season> seasons = null;

    public Boolean getHidePlayerStats() {
        return hidePlayerStats;
    }

    public String getNewsCategory() {
        return newsCategory;
    }

    public List<Season> getSeasons() {
        return seasons;
    }

    public Boolean getShowFixturesOnAppHomescreen() {
        return showFixturesOnAppHomescreen;
    }

    public Boolean getShowInApp() {
        return showInApp;
    }

    public String getSlugTeamName() {
        return slugTeamName;
    }

    public String getTeamID() {
        return teamID;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setHidePlayerStats(Boolean hidePlayerStats) {
        this.hidePlayerStats = hidePlayerStats;
    }

    public void setNewsCategory(String newsCategory) {
        this.newsCategory = newsCategory;
    }

    public void setSeasons(List<Season> seasons) {
        this.seasons = seasons;
    }

    public void setShowFixturesOnAppHomescreen(Boolean showFixturesOnAppHomescreen) {
        this.showFixturesOnAppHomescreen = showFixturesOnAppHomescreen;
    }

    public void setShowInApp(Boolean showInApp) {
        this.showInApp = showInApp;
    }

    public void setSlugTeamName(String slugTeamName) {
        this.slugTeamName = slugTeamName;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }


}
