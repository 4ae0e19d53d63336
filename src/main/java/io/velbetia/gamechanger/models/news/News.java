package io.velbetia.gamechanger.models.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A news article as the news endpoints send it.
 */
public class News implements Serializable {

    @SerializedName("postID")
    @Expose
    private String postID;

    @SerializedName("postTitle")
    @Expose
    private String postTitle;

    @SerializedName("content")
    @Expose
    private String content;

    public String getPostID() {
        return postID;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
