/*
 * Reads one search hit, whose title, date and slug arrive nested inside fields as string lists,
 * while the image and category sit on the hit itself.
 */
package io.velbetia.gamechanger.models.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.velbetia.gamechanger.models.news.ImageData;

import java.util.List;

/** One news search hit: its indexed fields (each a list of values), image and category. */
public class Hit {

    /**
     * Null if the hit has no fields object, so check it before reaching any of the lists.
     */
    @SerializedName("fields")
    @Expose
    private Fields fields;

    @SerializedName("imageData")
    @Expose
    private ImageData imageData;

    @SerializedName("newsCategoryName")
    @Expose
    private String newsCategoryName;

    @SerializedName("newsCategoryID")
    @Expose
    private String newsCategoryID;

    public Fields getFields() {
        return fields;
    }

    public ImageData getImageData() {
        return imageData;
    }

    public String getNewsCategoryName() {
        return newsCategoryName;
    }

    public String getNewsCategoryID() {
        return newsCategoryID;
    }

    public static class Fields {

        /**
         * Each value is a list even when it holds one item, so check that the list is non-null and
         * non-empty before calling get(0); get(0) on an empty list throws.
         */
        @SerializedName("title")
        @Expose
        private List<String> title;

        /**
         * Maps the JSON key published_date, with its underscore, onto publishedDate.
         */
        @SerializedName("published_date")
        @Expose
        private List<String> publishedDate;

        @SerializedName("slug")
        @Expose
        private List<String> slug;

        public List<String> getTitle() {
            return title;
        }

        public List<String> getPublishedDate() {
            return publishedDate;
        }

        public List<String> getSlug() {
            return slug;
        }
    }
}
