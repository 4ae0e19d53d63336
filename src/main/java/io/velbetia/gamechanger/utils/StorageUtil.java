/*
 * Keeps the app's cached data and flags in one private SharedPreferences file, each under its own
 * key. Most data is stored as the raw JSON text that callers pass in. It is parsed with Gson into
 * model types only when read back, through the shared save and read helpers. Score predictions
 * differ: they are serialized here from objects. Booleans read false, and parsed values read null,
 * until something is saved. One instance is shared per application context, so every screen reads
 * and writes the same preferences.
 */
package io.velbetia.gamechanger.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import io.velbetia.gamechanger.models.AppSettings;
import io.velbetia.gamechanger.models.Globals;
import io.velbetia.gamechanger.models.Player;
import io.velbetia.gamechanger.models.SponsorLocation;
import io.velbetia.gamechanger.models.Team;
import io.velbetia.gamechanger.models.match_centre.Fixture;
import io.velbetia.gamechanger.models.match_centre.ScorePrediction;
import io.velbetia.gamechanger.models.news.News;
import io.velbetia.gamechanger.models.news.NewsCategory;
import io.velbetia.gamechanger.models.stream_play.StreamPlayFeed;
import io.velbetia.gamechanger.models.stream_amg_video.VideoFeed;

/**
 * The app's stored values, kept in SharedPreferences.
 */
public class StorageUtil {

    /**
     * Name of the preferences file; changing it leaves every earlier value behind in the old file.
     */
    private static final String PREFS = "gamechanger_storage";
    private static final String PUSH_TOKEN = "push_token";
    private static final String FIRST_TIME_SETUP = "first_time_setup";
    private static final String ONBOARDING_COMPLETE = "onboarding_complete";
    private static final String APP_SETTINGS = "app_settings";
    private static final String GLOBAL_VARIABLES = "global_variables";
    private static final String SPONSOR_LOCATIONS = "sponsor_locations";
    private static final String PROMO_OVERLAYS = "promo_overlays";
    private static final String TEAMS_LIST = "teams_list";
    private static final String TEAMS_LIST_V2 = "teams_list_v2";
    /**
     * Only a prefix: the team ID is appended so each team gets its own key, e.g. team "42" is
     * stored under "squad_list_42".
     */
    private static final String SQUAD_LIST = "squad_list_";
    private static final String VIDEO_SECTIONS = "video_sections";
    private static final String NEWS_CATEGORIES = "news_categories";
    private static final String NEWS_LIST = "news_list";
    private static final String FEATURED_NEWS_LIST = "featured_news_list";
    private static final String FIXTURE_LIST = "fixture_list";
    private static final String FEATURED_MATCH = "featured_match";
    private static final String SEASON_ENDED = "season_ended";
    private static final String SHOW_SEASON_SUMMARY = "show_season_summary";
    private static final String GEOFENCE_LOCATIONS = "geofence_locations";
    private static final String REWARDS_SCREEN = "rewards_screen";
    private static final String STREAM_PLAY_FEED = "stream_play_feed";
    /**
     * Also a prefix completed with a team ID, which gives one cached fixtures list per team.
     */
    private static final String AGGREGATED_FIXTURES = "aggregated_fixtures_";
    private static final String SCORE_PREDICTIONS = "score_predictions";
    private static final String FAVOURITE_PLAYERS = "favourite_players";

    private static StorageUtil instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private StorageUtil(Context appContext) {
        this.appContext = appContext;
        // MODE_PRIVATE makes the file readable only by this app.
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * One instance for the running application.
     */
    public static synchronized StorageUtil getInstance(Context context) {
        // Holding the application context rather than the caller's keeps an Activity that is
        // passed in from being retained by the static instance.
        Context appContext = context.getApplicationContext();
        // A new instance is made only on first use or when a different application context
        // arrives; otherwise every caller gets the same object.
        if (instance == null || instance.appContext != appContext) {
            instance = new StorageUtil(appContext);
        }
        return instance;
    }

    public String getPushToken() {
        return prefs.getString(PUSH_TOKEN, null);
    }

    public void savePushToken(String token) {
        prefs.edit().putString(PUSH_TOKEN, token).apply();
    }

    private void save(String key, String value) {
        // apply() updates the in-memory values at once, so an immediate read sees them, while the
        // disk write happens in the background.
        prefs.edit().putString(key, value).apply();
    }

    /** The stored JSON parsed as the given type, or null when nothing is stored. */
    private <T> T read(String key, Type type) {
        // A missing key yields null without calling Gson; stored text that is not valid JSON for
        // the type makes Gson throw instead.
        String json = prefs.getString(key, null);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    public boolean getFirstTimeSetup() {
        // Reads false until saveFirstTimeSetup has stored a value.
        return prefs.getBoolean(FIRST_TIME_SETUP, false);
    }

    public void saveFirstTimeSetup(boolean done) {
        prefs.edit().putBoolean(FIRST_TIME_SETUP, done).apply();
    }

    public boolean isOnboardingComplete() {
        return prefs.getBoolean(ONBOARDING_COMPLETE, false);
    }

    public void setOnboardingComplete(boolean complete) {
        prefs.edit().putBoolean(ONBOARDING_COMPLETE, complete).apply();
    }

    public void saveAppSettings(String json) {
        save(APP_SETTINGS, json);
    }

    public AppSettings getAppSettings() {
        return read(APP_SETTINGS, AppSettings.class);
    }

    public void saveGlobalVariables(String json) {
        save(GLOBAL_VARIABLES, json);
    }

    public Globals getGlobalVariables() {
        return read(GLOBAL_VARIABLES, Globals.class);
    }

    public void saveSponsorLocations(String json) {
        save(SPONSOR_LOCATIONS, json);
    }

    public List<SponsorLocation> getSponsorLocations() {
        // The anonymous TypeToken subclass carries the full generic type, so Gson builds
        // SponsorLocation elements instead of untyped maps.
        return read(SPONSOR_LOCATIONS, new TypeToken<List<SponsorLocation>>() {}.getType());
    }

    public void savePromoOverlays(String json) {
        save(PROMO_OVERLAYS, json);
    }

    public void saveTeamsListData(String json) {
        save(TEAMS_LIST, json);
    }

    public List<Team> getSavedTeamsListData() {
        return read(TEAMS_LIST, new TypeToken<List<Team>>() {}.getType());
    }

    public void saveTeamsListDataV2(String json) {
        save(TEAMS_LIST_V2, json);
    }

    /**
     * The arguments come as json then teamID, the reverse of saveAggregatedFixtures.
     */
    public void saveSquadList(String json, String teamID) {
        save(SQUAD_LIST + teamID, json);
    }

    public void saveVideoSections(String json) {
        save(VIDEO_SECTIONS, json);
    }

    public VideoFeed getVideoFeed() {
        // Parses the entry written by saveVideoSections; the key and the getter are named
        // differently but refer to the same stored value.
        return read(VIDEO_SECTIONS, VideoFeed.class);
    }

    public void saveNewsCategories(String json) {
        save(NEWS_CATEGORIES, json);
    }

    public List<NewsCategory> getNewsCategories() {
        return read(NEWS_CATEGORIES, new TypeToken<List<NewsCategory>>() {}.getType());
    }

    public void saveNewsList(String json) {
        save(NEWS_LIST, json);
    }

    /**
     * Unlike the other getters, this returns the stored JSON text unparsed, or null when nothing
     * is saved.
     */
    public String getNewsList() {
        return prefs.getString(NEWS_LIST, null);
    }

    public void saveFeaturedNewsList(String json) {
        save(FEATURED_NEWS_LIST, json);
    }

    public void saveFixtureList(String json) {
        save(FIXTURE_LIST, json);
    }

    public List<Fixture> getFixtureList() {
        return read(FIXTURE_LIST, new TypeToken<List<Fixture>>() {}.getType());
    }

    public void saveFeaturedMatch(String json) {
        save(FEATURED_MATCH, json);
    }

    public Fixture getFeaturedMatch() {
        return read(FEATURED_MATCH, Fixture.class);
    }

    /**
     * Removing the key makes getFeaturedMatch read null again.
     */
    public void removeFeaturedMatch() {
        prefs.edit().remove(FEATURED_MATCH).apply();
    }

    public void saveSeasonEnded(boolean ended) {
        prefs.edit().putBoolean(SEASON_ENDED, ended).apply();
    }

    /**
     * Reads false when nothing has been saved.
     */
    public boolean getSeasonEnded() {
        return prefs.getBoolean(SEASON_ENDED, false);
    }

    public void saveShowSeasonSummary(boolean show) {
        prefs.edit().putBoolean(SHOW_SEASON_SUMMARY, show).apply();
    }

    public void saveGeofenceLocations(String json) {
        save(GEOFENCE_LOCATIONS, json);
    }

    public void saveRewardsScreen(String json) {
        save(REWARDS_SCREEN, json);
    }

    public List<News> getFeaturedNewsList() {
        return read(FEATURED_NEWS_LIST, new TypeToken<List<News>>() {}.getType());
    }

    public void saveStreamPlayFeed(String json) {
        save(STREAM_PLAY_FEED, json);
    }

    public StreamPlayFeed getStreamPlayFeed() {
        return read(STREAM_PLAY_FEED, StreamPlayFeed.class);
    }

    /** A team's fixtures as the Latest screen's fixtures row last loaded them. */
    public void saveAggregatedFixtures(String teamID, String json) {
        // Paired with getAggregatedFixtures, which reads the same per-team key.
        save(AGGREGATED_FIXTURES + teamID, json);
    }

    public List<Fixture> getAggregatedFixtures(String teamID) {
        return read(AGGREGATED_FIXTURES + teamID, new TypeToken<List<Fixture>>() {}.getType());
    }

    public void saveScorePredictions(List<ScorePrediction> predictions) {
        // Takes objects rather than JSON text and serializes the list itself, so
        // getScorePredictions reads back the list that was passed.
        save(SCORE_PREDICTIONS, new Gson().toJson(predictions));
    }

    public List<ScorePrediction> getScorePredictions() {
        // Returns null until saveScorePredictions has run.
        return read(SCORE_PREDICTIONS, new TypeToken<List<ScorePrediction>>() {}.getType());
    }

    public List<Player> getFavouritePlayers() {
        return read(FAVOURITE_PLAYERS, new TypeToken<List<Player>>() {}.getType());
    }
}
