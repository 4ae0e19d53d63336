/*
 * Filters a fixed list of page rows into the rows shown, and binds each row to one of three
 * holders by the row's type. setLiveEvents rebuilds the rows shown and keeps the events that both
 * hero holders get when bound. The constructor also calls it, with no events and no live event. A
 * video row runs a provider search and fills a horizontal carousel when results arrive. Taps go
 * out through ClickListener together with the row's whole result list.
 */
package io.velbetia.gamechanger.videos2.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.velbetia.gamechanger.databinding.Videos2LatestRowBinding;
import io.velbetia.gamechanger.databinding.Videos2LiveHeroLargeBinding;
import io.velbetia.gamechanger.databinding.Videos2NextLiveMatchHeroBinding;
import io.velbetia.gamechanger.videos2.Videos2Manager;
import io.velbetia.gamechanger.videos2.VideosProvider;
import io.velbetia.gamechanger.videos2.models.Videos2Data;
import io.velbetia.gamechanger.videos2.models.Videos2Filter;
import io.velbetia.gamechanger.videos2.models.Videos2HeroContent;
import io.velbetia.gamechanger.videos2.ui.view_holders.latest.hero.LatestHeroLiveViewHolder;
import io.velbetia.gamechanger.videos2.ui.view_holders.latest.hero.LatestHeroNextLiveMatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The rows of a videos page: the live-now hero (while an event is live), the next live match hero,
 * and rows of the videos each row's query finds.
 */
public class Videos2LatestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** What the rows ask of their screen. */
    public interface ClickListener {
        void goToLiveTab();

        void onWatchLive(Videos2Data data, String contentID, String token);

        void onListenLive(Videos2Data data, String contentID, String token);

        void showLogin();

        void onLiveError(JSONObject error);

        /**
         * relatedVideos is the full result list of the row the video was tapped in.
         */
        void onVideoClicked(Videos2Data video, List<Videos2Data> relatedVideos);
    }

    /**
     * View-type codes. Any row type that is neither live-now nor next-live-match is shown as a
     * video row.
     */
    private static final int LIVE_NOW = 0;
    private static final int NEXT_LIVE_MATCH = 1;
    private static final int VIDEOS = 2;

    private final FragmentActivity activity;
    private final ClickListener callback;
    /**
     * Kept by reference, and rows is rebuilt from it, so a change to it shows only after the next
     * setLiveEvents.
     */
    private final List<Videos2HeroContent> content;
    private final List<Videos2HeroContent> rows = new ArrayList<>();
    /**
     * Null until setLiveEvents gets events; the hero holders receive it as it stands.
     */
    private List<Videos2Data> liveEvents;

    public Videos2LatestAdapter(FragmentActivity activity, ClickListener callback, List<Videos2HeroContent> content) {
        this.activity = activity;
        this.callback = callback;
        this.content = content;
        // Builds rows before the first layout, so the live-now row stays hidden until a caller
        // reports a live event.
        setLiveEvents(null, false);
    }

    /** The live events for the heroes; the live-now hero shows while one is live. */
    public void setLiveEvents(List<Videos2Data> events, boolean liveNow) {
        liveEvents = events;
        rows.clear();
        for (Videos2HeroContent row : content) {
            // Example: content with types live-now, next-live-match and a video row, and liveNow
            // false. rows then holds the last two, so position 0 is the next-live-match hero.
            if (liveNow || !Videos2HeroContent.LIVE_NOW.equals(row.getType())) {
                rows.add(row);
            }
        }
        // A full refresh, because the live-now row can appear or disappear at any position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        String type = rows.get(position).getType();
        return Videos2HeroContent.LIVE_NOW.equals(type) ? LIVE_NOW : Videos2HeroContent.NEXT_LIVE_MATCH.equals(type) ? NEXT_LIVE_MATCH : VIDEOS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == LIVE_NOW) {
            return new LatestHeroLiveViewHolder(Videos2LiveHeroLargeBinding.inflate(inflater, parent, false), activity, callback);
        }
        if (viewType == NEXT_LIVE_MATCH) {
            Videos2NextLiveMatchHeroBinding binding = Videos2NextLiveMatchHeroBinding.inflate(inflater, parent, false);
            return new LatestHeroNextLiveMatch(activity, binding.getRoot(), binding, callback);
        }
        return new VideosRow(Videos2LatestRowBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Videos2HeroContent row = rows.get(position);
        // These instanceof checks match the three holder kinds onCreateViewHolder makes.
        if (holder instanceof LatestHeroLiveViewHolder) {
            ((LatestHeroLiveViewHolder) holder).bind(row, liveEvents);
        } else if (holder instanceof LatestHeroNextLiveMatch) {
            ((LatestHeroNextLiveMatch) holder).bind(row, liveEvents);
        } else {
            ((VideosRow) holder).bind(row);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /** A row's title over a carousel of the videos its query ("searchString", "category") finds. */
    class VideosRow extends RecyclerView.ViewHolder implements VideosProvider.VideoSearchCallback, Videos2LatestCarouselAdapter.ClickListener {
        private final Videos2LatestRowBinding binding;
        private Videos2HeroContent row;
        /**
         * Null until the search succeeds; it is handed to the screen as relatedVideos.
         */
        private List<Videos2Data> videos;

        VideosRow(Videos2LatestRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }

        void bind(Videos2HeroContent row) {
            binding.title.setText(row.getTitle());
            // Compares identity, not equality. Rebinding the same row object only refreshes the
            // title, so scrolling back does not run the search again.
            if (row == this.row) {
                return;
            }
            this.row = row;
            // Removes the previous row's carousel, so its videos don't show under the new title
            // while the new search runs.
            binding.recycler.setAdapter(null);
            JSONObject query = row.getWidgetDataObject().optJSONObject("query");
            // isNull covers both a missing key and a JSON null, so either gives a null search
            // string.
            String searchString = query == null || query.isNull("searchString") ? null : query.optString("searchString");
            String category = query == null || query.isNull("category") ? null : query.optString("category");
            VideosProvider provider = Videos2Manager.getInstance(activity).getVideosProvider();
            HashMap<String, Videos2Filter> filters = new HashMap<>();
            // A category that is missing or has no provider filter leaves filters empty, and the
            // search then uses only the search string.
            Videos2Filter filter = category == null ? null : provider.getFilterByNameAndValue("Category", category);
            if (filter != null) {
                filters.put("Category", filter);
            }
            // Matches the search string against the title and tag fields; this holder receives the
            // result.
            provider.videoSearch(activity, searchString, new String[]{"title", "tagData.tags"}, filters, this, 0, 12);
        }

        @Override
        public void VideoSearchSuccess(List<Videos2Data> videos, int totalCount) {
            this.videos = videos;
            // A new carousel adapter for each result, built from its own copy of the list.
            binding.recycler.setAdapter(new Videos2LatestCarouselAdapter(activity, this, videos));
        }

        @Override
        public void VideoSearchError() {
        }

        @Override
        public void onVideoClicked(Videos2Data video) {
            callback.onVideoClicked(video, videos);
        }
    }
}
