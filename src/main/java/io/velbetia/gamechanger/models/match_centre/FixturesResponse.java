/*
 * Wraps the fixtures list that arrives under the JSON key "body"; getBody returns that list, or
 * null when the key is absent.
 */
package io.velbetia.gamechanger.models.match_centre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FixturesResponse implements Serializable {

    @SerializedName("body")
    @Expose
    private List<Fixture> body;

    public List<Fixture> getBody() {
        return body;
    }
}
