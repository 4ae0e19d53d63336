package io.velbetia.gamechanger.helpers;

import android.app.Application;
import android.content.Context;

import io.velbetia.gamechanger.models.Globals;
import io.velbetia.gamechanger.models.notifications.NotificationTopic;
import io.velbetia.gamechanger.models.notifications.NotificationTopicCategory;
import io.velbetia.gamechanger.utils.StorageUtil;

import java.util.List;

/**
 * The notification topic categories that the club's globals define, and the user's starting topics.
 */
public class CustomNotificationsManager {

    private static CustomNotificationsManager instance;
    private final Context appContext;

    private CustomNotificationsManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized CustomNotificationsManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new CustomNotificationsManager(appContext);
        }
        return instance;
    }

    /**
     * The categories from the stored globals, or null before the globals are stored.
     */
    public List<NotificationTopicCategory> getNotificationTopicCategories() {
        Globals globals = StorageUtil.getInstance(appContext).getGlobalVariables();
        return globals == null ? null : globals.getNotificationTopicCategories();
    }

    /**
     * Subscribes the user to each default topic they have made no choice for; a stored choice stays.
     */
    public void setDefaultTopics(Application application) {
        List<NotificationTopicCategory> categories = getNotificationTopicCategories();
        if (categories == null) {
            return;
        }
        NotificationManager notificationManager = new NotificationManager(application);
        for (NotificationTopicCategory category : categories) {
            for (NotificationTopic topic : category.getTopics()) {
                if (topic.isDefault() && !notificationManager.contains(topic.getName())) {
                    notificationManager.subscribeToTopic(topic.getName());
                }
            }
        }
    }
}
