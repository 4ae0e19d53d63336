/*
 * Binds the large live hero card in the latest list. It sets the title, clears any earlier
 * thumbnail, and loads the image of the first event that is live now. A tap anywhere on the card
 * calls the adapter's goToLiveTab callback, whether or not an event is live.
 */
package io.velbetia.gamechanger.videos2.ui.view_holders.latest.hero;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.velbetia.gamechanger.databinding.Videos2LiveHeroLargeBinding;
import io.velbetia.gamechanger.videos2.models.Videos2Data;
import io.velbetia.gamechanger.videos2.models.Videos2HeroContent;
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2LatestAdapter;

import java.util.Collections;
import java.util.List;

public class LatestHeroLiveViewHolder extends RecyclerView.ViewHolder {

    Context context;

    Videos2LiveHeroLargeBinding binding;
    Videos2LatestAdapter.ClickListener callback;

    public LatestHeroLiveViewHolder(Videos2LiveHeroLargeBinding binding, Context context, Videos2LatestAdapter.ClickListener callback) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = context;
        this.callback = callback;
    }

    public void bind(Videos2HeroContent data, List<Videos2Data> liveEvents) {
        binding.title.setText(data.getTitle());
        // Cancels any load still aimed at this recycled view and empties it, so a card with no
        // live event does not keep the last card's image.
        Glide.with(context).clear(binding.thumbnail);

        if (liveEvents != null) {
            // Sorts the caller's list in place so events live now come first. The loop below then
            // shows the first live event. If none is live, the thumbnail stays empty.
            Collections.sort(liveEvents, (item1, item2) -> Boolean.compare(item2.isLiveNow(context), item1.isLiveNow(context)));

            for (Videos2Data liveEvent : liveEvents) {
                if (liveEvent.isLiveNow(context)) {
                    showLiveEvent(liveEvent);
                    break;
                }
            }
        }

        // The listener is set again on every bind, so each rebind replaces the earlier one.
        binding.getRoot().setOnClickListener(view -> {
            callback.goToLiveTab();
        });
    }

    /**
     * Asks the event for a 600 by 400 image URL and scales the result to fit inside the thumbnail
     * view.
     */
    private void showLiveEvent(Videos2Data data) {
        Glide.with(context)
            .load(data.getImageUrl(context, 600, 400))
            .fitCenter()
            .into(binding.thumbnail);
    }
}
