/*
 * Gson model of the stream-play feed: the JSON "fixtures" array is read into a list of
 * StreamFixture.
 */
package io.velbetia.gamechanger.models.stream_play;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The stream-play feed: the fixtures that have live streams.
 */
public class StreamPlayFeed implements Serializable {

    @SerializedName("fixtures")
    @Expose
    private List<StreamFixture> streamFixtures = new ArrayList<>();

    /**
     * Returns the held list itself, not a copy; it stays empty when the JSON has no "fixtures"
     * key.
     */
    public List<StreamFixture> getStreamFixtures() {
        return streamFixtures;
    }
}
