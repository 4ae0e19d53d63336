package io.velbetia.gamechanger.models.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A news category; news lists are filtered by its name. */
public class NewsCategory implements Serializable {

    @SerializedName("categoryID")
    @Expose
    private String categoryID;

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
