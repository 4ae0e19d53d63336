package io.velbetia.gamechanger.models.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One FCM topic of a category: its topic name, the label shown on its toggle, and whether a new
 * user is subscribed to it by default.
 */
public class NotificationTopic implements Serializable {

    private static final long serialVersionUID = -1207764409121455381L;

    @SerializedName("topic")
    @Expose
    private String name;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("default")
    @Expose
    private boolean isDefault;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
