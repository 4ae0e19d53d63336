/*
 * A social link as Gson reads it: its category and the link itself, both strings that stay null
 * when absent.
 */
package io.velbetia.gamechanger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SocialLink implements Serializable {

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("link")
    @Expose
    private String link;

    public String getCategory() {
        return category;
    }

    public String getLink() {
        return link;
    }
}
