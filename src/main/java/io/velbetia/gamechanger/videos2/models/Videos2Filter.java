package io.velbetia.gamechanger.videos2.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A filter of the videos search: its items, and the search handler (the searched field with its
 * operator, e.g. "tagData.categories:") that the selected item's value follows.
 */
public class Videos2Filter implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("searchHandler")
    @Expose
    private String searchHandler;

    @SerializedName("items")
    @Expose
    private List<FilterItem> items;

    /** The item the user picked; null while the filter is unset. */
    @SerializedName("selectedItem")
    @Expose
    private FilterItem selectedItem;

    public Videos2Filter(String name, String searchHandler, List<FilterItem> items) {
        this.name = name;
        this.searchHandler = searchHandler;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public List<FilterItem> getItems() {
        return items;
    }

    public String getSearchHandler() {
        return searchHandler;
    }

    public FilterItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(FilterItem selectedItem) {
        this.selectedItem = selectedItem;
    }
}
