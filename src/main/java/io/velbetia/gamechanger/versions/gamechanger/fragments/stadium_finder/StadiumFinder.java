package io.velbetia.gamechanger.versions.gamechanger.fragments.stadium_finder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The app settings' stadium finder: the stadium's title, address, image and map position, and the
 * stadium map and transport sections.
 */
public class StadiumFinder implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("image")
    @Expose
    private Image image;

    @SerializedName("map")
    @Expose
    private Position map;

    @SerializedName("stadiumData")
    @Expose
    private Data stadiumData;

    @SerializedName("transportData")
    @Expose
    private Data transportData;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public Image getImage() {
        return image;
    }

    public Position getMap() {
        return map;
    }

    public Data getStadiumData() {
        return stadiumData;
    }

    public Data getTransportData() {
        return transportData;
    }

    /** An image on the image handler. */
    public static class Image implements Serializable {
        @SerializedName("imageKey")
        @Expose
        private String imageKey;

        public String getImageKey() {
            return imageKey;
        }
    }

    /** The stadium's map position. */
    public static class Position implements Serializable {
        @SerializedName("lat")
        @Expose
        private Double lat;

        @SerializedName("long")
        @Expose
        private Double lng;

        public Double getLat() {
            return lat;
        }

        public Double getLong() {
            return lng;
        }
    }

    /** A section (stadium map or transport): its image and its titled groups of items. */
    public static class Data implements Serializable {
        @SerializedName("image")
        @Expose
        private Image image;

        @SerializedName("dataItems")
        @Expose
        private List<DataItem> dataItems;

        public Image getImage() {
            return image;
        }

        public List<DataItem> getDataItems() {
            return dataItems;
        }
    }

    /** A titled group of items (a transport method, an area of the stadium). */
    public static class DataItem implements Serializable {
        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("items")
        @Expose
        private List<Item> items;

        public String getTitle() {
            return title;
        }

        public List<Item> getItems() {
            return items;
        }
    }
}
