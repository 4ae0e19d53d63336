/*
 * Describes one shop category read from JSON by Gson: a name, a link, a media library id, an
 * ImageData picture and a hero flag, each with a plain getter and setter.
 */
package io.velbetia.gamechanger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.velbetia.gamechanger.models.news.ImageData;

public class ShopCategory {

    @SerializedName("category")
    @Expose
    private String category;

    /**
     * hero is a boxed Boolean with no default, so it is null when the key is absent, and unboxing
     * it into a boolean then throws NullPointerException.
     */
    @SerializedName("hero")
    @Expose
    private Boolean hero;

    @SerializedName("image")
    @Expose
    private ImageData image;

    @SerializedName("link")
    @Expose
    private String link;

    @SerializedName("mediaLibraryID")
    @Expose
    private String mediaLibraryID;

    public String getCategory() {
        return category;
    }

    public Boolean getHero() {
        return hero;
    }

    public ImageData getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getMediaLibraryID() {
        return mediaLibraryID;
    }
    public void setCategory(String category) {
        this.category = category;
    }

    public void setHero(Boolean hero) {
        this.hero = hero;
    }

    public void setImage(ImageData image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMediaLibraryID(String mediaLibraryID) {
        this.mediaLibraryID = mediaLibraryID;
    }

}
