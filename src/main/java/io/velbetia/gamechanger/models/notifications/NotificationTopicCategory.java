package io.velbetia.gamechanger.models.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * A group of notification topics the user turns on or off together, from the globals'
 * "topicCategories". A category with a vendor is sent by that outside service (e.g. "emarsys", the
 * CRM) rather than through FCM topics; the match-events category opens its own screen of per-event
 * toggles.
 */
public class NotificationTopicCategory implements Serializable {

    private static final long serialVersionUID = 5904170112345119283L;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("vendor")
    @Expose
    private String vendor;

    @SerializedName("matchEvents")
    @Expose
    private boolean matchEvents;

    @SerializedName("topics")
    @Expose
    private List<NotificationTopic> topics;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getVendor() {
        return vendor;
    }

    public boolean isMatchEvents() {
        return matchEvents;
    }

    /**
     * Never null: a category without topics (a vendor's) has an empty list.
     */
    public List<NotificationTopic> getTopics() {
        return topics == null ? Collections.emptyList() : topics;
    }
}
