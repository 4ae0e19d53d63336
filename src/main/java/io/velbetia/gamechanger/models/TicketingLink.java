/*
 * A ticketing tile as Gson reads it; each field is null when its key is absent.
 */
package io.velbetia.gamechanger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.velbetia.gamechanger.models.news.ImageData;

import java.io.Serializable;

/**
 * A ticketing tile: its title (category), image and the link it opens.
 */
public class TicketingLink implements Serializable {

    @SerializedName("category")
    @Expose
    private String category;

    /**
     * An ImageData object rather than a plain address.
     */
    @SerializedName("image")
    @Expose
    private ImageData image;

    @SerializedName("link")
    @Expose
    private String link;

    public String getCategory() {
        return category;
    }

    public ImageData getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
