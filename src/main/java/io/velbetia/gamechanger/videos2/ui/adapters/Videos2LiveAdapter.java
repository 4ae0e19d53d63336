/*
 * Shows the given events in order. Holders come from the current VideosProvider, which builds them
 * around the inflated live-event binding and the screen's callback. Binding casts every holder to
 * LiveHeroViewHolder, so the provider must return one. The event list is kept by reference and is
 * never copied.
 */
package io.velbetia.gamechanger.videos2.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import io.velbetia.gamechanger.databinding.Videos2LiveEventBinding;
import io.velbetia.gamechanger.videos2.Videos2Manager;
import io.velbetia.gamechanger.videos2.models.Videos2Data;
import io.velbetia.gamechanger.videos2.ui.view_holders.live.LiveHeroViewHolder;

import java.util.List;

import org.json.JSONObject;

/**
 * The live events, each in the provider's live-event card with its watch and listen buttons.
 */
public class Videos2LiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** What a live-event card asks of its screen. */
    public interface ClickListener {
        void onWatch(Videos2Data data, String contentID, String token);

        void onListen(Videos2Data data, String contentID, String token);

        void onError(Videos2Data data, JSONObject error);

        /** The stream needs a signed-in user. */
        void showLogin();
    }

    private final FragmentActivity activity;
    private final ClickListener callback;
    /**
     * Not copied; a change to it shows only after the adapter is notified.
     */
    private final List<Videos2Data> events;

    public Videos2LiveAdapter(FragmentActivity activity, ClickListener callback, List<Videos2Data> events) {
        this.activity = activity;
        this.callback = callback;
        this.events = events;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Videos2LiveEventBinding binding = Videos2LiveEventBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // The provider is asked on each creation, so cards follow whichever provider
        // Videos2Manager holds at that moment.
        return Videos2Manager.getInstance(activity).getVideosProvider().getLiveEventViewHolder(binding, activity, callback);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((LiveHeroViewHolder) holder).bind(events.get(position));
    }

    @Override
    public int getItemCount() {
        return events.size();
    }
}
