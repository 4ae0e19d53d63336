/*
 * Binds the next-live-match hero card, which has a fixture panel, watch and listen actions, and a
 * carousel of related videos. bind resets the media state and picks the first event whose
 * streaming data has a match. It then starts an asynchronous fixture request that fills the panel
 * and its images, and it builds the action buttons from the event's active assets. The hero's
 * query starts a video search, and the results fill the carousel. Listening goes through
 * checkEntitlements and may need a token. The token returns through VideoTokenSuccess to
 * sendActions, which reads the shared calendarData, videoContent and audioContent.
 */
package io.velbetia.gamechanger.videos2.ui.view_holders.latest.hero;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.Glide;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.auth.LoginManager;
import io.velbetia.gamechanger.databinding.Videos2NextLiveMatchHeroBinding;
import io.velbetia.gamechanger.models.match_centre.Fixture;
import io.velbetia.gamechanger.models.match_centre.SingleFixtureResponse;
import io.velbetia.gamechanger.retrofit.RetrofitApiManager;
import io.velbetia.gamechanger.retrofit.interfaces.GamechangerEndpoints;
import io.velbetia.gamechanger.utils.StorageUtil;
import io.velbetia.gamechanger.videos2.Videos2Manager;
import io.velbetia.gamechanger.videos2.VideosProvider;
import io.velbetia.gamechanger.videos2.models.Videos2Data;
import io.velbetia.gamechanger.videos2.models.Videos2Filter;
import io.velbetia.gamechanger.videos2.models.Videos2HeroContent;
import io.velbetia.gamechanger.videos2.streamline.models.StreamingAssetData;
import io.velbetia.gamechanger.videos2.streamline.models.StreamlineContent;
import io.velbetia.gamechanger.videos2.streamline.models.StreamlineMatch;
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2LatestAdapter;
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2LatestCarouselAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The holder is its own listener for three callbacks: search results for the carousel, carousel
 * taps, and playback-token replies for listen requests.
 */
public class LatestHeroNextLiveMatch extends RecyclerView.ViewHolder implements VideosProvider.VideoSearchCallback, Videos2LatestCarouselAdapter.ClickListener, VideosProvider.VideoTokenCallback {
    private static final String TAG = "LatestNextLiveMatchHero";

    Context context;
    FragmentActivity mActivity;

    Videos2NextLiveMatchHeroBinding binding;
    /**
     * The event chosen by the last bind that found a match. Asset lookup, button setup and
     * sendActions all read it. bind does not reset it, so it keeps the earlier event when no event
     * has a match.
     */
    Videos2Data calendarData;

    /**
     * The active content found for the event's video and audio assets. bind resets both fields,
     * and a null value means that action's button is not shown.
     */
    StreamlineContent videoContent;
    StreamlineContent audioContent;

    private Videos2LatestAdapter.ClickListener callback;
    /**
     * The list last put in the carousel. It is passed with each carousel tap, so the caller gets
     * the whole list along with the tapped video.
     */
    private List<Videos2Data> relatedVids;

    public LatestHeroNextLiveMatch(FragmentActivity activity, View itemView, Videos2NextLiveMatchHeroBinding binding, Videos2LatestAdapter.ClickListener callback) {
        super(itemView);
        this.mActivity = activity;
        // The application context is used for Glide, resources and the managers. The activity is
        // kept only for the token request.
        this.context = activity.getApplicationContext();
        this.binding = binding;
        this.callback = callback;
    }

    public void bind(Videos2HeroContent data, List<Videos2Data> nextLiveEvents) {
        // A recycled holder keeps nothing of the event it showed before.
        videoContent = null;
        audioContent = null;
        // The fixture panel and all action views stay hidden until the fixture response and a
        // found asset show them again.
        binding.container.setVisibility(View.GONE);
        binding.liveTag.setVisibility(View.GONE);
        binding.watchButton.setVisibility(View.GONE);
        binding.listenButton.setVisibility(View.GONE);
        if (nextLiveEvents != null) {
            // True sorts before false, so live events come first. For example, [upcoming A, live
            // B] becomes [live B, upcoming A], and a live event with a match wins over an upcoming
            // one.
            Collections.sort(nextLiveEvents, (item1, item2) -> Boolean.compare(item2.isLiveNow(context), item1.isLiveNow(context)));

            for (Videos2Data liveEvent : nextLiveEvents) {
                // The event must have streaming data, relationships, and a matches list with at
                // least one entry. An event that fails any of these is skipped.
                boolean hasMatch = liveEvent.getStreamlineVideoData() != null &&
                        liveEvent.getStreamlineVideoData().getRelationships() != null &&
                        liveEvent.getStreamlineVideoData().getRelationships().getMatches() != null &&
                        liveEvent.getStreamlineVideoData().getRelationships().getMatches().size() > 0;

                if (hasMatch) {
                    calendarData = liveEvent;
                    // Only the first qualifying event is used; the break stops the search.
                    handleVideoData();
                    break;
                }
            }
        }

        try {
            // getJSONObject throws if there is no "query" key. The exception is caught here, so no
            // search runs and the carousel is not filled.
            handleQuery(data.getWidgetDataObject().getJSONObject("query"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleVideoData() {
        // Only the first match in the list is used. A null entry skips the fixture request, but
        // the buttons are still set up.
        StreamlineMatch match = calendarData.getStreamlineVideoData().getRelationships().getMatches().get(0);

        if (match != null) {
            getSingleMatch(match);
        }

        // The buttons are set up at once, before the fixture response arrives, because they depend
        // only on calendarData.
        setupStreamingButtons();
    }

    private void setupStreamingButtons() {
        try {
            // A later active asset of the same media type replaces the earlier content. A null
            // anywhere in this chain ends the loop, and buttons already shown stay visible.
            for (StreamingAssetData assetData : calendarData.getStreamlineVideoData().getAttributes().getStreamingData().getAssetData()) {
                Log.d(TAG, "handleData: 1");
                if (assetData.getMediaType().equals("video")) {
                    Log.d(TAG, "handleData: 2");
                    StreamlineContent content = getStreamlineContentByAssetId(assetData.getAssetID());
                    if (content != null) {
                        videoContent = content;
                        setupVideoButton();
                    }
                }
                if (assetData.getMediaType().equals("audio")) {
                    Log.d(TAG, "handleData: 3");
                    StreamlineContent content = getStreamlineContentByAssetId(assetData.getAssetID());
                    if (content != null) {
                        audioContent = content;
                        setupAudioButton();
                    }
                }
            }
        } catch (NullPointerException e) {
        }

    }

    /**
     * Listening does not start playback directly. It goes through checkEntitlements first, which
     * may ask for a login or a token.
     */
    public void setupAudioButton() {
        Log.d(TAG, "setupAudioButton: ");
        binding.listenButton.setVisibility(View.VISIBLE);
        binding.liveTag.setVisibility(View.VISIBLE);
        binding.listenButton.setOnClickListener(v -> {
            if (audioContent != null) {
                checkEntitlements(audioContent);
            }
        });
    }

    public void setupVideoButton() {
        Log.d(TAG, "setupVideoButton: ");
        binding.watchButton.setVisibility(View.VISIBLE);
        binding.liveTag.setVisibility(View.VISIBLE);
        // Unlike the listen button, watching calls onWatchLive at once with a null token and does
        // not call checkEntitlements.
        binding.watchButton.setOnClickListener(v -> {
            if (videoContent != null) {
                Videos2Data vidData = new Videos2Data(videoContent, "STREAMLINE_LIVE");
                callback.onWatchLive(vidData, vidData.getId(), null);
            }
        });
    }

    /**
     * The policy is read from the first playback id only. "signed" needs a logged-in user and a
     * token; any other policy plays with a null token.
     */
    private void checkEntitlements(StreamlineContent assetData) {
        Log.d(TAG, "checkEntitlements: ");
        if (assetData != null) {
            String playbackPolicy = assetData.getAttributes().getAssetData().getPlaybackIds().get(0).getPolicy();
            String contentId = assetData.getId();
            String assetType = assetData.getAttributes().getMediaType();

            Log.d(TAG, "checkEntitlements: " + assetType);

            if (playbackPolicy.equals("signed")) {
                // get entitlements with a token
                if (LoginManager.getInstance(context).getAuthMethod().isUserLoggedIn()) {
                    // Passes this holder as the callback. VideoTokenSuccess then calls sendActions
                    // with the token and the same content id.
                    Videos2Manager.getInstance(context).getVideosProvider().getVideoToken(mActivity, contentId, this, assetType);
                } else {
                    // show login screen
                    callback.showLogin();
                }
            } else {
                // no entitlements are required
                sendActions(null, assetData.getId());
            }
        }
    }

    /**
     * Sends the request to whichever stored content has the given id: video goes to onWatchLive
     * and audio goes to onListenLive. If the id matches neither, nothing is sent.
     */
    private void sendActions(String token, String contentId) {
        if (videoContent != null) {
            if (contentId.equals(videoContent.getId())) {
                // video is ready to watch
                Videos2Data vidData = new Videos2Data(videoContent, "STREAMLINE_LIVE");
                callback.onWatchLive(vidData, contentId, token);
            }
        }

        if (audioContent != null) {
            if (contentId.equals(audioContent.getId())) {
                // Audio content is given the event's title before it is wrapped, so the player
                // shows the event name.
                audioContent.getAttributes().setTitle(calendarData.getTitle());
                Videos2Data vidData = new Videos2Data(audioContent, "STREAMLINE_LIVE");
                callback.onListenLive(vidData, contentId, token);
            }
        }
    }

    /**
     * Returns the first content whose id equals the asset id and whose status is "active". It
     * returns null when nothing matches or when a null appears anywhere in the chain.
     */
    private StreamlineContent getStreamlineContentByAssetId(String assetId) {
        try {
            for (StreamlineContent video : calendarData.getStreamlineVideoData().getRelationships().getContent()) {
                if (video.getId().equals(assetId)) {
                    if (video.getAttributes().getAssetData().getStatus().equals("active")) {
                        return video;
                    }
                }
            }
        } catch (NullPointerException e) {
        }
        return null;
    }

    private void handleQuery(JSONObject queryToParse) throws JSONException {
        if (queryToParse != null) {
            String searchString = null;
            String category = null;
            // isNull is true for both a missing key and a JSON null, so in either case the value
            // stays null and is left out of the search.
            if (!queryToParse.isNull("searchString")) {
                searchString = queryToParse.optString("searchString", null);
            }
            if (!queryToParse.isNull("category")) {
                category = queryToParse.optString("category", null);
            }

            HashMap<String, Videos2Filter> selectedFilters = new HashMap<>();
            if (category != null) {
                // The Category filter is added only if the provider knows that value; otherwise
                // the search runs without filters.
                Videos2Filter filter = Videos2Manager.getInstance(context).getVideosProvider().getFilterByNameAndValue("Category", category);
                if (filter != null) {
                    selectedFilters.put("Category", filter);
                }
            }

            // Searches the title and both tag fields, with this holder receiving the result in
            // VideoSearchSuccess.
            Videos2Manager.getInstance(context).getVideosProvider().videoSearch(context, searchString, new String[]{
                    "title",
                    "tagData.searchTags",
                    "tagData.tags"
            }, selectedFilters, this, 0, 12);
        }
    }

    /**
     * A new layout manager and adapter are built on each call. A null or empty list still makes
     * the related section visible, with an empty carousel.
     */
    private void addVideosToCarousel(List<Videos2Data> videoList) {
        this.relatedVids = videoList;

        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        binding.recycler.setLayoutManager(horizontalLayoutManager);

        Videos2LatestCarouselAdapter adapter = new Videos2LatestCarouselAdapter(context, this, null);
        if (videoList != null && videoList.size() > 0) {
            for (Videos2Data video : videoList) {
                adapter.addVideo(video);
            }
        }

        binding.recycler.setAdapter(adapter);

        SnapHelper snapHelper = new LinearSnapHelper();
        binding.recycler.setOnFlingListener(null);  // clear any fling listener left from an earlier bind; attaching fails if one is set
        // Makes a fling stop with one item snapped into place.
        snapHelper.attachToRecyclerView(binding.recycler);

        binding.relatedVids.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoClicked(Videos2Data video) {
        if (callback != null)
            callback.onVideoClicked(video, relatedVids);
    }

    @Override
    public void VideoSearchSuccess(List<Videos2Data> videoList, int totalRecordCount) {
        addVideosToCarousel(videoList);
    }

    @Override
    public void VideoSearchError() {
    }

    /**
     * The request identifies the fixture by match id, season id and the team id chosen below.
     */
    private void getSingleMatch(StreamlineMatch match) {
        Log.d(TAG, "getSingleMatch: ");
        // Get the fixture from the API
        Fixture fix = match.getFixture();
        String teamID;
        // Uses the home team ID when the fixture is "Home" and the away team ID otherwise. The
        // request sends it as teamID.
        if (fix.getHomeOrAway().equals("Home")) {
            teamID = fix.getHomeTeamID();
        } else {
            teamID = fix.getAwayTeamID();
        }
        String seasonID = String.valueOf(fix.getSeasonID());
        String matchId;
        //Create the request
        GamechangerEndpoints gamechangerEndpoints = RetrofitApiManager.Companion.getInstance(context)
                .getGamechangerAPI(context.getResources().getString(R.string.base_api_url))
                .create(GamechangerEndpoints.class);

        matchId = match.getMatchID();

        Call<SingleFixtureResponse> responseCall = gamechangerEndpoints.getFixture(matchId, seasonID, teamID);
        responseCall.enqueue(new Callback<SingleFixtureResponse>() {
            @Override
            public void onResponse(Call<SingleFixtureResponse> call, Response<SingleFixtureResponse> response) {
                Log.d(TAG, response.toString());
                // A null body, a response without a fixture, or a failure leaves the fixture panel
                // hidden.
                if (response.body() != null && response.body().getBody() != null) {
                    Fixture fixture = response.body().getBody();
                    binding.setFixture(fixture);
                    // Applies the fixture to the layout at once, so the panel shows filled values
                    // when it becomes visible.
                    binding.executePendingBindings();
                    binding.container.setVisibility(View.VISIBLE);
                    loadImages(fixture);
                }
            }

            @Override
            public void onFailure(Call<SingleFixtureResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t);
            }
        });
    }

    /**
     * The background follows the same Home check as getSingleMatch. A null key from the app
     * settings uses the bundled image; otherwise the key is added to the image handler URL.
     */
    public void loadImages(Fixture fixture) {

        // Background image depends on home or away fixture
        if (fixture.getHomeOrAway().equals("Home")) {
            String matchCentreHomeBackgroundKey = StorageUtil.getInstance(context).getAppSettings().getMatchCentreHomeBackgroundKey();

            if (matchCentreHomeBackgroundKey == null) {
                binding.image.setImageResource(R.mipmap.match_centre_background_home);
            } else {
                Glide.with(context)
                        .load(context.getString(R.string.image_handler_url) + matchCentreHomeBackgroundKey)
                        .into(binding.image);
            }
        } else {
            String matchCentreAwayBackgroundKey = StorageUtil.getInstance(context).getAppSettings().getMatchCentreAwayBackgroundKey();
            if (matchCentreAwayBackgroundKey == null) {
                binding.image.setImageResource(R.mipmap.match_centre_background_away);
            } else {
                Glide.with(context)
                        .load(context.getString(R.string.image_handler_url) + matchCentreAwayBackgroundKey)
                        .into(binding.image);
            }
        }

        // The full-colour crest from the competition icons is used first, then the custom
        // competition image. If neither is present, the logo view is left as it was.
        String competitionIconKey = null;
        if (fixture.getCompetitionIcons() != null) {
            competitionIconKey = context.getString(R.string.image_handler_url) + fixture.getCompetitionIcons().getCrestFullColour();
        } else if (fixture.getCompetitionImage_Custom() != null) {
            competitionIconKey = context.getString(R.string.image_handler_url) + fixture.getCompetitionImage_Custom().getKey();
        }
        if (competitionIconKey != null) {
            Glide.with(context)
                    .load(competitionIconKey)
                    .into(binding.competitionLogo);
        }
    }

    @Override
    public void VideoTokenSuccess(String token, String contentId, String assetType) {
        Log.d(TAG, "videoTokenResponse: " + contentId);
        sendActions(token, contentId);
    }

    @Override
    public void VideoTokenError(String error, JSONObject jsonError) {
        Log.e(TAG, "videoTokenError: ");
        // Passes the error object to the adapter callback, which handles how the failure is shown.
        callback.onLiveError(jsonError);
    }
}
