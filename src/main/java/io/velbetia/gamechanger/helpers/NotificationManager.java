package io.velbetia.gamechanger.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The user's notification topics: each is an FCM topic, and the user's choice for it is stored.
 */
public class NotificationManager {

    private static final String PREFS = "notification_topics";

    private final SharedPreferences prefs;

    public NotificationManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Whether the user's choice for the topic is stored.
     */
    public boolean contains(String topic) {
        return prefs.contains(topic);
    }

    public boolean getSubscribed(String topic, boolean defaultValue) {
        return prefs.getBoolean(topic, defaultValue);
    }

    public void storeTopicPreference(String topic, boolean subscribed) {
        prefs.edit().putBoolean(topic, subscribed).apply();
    }

    public void subscribeToTopic(String topic) {
        storeTopicPreference(topic, true);
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        storeTopicPreference(topic, false);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }
}
