package io.velbetia.gamechanger.models.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A news article as lists and feed rows show it. A row built from a feed item carries only the
 * slug and title; the article screen reads the rest.
 */
public class News implements Serializable {

    @SerializedName("postID")
    @Expose
    private String postID;

    @SerializedName("postSlug")
    @Expose
    private String postSlug;

    @SerializedName("postTitle")
    @Expose
    private String postTitle;

    @SerializedName("imageData")
    @Expose
    private ImageData imageData;

    @SerializedName("content")
    @Expose
    private String content;

    @SerializedName("publishedDate")
    @Expose
    private String publishedDateTime;

    @SerializedName("category")
    @Expose
    private String newsCategory;

    @SerializedName("categoryID")
    @Expose
    private String newsCategoryID;

    public String getPostID() {
        return postID;
    }

    public String getPostSlug() {
        return postSlug;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public ImageData getImageData() {
        return imageData;
    }

    public void setPostSlug(String postSlug) {
        this.postSlug = postSlug;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPublishedDateTime(String publishedDateTime) {
        this.publishedDateTime = publishedDateTime;
    }

    public void setImageData(ImageData imageData) {
        this.imageData = imageData;
    }

    public void setNewsCategory(String newsCategory) {
        this.newsCategory = newsCategory;
    }

    public void setNewsCategoryID(String newsCategoryID) {
        this.newsCategoryID = newsCategoryID;
    }
}
