/*
 * Binds notification topic categories to rows, and reads and writes subscription state through a
 * NotificationManager built from the given context. Each bind branches on the category. A
 * match-events row hides its switch and sends row taps to the listener. Any other row shows a
 * switch whose state comes from isSubscribed and whose changes go to toggle. A vendor category
 * keeps one stored preference under its vendor name and is reported to the listener. Any other
 * category subscribes or unsubscribes each of its topics by name.
 */
package io.velbetia.gamechanger.versions.gamechanger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.velbetia.gamechanger.databinding.ItemNotificationTopicCategoryBinding;
import io.velbetia.gamechanger.helpers.NotificationManager;
import io.velbetia.gamechanger.models.notifications.NotificationTopic;
import io.velbetia.gamechanger.models.notifications.NotificationTopicCategory;

import java.util.List;

/**
 * A row per notification topic category: its title, description and a switch that subscribes to or
 * unsubscribes from all its topics. A vendor's switch goes to the listener instead; the match-events
 * row has no switch and opens the listener's match-event settings.
 */
public class TopicCategoryAdapter extends RecyclerView.Adapter<TopicCategoryAdapter.ViewHolder> {

    public interface TopicCategoryListener {
        void onVendorAction(NotificationTopicCategory category, boolean enabled);

        void onMatchEventsClicked(NotificationTopicCategory category);
    }

    /**
     * The list passed in is stored as given. Row positions index straight into it.
     */
    private final List<NotificationTopicCategory> categories;
    private final TopicCategoryListener listener;
    private final NotificationManager notificationManager;

    /**
     * @param rowStyle the screens' row style; both ask for 1, the one row layout there is.
     */
    public TopicCategoryAdapter(Context context, List<NotificationTopicCategory> categories,
                                TopicCategoryListener listener, int rowStyle) {
        this.categories = categories;
        this.listener = listener;
        notificationManager = new NotificationManager(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemNotificationTopicCategoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NotificationTopicCategory category = categories.get(position);
        ItemNotificationTopicCategoryBinding binding = holder.binding;
        binding.topicCategoryTitle.setText(category.getTitle());
        binding.topicCategoryDescription.setText(category.getDescription());
        // A recycled holder still has the previous category's switch listener. Clearing it before
        // setChecked keeps that old listener from calling toggle with the wrong category.
        binding.topicCategorySwitch.setOnCheckedChangeListener(null);
        if (category.isMatchEvents()) {
            binding.topicCategorySwitch.setVisibility(View.GONE);
            // Match-events rows return here, so they never get a switch listener.
            binding.getRoot().setOnClickListener(v -> listener.onMatchEventsClicked(category));
            return;
        }
        // A holder recycled from a match-events row keeps its row click listener, so switch rows
        // clear it here.
        binding.getRoot().setOnClickListener(null);
        binding.topicCategorySwitch.setVisibility(View.VISIBLE);
        binding.topicCategorySwitch.setChecked(isSubscribed(category));
        binding.topicCategorySwitch.setOnCheckedChangeListener((button, checked) -> toggle(category, checked));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * A vendor's category is on when the user turned it on; a topic category when any topic is.
     */
    private boolean isSubscribed(NotificationTopicCategory category) {
        if (category.getVendor() != null) {
            // A vendor with no stored preference reads as off.
            return notificationManager.getSubscribed(category.getVendor(), false);
        }
        // Returns on the first subscribed topic. A category with no topics reads as off.
        for (NotificationTopic topic : category.getTopics()) {
            if (notificationManager.getSubscribed(topic.getName(), false)) {
                return true;
            }
        }
        return false;
    }

    private void toggle(NotificationTopicCategory category, boolean enabled) {
        if (category.getVendor() != null) {
            // The preference is stored before the listener is told, so both steps see the same
            // enabled value.
            notificationManager.storeTopicPreference(category.getVendor(), enabled);
            listener.onVendorAction(category, enabled);
            return;
        }
        // Every topic in the category gets the same action, so switching off unsubscribes from all
        // of them, not only the ones that were on.
        for (NotificationTopic topic : category.getTopics()) {
            if (enabled) {
                notificationManager.subscribeToTopic(topic.getName());
            } else {
                notificationManager.unsubscribeFromTopic(topic.getName());
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemNotificationTopicCategoryBinding binding;

        ViewHolder(ItemNotificationTopicCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
