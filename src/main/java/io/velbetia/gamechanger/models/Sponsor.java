/*
 * A sponsor as Gson reads it. Setters let app code fill in or replace its image key, link, name
 * and active flag.
 */
package io.velbetia.gamechanger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Sponsor implements Serializable {

    @SerializedName("supportingText")
    @Expose
    private String supportingText;

    @SerializedName("imageKey")
    @Expose
    private String imageKey;

    @SerializedName("link")
    @Expose
    private String link;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * An int, so an absent key reads as 0, which isEnabled treats as off.
     */
    @SerializedName("active")
    @Expose
    private int active;

    public String getSupportingText() {
        return supportingText;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getLink() {
        return link;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public int getActive() {
        return active;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(int active) {
        this.active = active;
    }

    /**
     * Only 1 counts as enabled; for example, 0 or 2 give false.
     */
    public boolean isEnabled() {
        return active == 1;
    }
}
