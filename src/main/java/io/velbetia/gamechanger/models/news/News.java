/*
 * Reads an article from JSON and also lets code fill one by hand through setters, which exist for
 * every field except postID. The date and category fields each accept two JSON key names, so
 * payloads using either spelling fill the same field.
 */
package io.velbetia.gamechanger.models.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A news article: what lists and feed rows show, and its content rows. A row built from a feed item
 * or a widget carries no content; the article screen fetches it by slug.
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

    /**
     * Gson accepts publishedDateTime or publishedDate here. If a payload carried both, the one
     * processed last in the JSON wins.
     */
    @SerializedName(value = "publishedDateTime", alternate = "publishedDate")
    @Expose
    private String publishedDateTime;

    /**
     * The same alternate rule applies: newsCategory or category here, and newsCategoryID or
     * categoryID below.
     */
    @SerializedName(value = "newsCategory", alternate = "category")
    @Expose
    private String newsCategory;

    @SerializedName(value = "newsCategoryID", alternate = "categoryID")
    @Expose
    private String newsCategoryID;

    /**
     * Null when the JSON has no content key, as for a News built through the setters without
     * setContent.
     */
    @SerializedName("content")
    @Expose
    private List<NewsContent> content;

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

    public String getPublishedDateTime() {
        return publishedDateTime;
    }

    public String getNewsCategory() {
        return newsCategory;
    }

    public String getNewsCategoryID() {
        return newsCategoryID;
    }

    public List<NewsContent> getContent() {
        return content;
    }

    /**
     * There is no setPostID, so a hand-built News has a null postID; the slug is its identifying
     * field that the setters can fill.
     */
    public void setPostSlug(String postSlug) {
        this.postSlug = postSlug;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public void setImageData(ImageData imageData) {
        this.imageData = imageData;
    }

    public void setPublishedDateTime(String publishedDateTime) {
        this.publishedDateTime = publishedDateTime;
    }

    public void setNewsCategory(String newsCategory) {
        this.newsCategory = newsCategory;
    }

    public void setNewsCategoryID(String newsCategoryID) {
        this.newsCategoryID = newsCategoryID;
    }

    public void setContent(List<NewsContent> content) {
        this.content = content;
    }
}
