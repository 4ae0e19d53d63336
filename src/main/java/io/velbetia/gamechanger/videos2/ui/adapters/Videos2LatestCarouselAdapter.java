/*
 * Copies the given videos into its own list and shows each as a card with its title and an image
 * loaded by Glide. A tap on a card reports that card's video to the ClickListener. addVideo
 * appends one more video and notifies only the new position.
 */
package io.velbetia.gamechanger.videos2.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.velbetia.gamechanger.databinding.Videos2CarouselItemBinding;
import io.velbetia.gamechanger.videos2.models.Videos2Data;

import java.util.ArrayList;
import java.util.List;

/**
 * Videos as cards (picture and title), in a carousel or a list; a card opens its video.
 */
public class Videos2LatestCarouselAdapter extends RecyclerView.Adapter<Videos2LatestCarouselAdapter.ViewHolder> {

    public interface ClickListener {
        void onVideoClicked(Videos2Data video);
    }

    private final Context context;
    private final ClickListener callback;
    /**
     * The adapter's own copy, so a later change to the caller's list doesn't reach it; a null list
     * gives an empty carousel.
     */
    private final List<Videos2Data> videos = new ArrayList<>();

    public Videos2LatestCarouselAdapter(Context context, ClickListener callback, List<Videos2Data> videos) {
        this.context = context;
        this.callback = callback;
        if (videos != null) {
            this.videos.addAll(videos);
        }
    }

    public void addVideo(Videos2Data video) {
        videos.add(video);
        // After the add, the last index is the new video, so existing cards are not rebound.
        notifyItemInserted(videos.size() - 1);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(Videos2CarouselItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Videos2Data video = videos.get(position);
        holder.binding.title.setText(video.getTitle());
        // The image URL is requested at 400 by 225, loaded through the adapter's context rather
        // than the holder's view.
        Glide.with(context).load(video.getImageUrl(context, 400, 225)).into(holder.binding.thumbnail);
        // The listener captures the video bound at this position, so a recycled holder reports
        // whatever it was last bound to.
        holder.itemView.setOnClickListener(v -> callback.onVideoClicked(video));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final Videos2CarouselItemBinding binding;

        ViewHolder(Videos2CarouselItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
