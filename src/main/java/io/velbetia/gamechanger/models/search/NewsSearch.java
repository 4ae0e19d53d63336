/*
 * Unwraps the search response in two steps: getHits returns the hits object, and its getHit
 * returns the list. Either can be null, so check both.
 */
package io.velbetia.gamechanger.models.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A page of the news search: its hits. */
public class NewsSearch {

    @SerializedName("hits")
    @Expose
    private Hits hits;

    public Hits getHits() {
        return hits;
    }

    public static class Hits {

        @SerializedName("hit")
        @Expose
        private List<Hit> hit;

        public List<Hit> getHit() {
            return hit;
        }
    }
}
