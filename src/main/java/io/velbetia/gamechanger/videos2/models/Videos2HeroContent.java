package io.velbetia.gamechanger.videos2.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * A row of the videos Latest page: the live-now hero, the next live match, or a row of videos.
 * Its widget data holds the row's "query" (a "searchString" and a "category"): the videos it shows.
 */
public class Videos2HeroContent implements Serializable {

    public static final String LIVE_NOW = "LIVE_NOW";
    public static final String NEXT_LIVE_MATCH = "NEXT_LIVE_MATCH";

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("widgetData")
    @Expose
    private Map<String, Object> widgetData;

    public Videos2HeroContent(String type, String title, Map<String, Object> widgetData) {
        this.type = type;
        this.title = title;
        this.widgetData = widgetData;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public JSONObject getWidgetDataObject() {
        return widgetData == null ? new JSONObject() : new JSONObject(widgetData);
    }
}
