/*
 * Holds an official's first name and surname as Gson reads them. The class stores no role, so
 * being the referee depends only on position in Fixture's matchOfficial list.
 */
package io.velbetia.gamechanger.models.match_centre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A match official; the first one listed is the referee.
 */
public class MatchOfficial implements Serializable {

    @SerializedName("firstName")
    @Expose
    private String firstName;

    @SerializedName("surname")
    @Expose
    private String surname;

    public String getFirstName() {
        return firstName;
    }

    public String getSurname() {
        return surname;
    }
}
