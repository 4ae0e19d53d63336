package io.velbetia.gamechanger.videos2.streamline.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of Streamline content (search results, calendar events) with the total count of matches.
 */
public class StreamLineData {

    @SerializedName("data")
    @Expose
    private List<StreamlineContent> data = null;

    @SerializedName("meta")
    @Expose
    private Meta meta;

    public List<StreamlineContent> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class Meta {
        @SerializedName("totalCount")
        @Expose
        private int totalCount;

        public int getTotalCount() {
            return totalCount;
        }
    }
}
