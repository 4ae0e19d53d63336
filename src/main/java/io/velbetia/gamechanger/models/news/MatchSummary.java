package io.velbetia.gamechanger.models.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The season and squad (team ID) whose fixtures an article's fixtures widget lists.
 */
public class MatchSummary {

    @SerializedName("season")
    @Expose
    private String season;

    @SerializedName("squad")
    @Expose
    private String squad;

    public String getSeason() {
        return season;
    }

    public String getSquad() {
        return squad;
    }
}
