/*
 * Keeps a child FeaturedMatchFragment updated by polling the featured-match endpoint once a minute
 * while this fragment is resumed. onResume runs the handler task immediately. Each run finds the
 * child fragment, shows the locally stored fixture on the very first run, starts a Volley GET and
 * reposts itself after INTERVAL. The response is parsed with Gson; the fixture and the seasonEnded
 * flag are pushed to the child and the fixture is cached through StorageUtil. onPause removes the
 * pending repost, which stops the loop.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.helpers.VolleyRequest;
import io.velbetia.gamechanger.models.match_centre.Fixture;
import io.velbetia.gamechanger.utils.StorageUtil;

public class LiveFragment extends BaseFragment {

    private static final String TAG = "LiveFragment";
    private Context mContext;
    private FeaturedMatchFragment featuredMatchFragment;
    private View view;
    private NestedScrollView container;
    private Fixture fixture;
    /**
     * Counts handler runs and is never reset, so the cached fixture is shown only on the first run
     * of the fragment instance, not on later resumes.
     */
    private int updateCounter = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_live, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    private void loadFeaturedMatch(){
        final Uri.Builder builder = new Uri.Builder();
        // The full path comes from two string resources joined and set as an already-encoded path,
        // so nothing in it is re-escaped.
        builder.encodedPath(mContext.getString(R.string.base_api_url) + mContext.getString(R.string.featured_match_url));
        String url = builder.build().toString();
        Log.d(TAG, url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    Log.d(TAG, response.toString());
                    Gson gson = new Gson();
                    // seasonEnded defaults to false when absent. A missing "body" still updates
                    // the child, with a null fixture.
                    boolean seasonEnded = response.optBoolean("seasonEnded", false);
                    String featuredMatchString = response.optString("body", null);
                    if (featuredMatchString != null) {
                        // "body" holds the fixture as a JSON string, which Gson parses and
                        // re-serialises before it is saved as the cached copy.
                        Fixture fixture = gson.fromJson(featuredMatchString, Fixture.class);
                        featuredMatchFragment.updateMatchData(fixture, true, seasonEnded);
                        StorageUtil.getInstance(mContext).saveFeaturedMatch(gson.toJson(fixture));
                    } else {
                        featuredMatchFragment.updateMatchData(null, true, seasonEnded);
                    }
                },
                error -> {
                    Log.d(TAG, error.toString());
                }
        );

        // 5000 ms initial timeout and one retry, using Volley's default backoff multiplier; errors
        // are only logged.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleyRequest.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * 60000 ms, so one poll per minute.
     */
    private static final int INTERVAL = 60000;
    Handler mHandler = new Handler();
    Runnable mHandlerTask = new Runnable(){
        @Override
        public void run() {

            // The child is looked up on every run; if it is not found, no request is made, but the
            // task still reposts itself.
            featuredMatchFragment = (FeaturedMatchFragment) getChildFragmentManager().findFragmentById(R.id.live_featured_match_fragment);
            if (featuredMatchFragment != null) {
                if (updateCounter == 0) {
                    //set data if we have it so we can show something earlier
                    fixture = StorageUtil.getInstance(mContext).getFeaturedMatch();
                    boolean seasonEnded = StorageUtil.getInstance(mContext).getSeasonEnded();
                    if (fixture != null) {
                        featuredMatchFragment.updateMatchData(fixture, true, seasonEnded);
                    }
                }
                loadFeaturedMatch();
            }
            updateCounter++;
            // Self-rescheduling keeps the loop going until stopRepeatingTask removes the pending
            // callback.
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };

    void startRepeatingTask()
    {
        // Runs the task synchronously on the calling thread, so the first load starts inside
        // onResume rather than a minute later.
        mHandlerTask.run();
    }

    void stopRepeatingTask()
    {
        // Drops only the pending repost; a request already in flight still completes and delivers
        // its callback.
        mHandler.removeCallbacks(mHandlerTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        startRepeatingTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRepeatingTask();
    }

}
