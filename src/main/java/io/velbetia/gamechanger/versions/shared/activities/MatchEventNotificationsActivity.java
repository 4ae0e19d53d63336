/*
 * Builds one SwitchCompat per topic of the chosen category in code and adds it to the match-event
 * toggles container. Each toggle starts from the stored subscription state for the topic's name,
 * off when unknown. A change calls subscribeToTopic or unsubscribeFromTopic on
 * NotificationManager. The title and description come from app settings when set; otherwise the
 * layout's own text stays.
 */
package io.velbetia.gamechanger.versions.shared.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.databinding.ActivityMatchEventNotificationsBinding;
import io.velbetia.gamechanger.helpers.CustomNotificationsManager;
import io.velbetia.gamechanger.helpers.NotificationManager;
import io.velbetia.gamechanger.models.AppSettings;
import io.velbetia.gamechanger.models.notifications.NotificationTopic;
import io.velbetia.gamechanger.models.notifications.NotificationTopicCategory;
import io.velbetia.gamechanger.utils.StorageUtil;
import io.velbetia.gamechanger.versions.gamechanger.general.BaseActivity;

import java.util.List;

/**
 * The match-event notification settings: a toggle per match event (the topics of the category given
 * as NOTIFICATION_CATEGORY, else of the stored match-events category), each stored and subscribed.
 */
public class MatchEventNotificationsActivity extends BaseActivity {

    private NotificationManager notificationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMatchEventNotificationsBinding binding = ActivityMatchEventNotificationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Created after setContentView and before the toggles, which read and write subscription
        // state through it.
        notificationManager = new NotificationManager(this);

        // The toolbar's back button takes the same path as system back.
        binding.toolbarBack.setOnClickListener(v -> onBackPressed());

        AppSettings appSettings = StorageUtil.getInstance(this).getAppSettings();
        if (appSettings != null && appSettings.getNotificationsTopicMatchEventsSubScreenTitle() != null) {
            binding.notificationsTitle.setText(appSettings.getNotificationsTopicMatchEventsSubScreenTitle());
        }
        if (appSettings != null && appSettings.getNotificationsTopicMatchEventsSubScreenDesc() != null) {
            binding.notificationsDescription.setText(appSettings.getNotificationsTopicMatchEventsSubScreenDesc());
        }

        // A category in the intent takes priority; the stored one is looked up only when the extra
        // is absent.
        NotificationTopicCategory category = (NotificationTopicCategory) getIntent().getSerializableExtra("NOTIFICATION_CATEGORY");
        if (category == null) {
            category = storedMatchEventsCategory();
        }
        // With no category at all, the screen shows no toggles.
        if (category != null) {
            for (NotificationTopic topic : category.getTopics()) {
                SwitchCompat toggle = new SwitchCompat(this);
                toggle.setText(topic.getTitle());
                // The initial state is set before the listener is attached, so it triggers no
                // subscribe or unsubscribe call.
                toggle.setChecked(notificationManager.getSubscribed(topic.getName(), false));
                // Each pass of the loop has its own topic, so every listener acts on its own
                // toggle's topic name.
                toggle.setOnCheckedChangeListener((button, checked) -> {
                    if (checked) {
                        notificationManager.subscribeToTopic(topic.getName());
                    } else {
                        notificationManager.unsubscribeFromTopic(topic.getName());
                    }
                });
                binding.matchEventToggles.addView(toggle);
            }
        }
    }

    private NotificationTopicCategory storedMatchEventsCategory() {
        List<NotificationTopicCategory> categories = CustomNotificationsManager.getInstance(this).getNotificationTopicCategories();
        if (categories != null) {
            for (NotificationTopicCategory category : categories) {
                // The first match-events category in the list wins, and any later ones are
                // ignored.
                if (category.isMatchEvents()) {
                    return category;
                }
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish, so these slide animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
