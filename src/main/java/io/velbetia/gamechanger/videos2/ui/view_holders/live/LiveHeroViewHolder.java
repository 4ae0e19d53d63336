package io.velbetia.gamechanger.videos2.ui.view_holders.live;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.videos2.models.Videos2Data;
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2LiveAdapter;

/**
 * A live event's card: its title, and the watch and listen buttons that the provider's card shows
 * for the streams the event has.
 */
public abstract class LiveHeroViewHolder extends RecyclerView.ViewHolder {

    protected final Context mContext;
    protected final FragmentActivity mActivity;
    protected final Videos2LiveAdapter.ClickListener mCallback;
    protected final View watchContainer;
    protected final View listenContainer;
    private final TextView title;
    protected Videos2Data data;

    public LiveHeroViewHolder(ViewBinding binding, FragmentActivity activity, Videos2LiveAdapter.ClickListener callback) {
        super(binding.getRoot());
        mContext = activity;
        mActivity = activity;
        mCallback = callback;
        watchContainer = binding.getRoot().findViewById(R.id.watch_container);
        listenContainer = binding.getRoot().findViewById(R.id.listen_container);
        title = binding.getRoot().findViewById(R.id.title);
    }

    /** Shows the event; its buttons stay hidden until handleData finds their streams. */
    public void bind(Videos2Data item) {
        data = item;
        title.setText(item.getTitle());
        watchContainer.setVisibility(View.GONE);
        listenContainer.setVisibility(View.GONE);
        handleData(item);
    }

    public abstract void handleData(Videos2Data data);

    public abstract void setupAudioButton();

    public abstract void setupVideoButton();
}
