/*
 * Connects the Streamline video service to the shared VideosProvider contract. It caches ad slots
 * in shared preferences, keeps the signed-in user's Streamline entitlements in memory and checks
 * content against them, and gets playback tokens through a session check. It also runs search,
 * single-video and category requests through the shared Volley queue. Entitlement data moves one
 * way: getCustomerEntitlements fills userEntitlements, checkUserEntitlement and
 * getUserEntitlementLevel read it, and logout clears it. Network results never come back as return
 * values; each method reports through its callback, either from a LiveData observer tied to the
 * activity's lifecycle or from a Volley listener.
 */
package io.velbetia.gamechanger.videos2.streamline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.velbetia.gamechanger.MainActivity;
import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.auth.LoginManager;
import io.velbetia.gamechanger.helpers.VolleyRequest;
import io.velbetia.gamechanger.videos2.VideosProvider;
import io.velbetia.gamechanger.videos2.models.FilterItem;
import io.velbetia.gamechanger.videos2.models.Videos2Category;
import io.velbetia.gamechanger.videos2.models.Videos2Config;
import io.velbetia.gamechanger.videos2.models.Videos2Data;
import io.velbetia.gamechanger.videos2.models.Videos2Filter;
import io.velbetia.gamechanger.videos2.streamline.models.StreamLineData;
import io.velbetia.gamechanger.videos2.streamline.models.StreamlineAd;
import io.velbetia.gamechanger.videos2.streamline.models.StreamlineContent;
import io.velbetia.gamechanger.videos2.streamline.models.UserEntitlements;
import io.velbetia.gamechanger.videos2.streamline.viewmodels.AdvertSlotsResponse;
import io.velbetia.gamechanger.videos2.streamline.viewmodels.StreamlineAdSlotsViewModel;
import io.velbetia.gamechanger.videos2.streamline.viewmodels.StreamlineSessionCheckViewModel;
import io.velbetia.gamechanger.videos2.streamline.viewmodels.StreamlineUserEntitlementsViewHolder;
import io.velbetia.gamechanger.videos2.streamline.viewmodels.UserEntitlementsResponse;
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2LiveAdapter;
import io.velbetia.gamechanger.videos2.ui.fragments.Videos2PlayerFragment;
import io.velbetia.gamechanger.viewmodels.CalendarEventsViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Streamline extends VideosProvider {
    private static final String TAG = "Streamline";
    /**
     * Key for the ad slot list, stored as a JSON string; saveAdSlots writes it and getAdSlots
     * reads it.
     */
    private static final String STREAMLINE_AD_SLOTS = "STREAMLINE_AD_SLOTS";
    /**
     * Name of the private preferences file that both ad slot methods use.
     */
    private static final String STREAMLINE_PREFS = "STREAMLINE_PREFS";

    /**
     * Entitlements of the current user from the last getCustomerEntitlements response. It is null
     * until that response arrives and again after logout; while it is null, only the free,
     * freemium and member rules of checkUserEntitlement can grant access.
     */
    public UserEntitlements userEntitlements;

    public Streamline(Context context) {
       super(context);
    }

    //On initialization, when ads are enabled, get ad slots and save to shared preferences
    @Override
    public void init(FragmentActivity activity, VideosInitCallback callback) {
        super.init(activity, callback);
         // Ad slots are only requested when the streamline_ads_enabled boolean resource is true;
         // otherwise the preferences keep whatever an earlier run saved, or nothing.
         if(context.getResources().getBoolean(R.bool.streamline_ads_enabled)) {
            StreamlineAdSlotsViewModel adSlotsViewModel = new StreamlineAdSlotsViewModel(activity.getApplication());
            // The observer is bound to the activity's lifecycle, so each value the LiveData
            // delivers while the activity is active is saved and overwrites the previous list.
            adSlotsViewModel.getStreamlineAdResponse().observe(activity, new Observer<AdvertSlotsResponse>() {
                @Override
                public void onChanged(AdvertSlotsResponse advertSlotsResponse) {
                    saveAdSlots(context, advertSlotsResponse.getData());
                }
            });
        }
    }

    /**
     * Returns the list last saved by saveAdSlots, rebuilt from JSON by Gson with a TypeToken so
     * the element type is kept. Returns null when nothing has been saved yet, for example before
     * the first ad response arrives.
     */
    public static List<StreamlineAd> getAdSlots(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(STREAMLINE_PREFS, Context.MODE_PRIVATE);

        String adSlots = sharedPref.getString(STREAMLINE_AD_SLOTS, null);
        if (adSlots != null) {
            Gson gson = new Gson();
            return gson.fromJson(adSlots, new TypeToken<List<StreamlineAd>>() {}.getType());
        }else{
            return null;
        }
    }

    public static void saveAdSlots(Context context, List<StreamlineAd> response) {
        Gson gson = new Gson();
        SharedPreferences sharedPref = context.getSharedPreferences(STREAMLINE_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = sharedPref.edit();
        // Gson writes a null list as the text "null", which getAdSlots later parses back to null.
        String adSlotsJson = gson.toJson(response);
        preferencesEditor.putString(STREAMLINE_AD_SLOTS, adSlotsJson);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getAdSlots call right after already sees the new list.
        preferencesEditor.apply();
    }

    /**
     * Picks one level from the content's entitlement list in the fixed order free, freemium,
     * member, then paid for anything else; a list holding both "member" and "free" gives "free".
     * Content without Streamline data or without an entitlement list counts as free, while an
     * empty list gives "paid".
     */
    @Override
    public String getEntitlementLevel(Videos2Data videosData) {
        if(videosData.getStreamlineVideoData() != null) {
            List<String> entitlements = videosData.getEntitlements();
            if (entitlements != null){
                if (entitlements.contains("free")){
                    return "free";
                } else if (entitlements.contains("freemium")){
                    return "freemium";
                } else if (entitlements.contains("member")) {
                    return "member";
                }else{
                    return "paid";
                }
            }
        }
        return "free";
    }


    /**
     * Grants access for content listing "free", for "freemium" content when the user is logged in,
     * and for "member" content when the user is a paid member. Only the first of these keywords
     * found is tried; if it does not grant access, the stored userEntitlements decide. Content
     * without Streamline data or an entitlement list is refused.
     */
    @Override
    public boolean checkUserEntitlement(Videos2Data videosData) {

        if (videosData.getStreamlineVideoData() != null) {
            List<String> entitlements = videosData.getEntitlements();
            if (entitlements != null) {
                if (entitlements.contains("free")) {
                    return true;
                } else if (entitlements.contains("freemium")) {
                    if (LoginManager.getInstance(context).getAuthMethod().isUserLoggedIn()) {
                        return true;
                    }
                } else if (entitlements.contains("member")) {
                    if (LoginManager.getInstance(context).getAuthMethod().isPaidMember()) {
                        return true;
                    }
                }
                //User has userEntitlements stored from Streamline
                for (String requiredEntitlement : entitlements) {
                    if (userEntitlements != null) {
                            //Bypass is set to 1
                            if (userEntitlements.getBypassStreamlineSessionChecks() == 1) {
                                return true;
                            }
                            if (userEntitlements.getEntitlements() != null) {
                                for (String userEntitle : userEntitlements.getEntitlements()) {
                                    if (requiredEntitlement.equals(userEntitle)) {

                                        return true;

                                    }
                                }
                            }
                }
            }
            }
        }
        // Reached when no rule matched, including an empty entitlement list or no stored
        // userEntitlements.
        return false;
    }

    /**
     * Returns the stored entitlement names as they are, or null when none have been loaded, so
     * callers must handle null.
     */
    @Override
    public List<String> getUserEntitlementLevel() {
        if (userEntitlements != null) {
            return userEntitlements.getEntitlements();
        }
        return null;
    }

    /**
     * Loads entitlements only when both an activity and a logged-in user ID are present; otherwise
     * it returns without calling the callback.
     */
    @Override
    public void getCustomerEntitlements(FragmentActivity activity, CustomerEntitlementCallback callback) {
        Log.d(TAG, "getCustomerEntitlements: ");
        if (activity != null) {
            if (LoginManager.getInstance(context).getAuthMethod().getUserID() != null) {
                StreamlineUserEntitlementsViewHolder userEntitlementsViewHolder = new StreamlineUserEntitlementsViewHolder(activity.getApplication(), LoginManager.getInstance(context).getAuthMethod().getUserID());
                userEntitlementsViewHolder.getUserEntitlementsResponse().observe(activity, new Observer<UserEntitlementsResponse>() {
                    @Override
                    public void onChanged(UserEntitlementsResponse response) {
                        // A null response is ignored: userEntitlements keeps its old value and
                        // neither the broadcast nor the callback fires.
                        if (response != null) {
                            Gson gson = new Gson();
                            userEntitlements = response.getData().getAttributes();
                             Log.d(TAG, "getCustomerEntitlements: 3 " +gson.toJson(userEntitlements));
                            // The local broadcast lets receivers registered for
                            // "entitlements-successful" refresh. It is sent after the assignment
                            // and before the callback, so both listeners read the new values.
                            Intent intent = new Intent("entitlements-successful");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            if(callback != null){
                                callback.CustomerEntitlementSuccess();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks the session/check endpoint for a playback token and session for one video and media
     * type. The outcome arrives only through the callback: VideoTokenSuccess with the token, id
     * and session, or VideoTokenError with the id and the first parsed error.
     */
    @Override
    public void getVideoToken(FragmentActivity activity, String id, VideoTokenCallback callback, String mediaType) {
        Log.d(TAG, "getVideoToken: " + id  + "  :  " + mediaType);

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.encodedPath(context.getString(R.string.streamline_base_api));
        uriBuilder.appendEncodedPath("session/check");
        Uri baseUri = uriBuilder.build();
        Log.d(TAG, baseUri.toString());

        // The request body has the form {"data": {"attributes": {"userID", "videoID",
        // "mediaType"}, "type": "streamline-session-check"}}; userID is left out when no user is
        // logged in.
        JsonObject streamLineSessionCheck = new JsonObject();

        JsonObject jsonObject = new JsonObject();
        JsonObject attributes = new JsonObject();
        if (LoginManager.getInstance(context).getAuthMethod().getUserID() != null) {
            attributes.addProperty("userID", LoginManager.getInstance(context).getAuthMethod().getUserID());
        }
        attributes.addProperty("videoID", id);
        attributes.addProperty("mediaType", mediaType);
        jsonObject.add("attributes", attributes);
        jsonObject.addProperty("type", "streamline-session-check");
        streamLineSessionCheck.add("data", jsonObject);

        Log.d(TAG, "getVideoToken: " + streamLineSessionCheck);

        // Without an activity the observer cannot be registered, so the callback is never called.
        if (activity != null) {
            StreamlineSessionCheckViewModel sessionCheckViewModel = new StreamlineSessionCheckViewModel(activity.getApplication(), streamLineSessionCheck);
            sessionCheckViewModel.getSessionCheckViewModel().observe(activity, sessionCheckResponseResponse -> {
                Log.d(TAG, "getVideoToken: " + sessionCheckResponseResponse.toString());
                if (sessionCheckResponseResponse.isSuccessful()) {
                    Log.d(TAG, "getVideoToken: SUCCESS");
                    callback.VideoTokenSuccess(sessionCheckResponseResponse.body().getData().getAttributes().getToken(), id, sessionCheckResponseResponse.body().getData().getAttributes().getSession());
                } else {
                    try {
                        // The error body is read as text before parsing; a failure to read it is
                        // rethrown as an unchecked exception.
                        callback.VideoTokenError(id, parseVolleyError(sessionCheckResponseResponse.errorBody().string()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
    }

    /**
     * A null body gives null without any parsing.
     */
    public JSONObject parseVolleyError(String result) {
        Log.d(TAG, "parseVolleyError: " + result);
        if (result != null) {
            JSONObject jObj = null;

            try {

                // Only the first entry of the "errors" array is returned. A body that is not JSON
                // or has no "errors" array gives null.
                jObj = new JSONObject(result).getJSONArray("errors").getJSONObject(0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jObj;
        }

        return null;
    }

    @Override
    public Videos2PlayerFragment getPlayerFragment() {
        return new StreamlinePlayerFragment();
    }
    /**
     * Searches videos one page at a time. page.number is from + 1, so from = 0 asks for page 1
     * holding pageSize items. The query from buildSearchQuery is appended to the built URL as raw
     * text, so its already-encoded %20 separators are not encoded a second time.
     */
    @Override
    public void videoSearch(Context context, String q, String[] searchFields, HashMap<String, Videos2Filter> filterMap, VideoSearchCallback callback, int from, int pageSize) {
       String strSearch = buildSearchQuery(q, filterMap, searchFields);
        Log.d(TAG, "SEARCH QUERY: " + strSearch);
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.encodedPath(context.getString(R.string.streamline_base_api));
        uriBuilder.appendEncodedPath("search/videos");
        uriBuilder.appendQueryParameter("page.size", String.valueOf(pageSize));
        uriBuilder.appendQueryParameter("page.number", String.valueOf(from + 1));

        Uri baseUri = uriBuilder.build();
         String encodedUrl = baseUri.toString();

        // buildSearchQuery never returns an empty string, because it falls back to the _exists_
        // clause, so q and the newest-first sort are always added.
        if(!strSearch.isEmpty()){
            encodedUrl = encodedUrl.concat("&q=" + strSearch);
            encodedUrl = encodedUrl.concat("&sort=publicationData.startAt:desc");
        }
        Log.d(TAG, encodedUrl);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, encodedUrl, null,
                response -> {
                    Log.d(TAG, response.toString());
                    Gson gson = new Gson();
                    // Each returned content item is wrapped as a Videos2Data of type STREAMLINE,
                    // and the total count from the response meta is passed on for paging.
                    StreamLineData data = gson.fromJson(response.toString(), StreamLineData.class);
                    List<Videos2Data> newList = new ArrayList<>();
                    for (StreamlineContent content : data.getData()) {
                        newList.add(new Videos2Data(content, "STREAMLINE"));
                    }
                    callback.VideoSearchSuccess(newList, data.getMeta().getTotalCount());
                }, error -> {
            callback.VideoSearchError();
        });

                    // Each attempt times out after 5000 ms, with Volley's default retry count and
                    // backoff multiplier. The tag lets the queue cancel these requests together.
                    jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                            5000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                    ));
                    jsonRequest.setTag(TAG);
                    VolleyRequest.getInstance(context).addToRequestQueue(jsonRequest);
        }

    /**
     * Builds one query from the selected filters, the free text and a publication-date clause,
     * joined with an encoded AND. Example: a duration filter with handler d, min 60 and max 300,
     * plus q "goal" and no search fields, gives
     * ((d>=60)%20AND%20(d<=300)%20AND%20(goal)%20AND%20(_exists_:publicationData.startAt)). With
     * no selection and no text, the result is _exists_:publicationData.startAt.
     */
    private String buildSearchQuery(String q, HashMap<String, Videos2Filter> filterMap, String[] searchFields) {
         Log.d(TAG, "buildSearchQuery: " + q);
        String strSearch = "";
         if(filterMap != null){
             // Clause order follows the HashMap's iteration order, and filters without a selected
             // item add nothing.
             for (Map.Entry<String, Videos2Filter> entry : filterMap.entrySet()) {
                 Videos2Filter filter = entry.getValue();
                 if(filter != null ) {
                     if (filter.getSelectedItem() != null) {
                         // The first clause opens the outer parenthesis that the final
                         // publication-date clause closes; each later clause is joined with an
                         // encoded AND.
                         strSearch = strSearch + (strSearch.isEmpty() ? "(" : "%20AND%20");
                         boolean gt = filter.getSelectedItem().getVideoDurationMin() != null;
                         boolean lt = filter.getSelectedItem().getVideoDurationMax() != null;

                         // A filter with a minimum or maximum duration becomes a range on its
                         // handler field. Otherwise the team ID, or the encoded and quoted item
                         // name, is written straight after the handler, so the handler carries its
                         // own operator, as the category filter's "tagData.categories:" does.
                         if (gt || lt) {
                             if (gt) {
                                 strSearch = strSearch + "(" + filter.getSearchHandler() + ">=" + filter.getSelectedItem().getVideoDurationMin() + ")";
                             }
                             if (gt && lt) {
                                 strSearch = strSearch + "%20AND%20";
                             }
                             if (lt) {
                                 strSearch = strSearch + "(" + filter.getSearchHandler() + "<=" + filter.getSelectedItem().getVideoDurationMax() + ")";
                             }
                         }else {
                             if (filter.getSelectedItem().getTeamID() != null) {
                                 strSearch = strSearch + "(" + filter.getSearchHandler() + filter.getSelectedItem().getTeamID() + ")";
                             } else {
                                 strSearch = strSearch + "(" + filter.getSearchHandler() + "\"" + Uri.encode(filter.getSelectedItem().getName()) + "\")";
                             }
                         }
                     }
                 }
             }
         }
        Log.d(TAG, "buildSearchQuery: " + q);
         if(q != null && !q.isEmpty()) {
             strSearch = strSearch + (strSearch.isEmpty() ? "(" : "%20AND%20");
             // With search fields, the text is matched against each field: fields title and
             // description with q "cup final" give (title:cup%20final OR description:cup%20final).
             // Without fields, the text is a bare term.
             if (searchFields != null) {
                 String searchField = "(";

                 for (int i = 0; i < searchFields.length; i++) {
                     searchField = searchField + (searchFields[i] + ":" + Uri.encode(q));
                     if (i < searchFields.length - 1) {
                         searchField = searchField + " OR ";
                     }
                 }
                 searchField = searchField + ")";
                 strSearch = strSearch + searchField;

             } else {
                 strSearch = strSearch + "(" + Uri.encode(q) + ")";
             }
         }

         // Every non-empty query gets the publication-date clause plus the closing outer
         // parenthesis, so each query requires publicationData.startAt to exist; an empty query is
         // replaced by that clause alone.
         strSearch = strSearch + (!strSearch.isEmpty() ? "%20AND%20"  +  "(_exists_:publicationData.startAt)" + ")" : "");
         strSearch = strSearch.isEmpty() ? "_exists_:publicationData.startAt" : strSearch;

        return strSearch;
    }

    /**
     * Each time the view model's LiveData emits while the activity is active, the calendar's live
     * events and the live-now item are passed to the callback. The activity must not be null.
     */
    @Override
    public void getLiveEvents(FragmentActivity activity, LiveEventsCallback callback) {
        Log.d(TAG, "getLiveEvents: ");
        CalendarEventsViewModel model = new CalendarEventsViewModel(activity.getApplication());

        model.getLiveEventsResponse().observe(activity, response -> {
            callback.GetLiveEventsSuccess(response.getData(), response.getLiveNow());
        });
    }

    /**
     * Fetches one video from base/videos/{contentID}, with contentID inserted without further
     * encoding, and wraps the response's data object as a Videos2Data of the given type. A
     * response without a data object and a failed request both end in getVideoSingleError.
     */
    @Override
    public void getVideoSingle(String contentID, String type, GetVideoSingleCallback callback) {

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.encodedPath(context.getString(R.string.streamline_base_api));
        uriBuilder.appendEncodedPath("videos");
        uriBuilder.appendEncodedPath(contentID);
        Uri baseUri = uriBuilder.build();
        String encodedUrl = baseUri.toString();

        Log.d(TAG, "getVideoSingle: " + encodedUrl);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, encodedUrl, null,
                response -> {
                    Log.d(TAG, response.toString());
                    Gson gson = new Gson();
                    try {
                        StreamlineContent streamlineContent = gson.fromJson(response.getJSONObject("data").toString(), StreamlineContent.class);
                        Videos2Data data = new Videos2Data(streamlineContent, type);
                        callback.getVideoSingleSuccess(data);
                    } catch (JSONException e) {
                        callback.getVideoSingleError();
                        e.printStackTrace();
                    }
                }, error -> {
            callback.getVideoSingleError();
            Log.d(TAG, error.toString());
        });
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        VolleyRequest.getInstance(context).addToRequestQueue(jsonRequest);
    }

    @Override
    public void startLiveAudio(Activity activity, Videos2Data streamlineData, String token, String mediaType) {
        // The activity must be a MainActivity; it plays the audio feed from the content's
        // Streamline data, id and playback ID.
        MainActivity mainActivity = (MainActivity) activity;
        mainActivity.playStreamlineAudioFeed(streamlineData.getStreamlineVideoData(), mediaType, streamlineData.getId(), streamlineData.getPlaybackId());
    }

    @Override
    public RecyclerView.ViewHolder getLiveEventViewHolder(ViewBinding binding, FragmentActivity activity, Videos2LiveAdapter.ClickListener callback) {
        return new StreamlineLiveHero(binding, activity, callback);
    }

    /**
     * Joins the two IDs with a dot and Base64-encodes the result, so session "abc" and video "v1"
     * give "YWJjLnYx". Returns null if either ID is null.
     */
    public static String buildSessionID(String sessionID, String videoID) {
        if (sessionID != null && videoID != null) {
            String saltedSessionID = sessionID + "." + videoID;
            return Base64.getEncoder().encodeToString(saltedSessionID.getBytes());
        }
        return null;
    }

    /**
     * Loads the category list and stores it in the config. It then puts a Category filter built
     * from that list first among the config's filters, saves the config and calls initCategories.
     * A response without parsable data, or a request error, calls initError instead.
     */
    @Override
    public void getVideoCategories(Videos2Config videos2Config, VideosProvider.VideosInitCallback callback) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.encodedPath(context.getString(R.string.videos2_categories));
        Uri baseUri = uriBuilder.build();
        String encodedUrl = baseUri.toString();
        Log.d(TAG, encodedUrl);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, encodedUrl, null,
                response -> {
                    Log.d(TAG, response.toString());
                    try {
                        Gson gson = new Gson();
                        List<Videos2Category> videos2Categories = gson.fromJson(response.getString("data"), new TypeToken<List<Videos2Category>>() {
                        }.getType());

                        videos2Config.setVideos2Categories(videos2Categories);

                        Videos2Filter categoryFilter = mapCategoriesToFilter(videos2Categories);

                        // With no filter list in the config, the category filter is dropped, but
                        // the categories are still saved.
                        if(videos2Config.getVideoFilters() != null) {
                            {
                               videos2Config.getVideoFilters().add(0,categoryFilter);
                            }
                        }
                        saveConfig(videos2Config);
                        callback.initCategories();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.initError();
                    }
                }, error -> {
            callback.initError();
        });

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        VolleyRequest.getInstance(context).addToRequestQueue(jsonRequest);
    }

    /**
     * Each named category becomes a filter item built from its name. Under the
     * "tagData.categories:" handler, choosing "Highlights" later searches
     * (tagData.categories:"Highlights"). Categories with a null name are skipped.
     */
    private Videos2Filter mapCategoriesToFilter(List<Videos2Category> videos2Categories) {
        Log.d(TAG, "mapCategoriesToFilter: ");
        List<FilterItem> filterItems = new ArrayList<>();
        for(Videos2Category category : videos2Categories){
            String name = category.getAttributes().getName();
            if(name != null) {
                filterItems.add(new FilterItem(name, name));
            }
        }

        return new Videos2Filter("Category", "tagData.categories:", filterItems);
    }

    /**
     * Clearing the stored entitlements makes checkUserEntitlement ignore Streamline entitlements
     * and the bypass flag until getCustomerEntitlements runs again.
     */
    @Override
    public void logout() {
        userEntitlements = null;
    }
}
