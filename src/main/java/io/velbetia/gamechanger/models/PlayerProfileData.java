/*
 * Profile fields read by Gson. Any absent key leaves its field null, so each list must be checked
 * before use.
 */
package io.velbetia.gamechanger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.velbetia.gamechanger.models.news.ImageData;

import java.io.Serializable;
import java.util.List;

/**
 * A player's profile as the player screen shows it: biography, and with the advanced bio, gallery,
 * career history and awards.
 */
public class PlayerProfileData implements Serializable {

    @SerializedName("biography")
    @Expose
    private String biography;

    /**
     * Each entry is an ImageData rather than a plain address.
     */
    @SerializedName("gallery")
    @Expose
    private List<ImageData> gallery;

    @SerializedName("careerHistory")
    @Expose
    private List<String> careerHistory;

    @SerializedName("careerAwards")
    @Expose
    private List<String> careerAwards;

    /**
     * A key rather than an image; this class does not turn it into one.
     */
    @SerializedName("profileImageKey")
    @Expose
    private String profileImageKey;

    public String getBiography() {
        return biography;
    }

    public List<ImageData> getGallery() {
        return gallery;
    }

    public List<String> getCareerHistory() {
        return careerHistory;
    }

    public List<String> getCareerAwards() {
        return careerAwards;
    }

    public String getProfileImageKey() {
        return profileImageKey;
    }
}
