/*
 * Connects the videos feature to a video platform over HTTP: it decides whether an item is free,
 * freemium or paid and whether the current user may play it, and it fetches search results, single
 * items, category sections, live fixtures and playback session tokens. Every network call goes
 * through the shared Volley queue and reports back through a callback or a local broadcast. The
 * customer session loaded by getCustomerEntitlements is kept in a field and read by
 * checkUserEntitlement, so paid entitlements can only match after that request has succeeded, and
 * logout clears it again. Live events are checked one request at a time: getLiveEvents loads the
 * fixture list, checkLiveStatuses polls each media item's live URL in turn, and
 * liveStatusCheckComplete hands the finished list to the caller.
 */
package io.velbetia.gamechanger.videos2.stream_amg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.auth0.android.jwt.JWT;
import com.google.gson.Gson;
import com.streamamg.paymentsdk.models.CurrentCustomerSession;
import com.streamamg.paymentsdk.models.PaymentResponse;

import io.velbetia.gamechanger.MainActivity;
import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.auth.LoginManager;
import io.velbetia.gamechanger.helpers.VolleyRequest;
import io.velbetia.gamechanger.models.stream_amg_video.StreamAMGVideoData;
import io.velbetia.gamechanger.models.stream_amg_video.VideoFeed;
import io.velbetia.gamechanger.models.stream_amg_video.VideoSection;
import io.velbetia.gamechanger.models.stream_play.MediaDatum;
import io.velbetia.gamechanger.models.stream_play.StreamFixture;
import io.velbetia.gamechanger.models.stream_play.StreamPlayFeed;
import io.velbetia.gamechanger.videos2.VideosProvider;
import io.velbetia.gamechanger.videos2.models.FilterItem;
import io.velbetia.gamechanger.videos2.models.Videos2Config;
import io.velbetia.gamechanger.videos2.models.Videos2Data;
import io.velbetia.gamechanger.videos2.models.Videos2Filter;
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2LiveAdapter;
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2PlayerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamAMG extends VideosProvider {

    private static final String TAG = "StreamAMG";

    /**
     * Session from the last successful entitlement request. It is null before the first success
     * and after logout, and a malformed response leaves the previous value in place. Its
     * customerEntitlements string is a comma-separated list that is matched exactly against a
     * video's entitlements.
     */
    private CurrentCustomerSession currentCustomerSession;

    public StreamAMG(Context context) {
        super(context);
    }

    /**
     * Classifies an item by the first entry of its entitlement list only, because the loop breaks
     * after one pass: "?" gives free, "*" gives freemium and any other value gives paid. For
     * example, ["*", "gold"] yields freemium. An empty or null list means freemium. A build
     * without a login system, or an item with no video payload, means free.
     */
    @Override
    public String getEntitlementLevel(Videos2Data data) {
        StreamAMGVideoData videoData = data.getStreamAmgVideoData();
        String level = "free";
        boolean loginEnabled = context.getResources().getBoolean(R.bool.has_login_system);
        if(videoData != null) {
            if(loginEnabled) {
                if(videoData.getMetaData().getSysEntryEntitlements() != null && videoData.getMetaData().getSysEntryEntitlements().size() > 0) {
                    for(String entitlement : videoData.getMetaData().getSysEntryEntitlements()) {
                        switch (entitlement) {
                            case "?":
                               level = "free";
                               break;
                            case "*":
                               level = "freemium";
                               break;
                            default:
                                level = "paid";
                        }
                        break;
                    }

                    return level;
                } else {
                    level = "freemium";
                }
            } else {
                level = "free";
            }

        }
        return level;
    }

    /**
     * Grants access if any one of the video's entitlements is satisfied, and once the flag is true
     * it is never cleared. "?" always grants, "*" grants to a logged-in user, and any other value
     * must appear exactly in the session's comma-split list. So "gold,silver" matches ["silver"],
     * but "gold, silver" would not, because the piece keeps its leading space. With a login
     * system, a null list denies and an empty list acts like "*". Without one, every item is
     * allowed. A missing video payload returns false.
     */
    @Override
    public boolean checkUserEntitlement(Videos2Data data) {
        StreamAMGVideoData videoData = data.getStreamAmgVideoData();
        boolean hasEntitlement = false;
        if(videoData != null) {
            boolean loginEnabled = context.getResources().getBoolean(R.bool.has_login_system);
            Log.d(TAG, "VIDEO: " + videoData.getMetaData().getTitle());
            if(loginEnabled) {
                if(videoData.getMetaData().getSysEntryEntitlements() != null) {
                    if(videoData.getMetaData().getSysEntryEntitlements().size() > 0) {
                        for (String videoEntitlement : videoData.getMetaData().getSysEntryEntitlements()) {
                            Log.d(TAG, "Video Entitlement -" + videoEntitlement);
                            if (videoEntitlement.equals("?")) {
                                hasEntitlement = true;
                            } else if(videoEntitlement.equals("*")) {
                                if(LoginManager.getInstance(context).getAuthMethod().isUserLoggedIn()) {
                                    hasEntitlement = true;
                                }
                            } else if(currentCustomerSession != null && currentCustomerSession.customerEntitlements != null) {
                                Log.d(TAG, "User Entitlements: " + currentCustomerSession.customerEntitlements);
                                String[] userEntitlements = currentCustomerSession.customerEntitlements.split(",");
                                for(String userEntitlement : userEntitlements) {
                                    if (userEntitlement.equals(videoEntitlement)) {
                                        hasEntitlement = true;
                                    }
                                }
                            }
                        }
                    } else {
                        //There are no entitlements applied, = "*" condition
                        if(LoginManager.getInstance(context).getAuthMethod().isUserLoggedIn()) {
                            hasEntitlement = true;
                        }
                    }

                }
            } else {
                hasEntitlement = true;
            }
            Log.d(TAG, "The return value is " + hasEntitlement);
        }
        return hasEntitlement;

    }

    /**
     * Does nothing unless the auth method has a validated token. The token is sent as the
     * apijwttoken query parameter. On success, the CurrentCustomerSession object is parsed with
     * Gson, stored in the session field and announced with the local broadcast
     * "entitlements-successful". Network errors are only logged.
     */
    @Override
    public void getCustomerEntitlements(FragmentActivity activity, CustomerEntitlementCallback callback) {
        JWT mToken;
        if(LoginManager.getInstance(context).getAuthMethod().getValidatedToken() != null) {
            mToken = LoginManager.getInstance(context).getAuthMethod().getValidatedToken();
            Uri.Builder builder = new Uri.Builder();
            builder.encodedPath(context.getString(R.string.stream_entitlement_url));
            builder.appendQueryParameter("apijwttoken", mToken.toString());

            String url = builder.build().toString();
            // The full URL carries the JWT, so only the endpoint is logged
            Log.d(TAG, context.getString(R.string.stream_entitlement_url));

            StringRequest streamRequest = new StringRequest(
                    Request.Method.GET,
                    url,
                    response -> {
                        Log.d(TAG, response.toString());
                        try {
                            JSONObject sessionResponse = new JSONObject(response);
                            JSONObject currentCustomerSessionO = sessionResponse.getJSONObject("CurrentCustomerSession");
                            currentCustomerSession = new Gson().fromJson(currentCustomerSessionO.toString(), CurrentCustomerSession.class);
                            Intent loginSuccess = new Intent("entitlements-successful");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(loginSuccess);
                        } catch (JSONException e) {
                            // A malformed response leaves the session unchanged
                        }
                    },
                    error -> Log.e(TAG, error.toString())
            );
            // A 3000 ms initial timeout, with Volley's default retry count and backoff multiplier.
            streamRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            3000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleyRequest.getInstance(context).addToRequestQueue(streamRequest);
        }
    }

    /**
     * Requests a playback session for one entry and skips the request entirely when there is no
     * validated token or no entryId. The response's status field decides the branch: any value
     * other than -1 reports VideoTokenError. A status of -1, together with a customer session that
     * has a customerId and a non-null kSession, reports VideoTokenSuccess with that kSession. Both
     * callbacks pass null as their extra argument.
     */
    @Override
    public void getVideoToken(FragmentActivity activity, String entryId, VideoTokenCallback callback, String filterType) {
        Log.d(TAG, "getVideoSession: ");
        JWT mToken = LoginManager.getInstance(context).getAuthMethod().getValidatedToken();
        if(mToken != null && entryId != null) {
            Uri.Builder builder = new Uri.Builder();
            builder.encodedPath(context.getString(R.string.stream_ksession_url));
            builder.appendQueryParameter("entryid", entryId);
            builder.appendQueryParameter("apijwttoken", mToken.toString());

            String url = builder.build().toString();
            // The full URL carries the JWT, so only the endpoint is logged
            Log.d(TAG, context.getString(R.string.stream_ksession_url));

            StringRequest streamRequest = new StringRequest(
                    Request.Method.GET,
                    url,
                    response -> {
                        PaymentResponse paymentResponse;
                        paymentResponse = new Gson().fromJson(response, PaymentResponse.class);
                        if(paymentResponse.status != -1) {
                            if(callback != null) {
                                callback.VideoTokenError(entryId, null);
                            }
                        } else {
                            if(paymentResponse.currentCustomerSession != null && paymentResponse.currentCustomerSession.customerId != null) {
                                if(paymentResponse.kSession != null) {
                                    if(callback != null) {
                                        callback.VideoTokenSuccess(paymentResponse.kSession, entryId, null);
                                    }
                                }
                            }
                        }
                    },
                    error -> {
                        Log.e(TAG, error.toString());
                        if(callback != null) {
                            callback.VideoTokenError(entryId, null);
                        }
                    }
            );
            streamRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            3000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleyRequest.getInstance(context).addToRequestQueue(streamRequest);
        }
    }

    @Override
    public Videos2PlayerFragment getPlayerFragment() {
        return new StreamAMGPlayerFragment();
    }

    /**
     * Builds one of two URLs. With a Category filter selected, it asks the sections endpoint for
     * that section; otherwise it uses the search endpoint with the text query. Results come either
     * from the feed's flat item list or, when that list is absent, from the items of the first
     * section, each stamped with that section's id and name. The total passed to
     * VideoSearchSuccess is the count on this page.
     */
    @Override
    public void videoSearch(Context context, String keyword, String[] sort, HashMap<String, Videos2Filter> filterMap, VideoSearchCallback callback, int pageIndex, int pageSize) {
        String query = buildSearchQuery(keyword, filterMap);

        Videos2Filter selectedCategory = null;
        if(filterMap != null) {
            selectedCategory = filterMap.get("Category");
        }

        Uri.Builder builder = new Uri.Builder();

        if(selectedCategory != null) {
            builder.encodedPath(context.getString(R.string.stream_amg_video_sections));
            // The selected category item's id names the section to fetch.
            builder.appendQueryParameter("section", selectedCategory.getSelectedItem().getId());
        } else {
            builder.encodedPath(context.getString(R.string.stream_amg_video_search));
        }

        builder.appendQueryParameter("pageIndex", String.valueOf(pageIndex));
        builder.appendQueryParameter("pageSize", String.valueOf(pageSize));
        String url = builder.build().toString();

        // The query is appended by hand, after the builder, because buildSearchQuery already
        // percent-encodes values and inserts %20AND%20; appendQueryParameter would encode those
        // percent signs a second time. The query is dropped when a category is chosen, since the
        // sections endpoint takes the section id instead.
        if(selectedCategory == null && !query.isEmpty()) {
            url += "&query=" + query;
        }

        Log.d(TAG, url);


        JsonObjectRequest streamRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    Log.d(TAG, response.toString());
                    VideoFeed videoFeed = new Gson().fromJson(response.toString(), VideoFeed.class);
                    List<Videos2Data> videos = new ArrayList<>();
                    if(videoFeed != null) {
                        if(videoFeed.getItemData() != null) {
                            for (StreamAMGVideoData videoData : videoFeed.getItemData()) {
                                videos.add(new Videos2Data(videoData));
                            }
                        } else {
                            // Only the first section is read, and only when it holds at least one
                            // item.
                            if(videoFeed.getSections() != null && videoFeed.getSections().size() > 0 && videoFeed.getSections().get(0).getItemData().size() > 0) {
                                for (StreamAMGVideoData videoData : videoFeed.getSections().get(0).getItemData()) {
                                    videoData.setSectionID(videoFeed.getSections().get(0).getId());
                                    videoData.setSectionName(videoFeed.getSections().get(0).getName());
                                    videos.add(new Videos2Data(videoData));
                                }
                            }
                        }
                    }

                    callback.VideoSearchSuccess(videos, videos.size());
                },
                error -> {
                    Log.d(TAG, error.toString());
                    callback.VideoSearchError();
                }
        );

        streamRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        5000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyRequest.getInstance(context).addToRequestQueue(streamRequest);

    }

    /**
     * Filters are used only when no keyword is given; a keyword replaces them with a title clause
     * ending in ~1. Plain filters add (handler + encoded name), and duration filters add >= and/or
     * <= bounds. All clauses are joined by %20AND%20 inside one outer pair of parentheses, in
     * HashMap iteration order, which is unspecified. Example: a News item under
     * tagData.categories: gives ((tagData.categories:News)), and keyword goal gives
     * ((metaData.title:goal~1)).
     */
    private String buildSearchQuery(String keyword, HashMap<String, Videos2Filter> filterMap) {
        String query = "";

        if (filterMap != null && (keyword == null || keyword.isEmpty())) {
            for (Map.Entry<String, Videos2Filter> entry : filterMap.entrySet()) {

                Videos2Filter filter = entry.getValue();

                // Open the group or add the AND delimiter
                query += query.isEmpty() ? "(" : "%20AND%20";

                // A selected item with a minimum or maximum duration becomes a range filter
                // instead of a name match. For example, only a minimum of 60 gives (handler>=60).
                boolean hasMin = filter.getSelectedItem().getVideoDurationMin() != null;
                boolean hasMax = filter.getSelectedItem().getVideoDurationMax() != null;

                // No min/max values so its a regular filter
                if (!hasMin && !hasMax) {
                    query += "(" + filter.getSearchHandler() + Uri.encode(filter.getSelectedItem().getName()) + ")";
                } else {

                    // Add the minimum value if required
                    if (hasMin) {
                        query += "(" + filter.getSearchHandler() + ">=" + filter.getSelectedItem().getVideoDurationMin() + ")";
                    }

                    // If both min and max exist then we need to add the AND delimiter
                    if (hasMin && hasMax) {
                        query += "%20AND%20";
                    }
                    // Add in the maximum value if required
                    if (hasMax) {
                        query += "(" + filter.getSearchHandler() + "<=" + filter.getSelectedItem().getVideoDurationMax() + ")";
                    }
                }
            }
        }

        if (keyword != null && !keyword.isEmpty()) {
            query += query.isEmpty() ? "(" : "%20AND%20";
            query += "(metaData.title:" + Uri.encode(keyword) + "~1)";
        }

        // Closes the outer group opened by the first clause. An empty query stays empty here so
        // that the fixed fallback below applies.
        query += query.isEmpty() ? "" : ")";

        if (query.isEmpty()) {
            query = "_exists_:publicationData.createdAt";
        }

        return query;
    }

    /**
     * Calls the base implementation first, then looks the entry up through the search endpoint
     * with a query on mediaData.entryId. Only the first result item is used. A null first item or
     * a network error also reports getVideoSingleError.
     */
    @Override
    public void getVideoSingle(String entryId, String mediaType, GetVideoSingleCallback callback) {
        super.getVideoSingle(entryId, mediaType, callback);
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(context.getString(R.string.stream_amg_video_search));
        builder.appendQueryParameter("query", "(mediaData.entryId:" + entryId + ")");
        String url = builder.build().toString();

        Log.d(TAG, url);


        JsonObjectRequest streamRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    Log.d(TAG, response.toString());
                    VideoFeed videoFeed = new Gson().fromJson(response.toString(), VideoFeed.class);
                    // An empty item list reports getVideoSingleError.
                    if(videoFeed != null && videoFeed.getItemData().size() > 0) {
                        StreamAMGVideoData videoData = videoFeed.getItemData().get(0);
                        if (videoData != null) {
                            callback.getVideoSingleSuccess(new Videos2Data(videoData));
                        } else {
                            callback.getVideoSingleError();
                        }
                    } else {
                        callback.getVideoSingleError();
                    }
                },
                error -> {
                    Log.d(TAG, error.toString());
                    callback.getVideoSingleError();
                }
        );

        streamRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        5000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyRequest.getInstance(context).addToRequestQueue(streamRequest);
    }

    /**
     * Does nothing, and never calls back, when the stream play URL resource is empty. Otherwise it
     * loads the fixture list and starts the live checks at fixture 0, media 0, or goes straight to
     * completion when there are no fixtures.
     */
    @Override
    public void getLiveEvents(FragmentActivity activity, LiveEventsCallback callback) {
        Log.d(TAG, "getLiveEvents: ");
        if(!context.getString(R.string.stream_amg_stream_play_url).isEmpty()) {
            Uri.Builder builder = new Uri.Builder();
            builder.encodedPath(context.getString(R.string.stream_amg_stream_play_url));
            String url = builder.build().toString();

            Log.d(TAG, url);
            JsonObjectRequest streamRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    url,
                    null,
                    response -> {
                        Log.d(TAG, response.toString());
                        StreamPlayFeed streamPlayFeed;
                        streamPlayFeed = new Gson().fromJson(response.toString(), StreamPlayFeed.class);
                        if(streamPlayFeed.getStreamFixtures().size() > 0) {
                            checkLiveStatuses(streamPlayFeed, 0, 0, callback);
                        } else {
                            liveStatusCheckComplete(streamPlayFeed, callback);
                        }
                    },
                    error -> {
                        Log.d(TAG, error.toString());
                        callback.GetLiveEventsError();
                    }
            );

            streamRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            5000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The tag lets the Volley queue cancel this request by tag.
            streamRequest.setTag(TAG);
            VolleyRequest.getInstance(context).addToRequestQueue(streamRequest);
        }
    }

    /**
     * Walks the fixtures one request at a time, with each response starting the next call, so no
     * two responses update the feed at once. For each fixture it polls media 0, and also media 1
     * when the fixture has more than one item; items after that are not polled. Example: fixture A
     * with two media, B with none and C with one give the order A0, A1, C0, then completion. A
     * fixture with no media, too few items or a null item at the index moves on to the next
     * fixture. Any request error ends the walk with GetLiveEventsError.
     */
    private void checkLiveStatuses(StreamPlayFeed streamPlayFeed, int fixtureIndex, int mediaIndex, LiveEventsCallback callback) {
        Log.d(TAG, "checkLiveStatuses: " + fixtureIndex + "|" + mediaIndex);
        StreamFixture streamFixture = streamPlayFeed.getStreamFixtures().get(fixtureIndex);
        if(streamFixture != null && streamFixture.getMediaData() != null && streamFixture.getMediaData().size() > mediaIndex && streamFixture.getMediaData().get(mediaIndex) != null) {
            MediaDatum mediaDatum = streamFixture.getMediaData().get(mediaIndex);
            Uri.Builder builder = new Uri.Builder();
            builder.encodedPath(mediaDatum.getIsLiveUrl());
            String url = builder.build().toString();

            Log.d(TAG, url);
            JsonObjectRequest streamRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    url,
                    null,
                    response -> {
                        // A missing isLive field counts as not live. The fixture's hasLiveMedia is
                        // OR-ed, so one live item keeps the fixture marked live even when its
                        // other item is not live.
                        final boolean isLive = response.optBoolean("isLive", false);
                        streamPlayFeed.getStreamFixtures().get(fixtureIndex).setHasLiveMedia(streamFixture.hasLiveMedia() || isLive);
                        streamPlayFeed.getStreamFixtures().get(fixtureIndex).getMediaData().get(mediaIndex).setIsLiveStatus(isLive);
                        Log.d(TAG, streamFixture.getName() + " ||| " + isLive);
                        if(mediaIndex == 0 && streamFixture.getMediaData().size() > 1) {
                            Log.d(TAG, "Check next media item");
                            checkLiveStatuses(streamPlayFeed, fixtureIndex, 1, callback);
                        } else {
                            if(streamPlayFeed.getStreamFixtures().size() > fixtureIndex + 1) {
                                Log.d(TAG, "Poll next fixture");
                                checkLiveStatuses(streamPlayFeed, fixtureIndex + 1, 0, callback);
                            } else {
                                Log.d(TAG, "Finished recursive live checks");
                                liveStatusCheckComplete(streamPlayFeed, callback);
                            }
                        }
                    },
                    error -> {
                        Log.d(TAG, error.toString());
                        callback.GetLiveEventsError();
                    }
            );
            streamRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            5000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleyRequest.getInstance(context).addToRequestQueue(streamRequest);
        } else if(streamPlayFeed.getStreamFixtures().size() > fixtureIndex + 1) {
            // A fixture without media is not live; the next fixture is checked.
            checkLiveStatuses(streamPlayFeed, fixtureIndex + 1, 0, callback);
        } else {
            liveStatusCheckComplete(streamPlayFeed, callback);
        }
    }

    /**
     * Wraps every fixture, live or not, into the result list. The boolean reports whether any of
     * them is live now according to Videos2Data.isLiveNow.
     */
    private void liveStatusCheckComplete(StreamPlayFeed streamPlayFeed, LiveEventsCallback callback) {
        Log.d(TAG, "liveStatusCheckComplete: ");
        List<Videos2Data> liveEvents = new ArrayList<>();
        for (StreamFixture fixture : streamPlayFeed.getStreamFixtures()) {
            liveEvents.add(new Videos2Data(fixture));
        }
        boolean hasLiveEvent = false;



        for (int i = 0; i < liveEvents.size(); i++) {
            if(liveEvents.get(i).isLiveNow(context)) {
                hasLiveEvent = true;
            }
        }
        callback.GetLiveEventsSuccess(liveEvents, hasLiveEvent);

    }

    /**
     * The activity must be a MainActivity, because it is cast before audio playback starts with
     * the entry's session token.
     */
    @Override
    public void startLiveAudio(Activity activity, Videos2Data liveEventData, String entryId, String kSession) {
        ((MainActivity)activity).playStreamFeedAudio(entryId, kSession, liveEventData.getStreamAMGLiveEvent());
    }

    /**
     * Live cards from this provider use StreamAMGLiveHero, which requests its tokens through
     * getVideoToken.
     */
    @Override
    public RecyclerView.ViewHolder getLiveEventViewHolder(ViewBinding binding, FragmentActivity activity, Videos2LiveAdapter.ClickListener callback) {
        return new StreamAMGLiveHero(binding, activity, callback);
    }

    /**
     * Loads the section list, turns it into a Category filter and inserts it at position 0 of the
     * config's filters, creating the list when it is null. The config is saved before
     * initCategories runs. The Category key is the one videoSearch looks up to switch to the
     * sections endpoint.
     */
    @Override
    public void getVideoCategories(Videos2Config config, VideosInitCallback callback) {
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(context.getString(R.string.stream_amg_video_sections));
        String url = builder.build().toString();
        Log.d(TAG, url);

        JsonObjectRequest streamRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    Log.d(TAG, response.toString());
                    VideoFeed videoFeed = new Gson().fromJson(response.toString(), VideoFeed.class);
                    Videos2Filter categoryFilter = mapCategoriesToFilter(videoFeed);
                    if(config.getVideoFilters() != null) {
                        config.getVideoFilters().add(0, categoryFilter);
                    } else {
                        ArrayList<Videos2Filter> filters = new ArrayList<>();
                        filters.add(categoryFilter);
                        config.setVideoFilters(filters);
                    }
                    saveConfig(config);
                    callback.initCategories();
                },
                error -> callback.initError()
                );
        streamRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        5000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyRequest.getInstance(context).addToRequestQueue(streamRequest);
    }

    /**
     * Each section with both a name and an id becomes a FilterItem, and sections missing either
     * are skipped. The resulting filter searches with the tagData.categories: handler.
     */
    private Videos2Filter mapCategoriesToFilter(VideoFeed feed) {
        Log.d(TAG, "mapCategoriesToFilter: ");
        List<FilterItem> videoCategories = new ArrayList<>();
        for(VideoSection section : feed.getSections()) {
            String sectionName = section.getName();
            String sectionId = section.getId();
            if(sectionName != null && sectionId != null) {
                videoCategories.add(new FilterItem(sectionName, sectionId));
            }
        }

        return new Videos2Filter("Category", "tagData.categories:", videoCategories);
    }

    /**
     * Dropping the session makes paid entitlements stop matching in checkUserEntitlement until
     * entitlements are fetched again.
     */
    @Override
    public void logout() {
        currentCustomerSession = null;
    }
}
