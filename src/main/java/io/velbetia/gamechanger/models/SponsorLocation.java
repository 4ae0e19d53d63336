/*
 * A named place for sponsors, with an active flag and its sponsors in order.
 */
package io.velbetia.gamechanger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SponsorLocation implements Serializable {

    @SerializedName("key")
    @Expose
    private String key;

    /**
     * An Integer, so an absent key stays null rather than 0.
     */
    @SerializedName("active")
    @Expose
    private Integer active;

    @SerializedName("sponsors")
    @Expose
    private List<Sponsor> sponsors;

    public String getKey() {
        return key;
    }

    public Integer getActive() {
        return active;
    }

    /**
     * Order matters, because SponsorManager takes the first sponsor.
     */
    public List<Sponsor> getSponsors() {
        return sponsors;
    }
}
