package io.velbetia.gamechanger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Sponsor implements Serializable {

    @SerializedName("supportingText")
    @Expose
    private String supportingText;

    @SerializedName("imageKey")
    @Expose
    private String imageKey;

    @SerializedName("link")
    @Expose
    private String link;

    public String getSupportingText() {
        return supportingText;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getLink() {
        return link;
    }
}
