package io.velbetia.gamechanger.videos2.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The videos section's config: the search filters it offers, the rows of its Latest page and, once
 * the provider has loaded them, the video categories.
 */
public class Videos2Config implements Serializable {

    @SerializedName("videoFilters")
    @Expose
    private List<Videos2Filter> videoFilters = null;

    @SerializedName("videos2Categories")
    @Expose
    private List<Videos2Category> videos2Categories = null;

    /** The rows of the Latest page, top to bottom. */
    @SerializedName("latestContent")
    @Expose
    private List<Videos2HeroContent> latestContent = null;

    @SerializedName("logoLightKey")
    @Expose
    private String logoLightKey;

    @SerializedName("logoDarkKey")
    @Expose
    private String logoDarkKey;

    public List<Videos2Filter> getVideoFilters() {
        return videoFilters;
    }

    public void setVideoFilters(List<Videos2Filter> videoFilters) {
        this.videoFilters = videoFilters;
    }

    public List<Videos2HeroContent> getLatestContent() {
        return latestContent;
    }

    public void setVideos2Categories(List<Videos2Category> videos2Categories) {
        this.videos2Categories = videos2Categories;
    }

    /** The image key of the live-now logo for light backgrounds. */
    public String getLogoLightKey() {
        return logoLightKey;
    }

    public String getLogoDarkKey() {
        return logoDarkKey;
    }
}
