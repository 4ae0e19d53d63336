package io.velbetia.gamechanger.videos2.streamline.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.velbetia.gamechanger.models.match_centre.Fixture;

import java.io.Serializable;

/**
 * A match linked to a Streamline calendar event: its ID and the fixture as the content API has it
 * (home or away, the teams, the season).
 */
public class StreamlineMatch implements Serializable {

    @SerializedName("matchID")
    @Expose
    private String matchID;

    @SerializedName("fixture")
    @Expose
    private Fixture fixture;

    public String getMatchID() {
        return matchID;
    }

    public Fixture getFixture() {
        return fixture;
    }
}
