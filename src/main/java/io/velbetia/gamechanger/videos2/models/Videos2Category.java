/*
 * Gson mapping for one category, shaped as {"id": ..., "attributes": {"name": ...}}. The name is
 * read through getAttributes().getName(), and attributes is null when the JSON has none.
 */
package io.velbetia.gamechanger.videos2.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A video category of the provider's categories feed.
 */
public class Videos2Category implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    public Attributes getAttributes() {
        return attributes;
    }

    public static class Attributes implements Serializable {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
