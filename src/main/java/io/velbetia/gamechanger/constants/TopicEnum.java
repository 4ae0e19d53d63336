package io.velbetia.gamechanger.constants;

import io.velbetia.gamechanger.R;

/**
 * The fixed notification topics of the older notifications screen: each FCM topic name with the id
 * of its switch, and whether a new user is subscribed by default.
 */
public enum TopicEnum {

    BREAKING_NEWS("breaking_news", R.id.notification_topic_breaking_news_switch, true),
    IMPORTANT_UPDATES("important_updates", R.id.notification_topic_important_updates_switch, true),
    OFFERS("offers", R.id.notification_topic_offers_switch, false),
    TICKET_INFO("ticket_info", R.id.notification_ticket_info_switch, false);

    private final String name;
    private final int buttonId;
    private final boolean isDefault;

    TopicEnum(String name, int buttonId, boolean isDefault) {
        this.name = name;
        this.buttonId = buttonId;
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public int getButtonId() {
        return buttonId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The topic whose switch has this id, or null.
     */
    public static TopicEnum getTopicById(int buttonId) {
        for (TopicEnum topic : values()) {
            if (topic.buttonId == buttonId) {
                return topic;
            }
        }
        return null;
    }
}
