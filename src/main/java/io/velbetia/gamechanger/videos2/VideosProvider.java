/*
 * Base class for a video platform, held by Videos2Manager. init fetches the config JSON with
 * Volley, parses it with Gson and hands it to the subclass's getVideoCategories, whose callback
 * result is relayed to the caller. saveConfig stores the config that getConfig and
 * getFilterByNameAndValue read. Playing by ID goes from onVideoByID through getVideoSingle to
 * onVideoClicked, which opens the player screen. Subclasses supply entitlements, tokens, search,
 * live events and the player fragment through the abstract methods, which answer through the
 * callback interfaces at the bottom.
 */
package io.velbetia.gamechanger.videos2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.helpers.VolleyRequest;
import io.velbetia.gamechanger.versions.gamechanger.activities.VideoPlayerActivity;
import io.velbetia.gamechanger.videos2.models.FilterItem;
import io.velbetia.gamechanger.videos2.models.Videos2Config;
import io.velbetia.gamechanger.videos2.models.Videos2Data;
import io.velbetia.gamechanger.videos2.models.Videos2Filter;
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2LiveAdapter;
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2PlayerFragment;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * A video platform: its config and categories, search, single videos, live events, entitlements,
 * playback tokens and player. Videos2Manager holds the one the build names.
 */
public abstract class VideosProvider {
    private static final String TAG = "VideosProvider";

    protected final Context context;
    /**
     * Null until saveConfig is called; init parses a config but does not store it here itself.
     */
    private Videos2Config config;

    public VideosProvider(Context context) {
        this.context = context;
    }

    /**
     * Loads the videos config, then the provider's categories into it. The callback hears
     * initCategories and initSuccess with the saved config, or initError when either request fails.
     */
    public void init(FragmentActivity activity, VideosInitCallback callback) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, context.getString(R.string.videos2_config_url), null,
                response -> {
                    // Parsed from the response text; it is passed to getVideoCategories and is not
                    // kept by this class.
                    Videos2Config loaded = new Gson().fromJson(response.toString(), Videos2Config.class);
                    getVideoCategories(loaded, new VideosInitCallback() {
                        @Override
                        public void initCategories() {
                            // Reports categories first, then success with the config field rather
                            // than the parsed one, so the caller receives whatever saveConfig last
                            // stored (null if nothing was saved).
                            callback.initCategories();
                            callback.initSuccess(config);
                        }

                        @Override
                        public void initSuccess(Videos2Config config) {
                            callback.initSuccess(config);
                        }

                        @Override
                        public void initError() {
                            callback.initError();
                        }
                    });
                }, error -> {
            // A failed config request ends with initError, and the category step is never reached.
            Log.d(TAG, "init: " + error);
            callback.initError();
        });
        // The request runs asynchronously on the shared queue, so init returns before any callback
        // fires.
        VolleyRequest.getInstance(context).addToRequestQueue(request);
    }

    public void saveConfig(Videos2Config config) {
        this.config = config;
    }

    public Videos2Config getConfig() {
        return config;
    }

    /**
     * Finds the video with this ID and plays it in the player screen.
     */
    public void onVideoByID(Activity activity, String id) {
        // Looked up as a Streamline video whatever the provider. A found video opens with no
        // related videos, and a missing one is only logged.
        getVideoSingle(id, "STREAMLINE", new GetVideoSingleCallback() {
            @Override
            public void getVideoSingleSuccess(Videos2Data data) {
                onVideoClicked(activity, data, null);
            }

            @Override
            public void getVideoSingleError() {
                Log.d(TAG, "onVideoByID: no video " + id);
            }
        });
    }

    public void getVideoSingle(String id, String type, GetVideoSingleCallback callback) {
        // This base version only logs, so neither callback method is called unless a subclass
        // overrides it.
        Log.d(TAG, "getVideoSingle: " + id + " (" + type + ")");
    }

    /** The entitlements the signed-in user holds with the platform, when it keeps them. */
    public List<String> getUserEntitlementLevel() {
        // Null here; callers must cope with a null list.
        return null;
    }

    /**
     * Plays the video in the player screen, with this provider's player.
     */
    public void onVideoClicked(Activity activity, Videos2Data data, List<Videos2Data> relatedVideos) {
        // The video goes to the player screen as the Serializable VIDEO_DATA extra.
        activity.startActivity(new Intent(activity, VideoPlayerActivity.class).putExtra("VIDEO_DATA", data));
    }

    /**
     * The config's filter of this name with its item of this name selected, for a search; null when
     * the config has no such filter or item.
     */
    public Videos2Filter getFilterByNameAndValue(String name, String value) {
        // With no config saved, or no filters in it, the result is null.
        if (config != null && config.getVideoFilters() != null) {
            for (Videos2Filter filter : config.getVideoFilters()) {
                // name must not be null, since equals is called on it.
                if (name.equals(filter.getName()) && filter.getItems() != null) {
                    for (FilterItem item : filter.getItems()) {
                        if (item.getName().equals(value)) {
                            // A copy that shares the original's items list, so selecting an item
                            // leaves the config's own filter unset. E.g. name "Category" with
                            // value "Goals" returns a Category filter whose selected item is
                            // Goals.
                            Videos2Filter selected = new Videos2Filter(filter.getName(), filter.getSearchHandler(), filter.getItems());
                            selected.setSelectedItem(item);
                            return selected;
                        }
                    }
                }
            }
        }
        // The first matching filter and item win; no match gives null.
        return null;
    }

    public abstract String getEntitlementLevel(Videos2Data data);

    public abstract boolean checkUserEntitlement(Videos2Data data);

    public abstract void getCustomerEntitlements(FragmentActivity activity, CustomerEntitlementCallback callback);

    public abstract void getVideoToken(FragmentActivity activity, String id, VideoTokenCallback callback, String mediaType);

    public abstract Videos2PlayerFragment getPlayerFragment();

    public abstract void videoSearch(Context context, String q, String[] searchFields, HashMap<String, Videos2Filter> filterMap, VideoSearchCallback callback, int from, int pageSize);

    public abstract void getLiveEvents(FragmentActivity activity, LiveEventsCallback callback);

    public abstract void startLiveAudio(Activity activity, Videos2Data data, String first, String second);

    public abstract RecyclerView.ViewHolder getLiveEventViewHolder(ViewBinding binding, FragmentActivity activity, Videos2LiveAdapter.ClickListener callback);

    public abstract void getVideoCategories(Videos2Config config, VideosInitCallback callback);

    public abstract void logout();

    public interface VideosInitCallback {
        void initCategories();

        void initSuccess(Videos2Config config);

        void initError();
    }

    public interface GetVideoSingleCallback {
        void getVideoSingleSuccess(Videos2Data data);

        void getVideoSingleError();
    }

    public interface CustomerEntitlementCallback {
        void CustomerEntitlementSuccess();
    }

    public interface VideoTokenCallback {
        void VideoTokenSuccess(String token, String contentID, String session);

        void VideoTokenError(String contentID, JSONObject errorResponse);
    }

    public interface VideoSearchCallback {
        void VideoSearchSuccess(List<Videos2Data> videos, int totalCount);

        void VideoSearchError();
    }

    public interface LiveEventsCallback {
        void GetLiveEventsSuccess(List<Videos2Data> events, boolean liveNow);

        /**
         * Optional: implementers that ignore errors need not override it.
         */
        default void GetLiveEventsError() {
        }
    }
}
