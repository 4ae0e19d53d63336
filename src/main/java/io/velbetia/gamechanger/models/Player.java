/*
 * A squad player as Gson reads it from the feed, with an optional profile, plus one flag the app
 * sets locally.
 */
package io.velbetia.gamechanger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Player implements Serializable {

    @SerializedName("playerID")
    @Expose
    private String playerID;

    @SerializedName("firstName")
    @Expose
    private String firstName;

    @SerializedName("lastName")
    @Expose
    private String lastName;

    @SerializedName("position")
    @Expose
    private String position;

    /**
     * Kept as a string, not a number, so it is shown as given.
     */
    @SerializedName("shirtNumber")
    @Expose
    private String shirtNumber;

    /**
     * Kept apart from the first and last names; this class does not choose which one is shown.
     */
    @SerializedName("knownName")
    @Expose
    private String knownName;

    /**
     * Null when the feed has no profile object for the player.
     */
    @SerializedName("playerProfileData")
    @Expose
    private PlayerProfileData playerProfileData;

    /** Whether the user has picked this player as a favourite (not part of the feed). */
    private transient boolean selectedForPredication;

    public String getPlayerID() {
        return playerID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPosition() {
        return position;
    }

    public String getShirtNumber() {
        return shirtNumber;
    }

    public String getKnownName() {
        return knownName;
    }

    public PlayerProfileData getPlayerProfileData() {
        return playerProfileData;
    }

    /**
     * The field is transient, so Gson skips it and a Java-serialized copy comes back false.
     */
    public boolean isSelectedForPredication() {
        return selectedForPredication;
    }

    /**
     * Only app code sets this; the feed never fills it.
     */
    public void setSelectedForPredication(boolean selected) {
        selectedForPredication = selected;
    }
}
