/*
 * Shows one fixture's match centre: a header with teams, crests and either a kick-off countdown or
 * the score and events, action buttons for tickets and live streams, and a tabbed pager of match
 * pages. onCreate reads the fixture from the launching intent, binds the views and calls
 * addFixtureToScreen. That method runs again whenever getSingleMatch returns a refreshed fixture
 * (on launch when asked, then from the one-minute Handler poll while resumed) and whenever
 * SquadViewModel delivers the squad, so every rendering step must be safe to repeat. Fields such
 * as fixture, squadList, the countdown values and previousState carry state between passes. Live
 * audio state arrives through local broadcasts from a player outside this class, and button taps
 * send local broadcasts back to it.
 */
package io.velbetia.gamechanger.versions.gamechanger.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.auth.LoginManager;
import io.velbetia.gamechanger.helpers.AnalyticsManager;
import io.velbetia.gamechanger.helpers.ChromeTabLauncher;
import io.velbetia.gamechanger.helpers.SponsorManager;
import io.velbetia.gamechanger.helpers.VolleyRequest;
import io.velbetia.gamechanger.models.Globals;
import io.velbetia.gamechanger.models.Player;
import io.velbetia.gamechanger.models.Sponsor;
import io.velbetia.gamechanger.models.match_centre.Fixture;
import io.velbetia.gamechanger.models.match_centre.MatchOfficial;
import io.velbetia.gamechanger.models.match_centre.SingleFixtureResponse;
import io.velbetia.gamechanger.models.match_centre.TeamDatum;
import io.velbetia.gamechanger.models.news.News;
import io.velbetia.gamechanger.models.stream_amg_video.StreamAMGVideoData;
import io.velbetia.gamechanger.models.stream_amg_video.VideoFeed;
import io.velbetia.gamechanger.news_article.NativeNewsActivity;
import io.velbetia.gamechanger.retrofit.RetrofitApiManager;
import io.velbetia.gamechanger.retrofit.interfaces.GamechangerEndpoints;
import io.velbetia.gamechanger.utils.DateUtil;
import io.velbetia.gamechanger.utils.ImageUtil;
import io.velbetia.gamechanger.utils.StorageUtil;
import io.velbetia.gamechanger.versions.gamechanger.adapters.MatchEventsAdapter;
import io.velbetia.gamechanger.versions.gamechanger.adapters.ParentTabsPagerAdapter;
import io.velbetia.gamechanger.versions.gamechanger.fragments.BaseFragment;
import io.velbetia.gamechanger.versions.gamechanger.general.BaseActivity;
import io.velbetia.gamechanger.videos2.Videos2Manager;
import io.velbetia.gamechanger.videos2.VideosProvider;
import io.velbetia.gamechanger.videos2.models.Videos2Data;
import io.velbetia.gamechanger.viewmodels.SquadViewModel;
import io.velbetia.gamechanger.widgets.CustomTabLayout;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the two video provider callbacks so a highlights lookup started in
 * getMatchVideoHighlights reports its result straight back here and can reveal the highlights
 * button.
 */
public class MatchCentreActivity extends BaseActivity implements VideosProvider.GetVideoSingleCallback, VideosProvider.VideoSearchCallback {

    private static final String TAG = "MatchCentreActivity";

    private Context mContext;
    private Activity mActivity;
    private Globals myGlobals;

    /**
     * Read from a bool resource in onCreate. When true, logged-in users get the non-subscriber
     * action row instead of the live buttons.
     */
    private boolean liveButtonsDisabled = false;
    /**
     * Period drawn by the last addFixtureToScreen pass. It starts empty, so the first pass always
     * applies enableScroll or disableScroll. Later passes change the scroll layout only when the
     * period changes.
     */
    private String previousState = "";

    /**
     * Replaced as a whole whenever getSingleMatch receives a body. Click listeners read this field
     * when tapped, not when created, so they act on the latest fixture.
     */
    public Fixture fixture;
    /**
     * Set by the SquadViewModel observer. It stays null until the first emission and is put into
     * the tab bundles as it is.
     */
    public List<Player> squadList;

    private AppBarLayout appBarLayout;
    private RelativeLayout toolbarContainer;
    private LinearLayout toolbarMatchContainer;
    private AppCompatTextView toolbarMatchHomeScore;
    private AppCompatTextView toolbarMatchHomeTeam;
    private AppCompatTextView toolbarMatchAwayScore;
    private AppCompatTextView toolbarMatchAwayTeam;
    private AppCompatTextView toolbarMatchTime;
    private AppCompatImageView toolbarMatchHomeCrest;
    private AppCompatImageView toolbarMatchAwayCrest;
    private AppCompatImageButton backButton;

    private CoordinatorLayout coordinatorLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppCompatImageView matchCentreBackground;
    private AppCompatImageView matchCentreBackgroundGradient;
    private AppCompatTextView statusTag;
    private AppCompatTextView matchMinute;
    private AppCompatTextView date;
    private AppCompatTextView location;
    private AppCompatImageView competitionCrest;
    private LinearLayout preMatchContainer;
    private AppCompatTextView homeTeamPre;
    private AppCompatTextView awayTeamPre;
    private AppCompatImageView homeCrestPre;
    private AppCompatImageView awayCrestPre;
    private LinearLayout inMatchContainer;
    private AppCompatTextView homeTeam;
    private AppCompatTextView awayTeam;
    private AppCompatImageView homeCrest;
    private AppCompatImageView awayCrest;
    private AppCompatTextView homeScore;
    private AppCompatTextView awayScore;
    private RecyclerView homeEventsRecycler;
    private RecyclerView awayEventsRecycler;
    private AppCompatTextView attendance;
    private AppCompatTextView referee;
    private AppCompatTextView extraInfo;
    private LinearLayout countdownContainer;
    private AppCompatTextView countdownTimerDays;
    private AppCompatTextView countdownTimerHours;
    private AppCompatTextView countdownTimerMinutes;
    private AppCompatTextView countdownTimerSeconds;
    private LinearLayout packagesContainer;
    private LinearLayout nonSubActionsContainer;
    private LinearLayout subscriberActionsContainer;
    private LinearLayout buyTicketsButtonContainer;
    private AppCompatButton buyTicketsButton;
    private LinearLayout listenLiveButtonContainer;
    private AppCompatButton listenLiveButton;
    private LinearLayout watchLiveButtonContainer;
    private AppCompatButton watchLiveButton;
    private View subscriberActionsSplitter;
    private AppCompatButton packagesButton;

    private CustomTabLayout tabLayout;
    private ViewPager2 viewPager;

    private LinearLayout actionsContainer;

    private MatchEventsAdapter homeEventsAdapter;
    private MatchEventsAdapter awayEventsAdapter;

    private CountDownTimer countDownTimer;
    /**
     * Time left to kick-off, split into units by the countdown's onTick. -1 means not yet
     * computed. With that value the check hoursUntil == 0 fails, so pre-match live buttons stay
     * dimmed until a tick has run.
     */
    private long daysUntil;
    private long hoursUntil;
    private long minutesUntil;
    private long secondsUntil;

    /**
     * Team ID of the side the club plays. It stays null for custom fixtures, and then getSquadData
     * does nothing and getTeamTicketingLink returns the resource ticket URL.
     */
    private String teamID;

    private AppCompatButton matchReportButton;
    private News matchReport;
    /**
     * Set by getMatchReport's callbacks before displayMatchReport runs. When the button is tapped,
     * the flag chooses between the native article in matchReport and the raw report URL.
     */
    private boolean matchReportIsExternal;

    private AppCompatButton matchHighlightsButton;
    private StreamAMGVideoData highlightsVideo;

    private FrameLayout audioControlContainer;
    private AppCompatTextView audioControlTitle;
    private AppCompatTextView audioControlStatus;
    private AppCompatImageButton audioControlPlayPause;
    private AppCompatImageButton audioControlClose;

    /**
     * Both come from the LIVE_AUDIO_PLAYER_IS_LIVE reply. audioTitle becomes the audio bar's
     * title. audioServiceBound makes the activate methods hide the action row, because the audio
     * bar takes its place.
     */
    private boolean audioServiceBound;
    private String audioTitle;

    /**
     * Delay between fixture polls in milliseconds: 60000 ms is one minute.
     */
    private static final int INTERVAL = 60000;//1mins 60000
    /**
     * Starts from the globals, then is recomputed by setScreenActions on every pass from the
     * ticket source it finds.
     */
    private boolean hideBuyTickets;
    /**
     * Copied from the fixture. When true, it bypasses both the match-day check and the kick-off
     * windows, so the live buttons show and respond.
     */
    private boolean forceLiveButtons = false;

    /**
     * Minutes before kick-off at which the watch and listen buttons become active. The defaults of
     * 30 and 15 are replaced by the globals when those values are non-null.
     */
    private int videoEnableButtonMins = 30;
    private int audioEnableButtonMins = 15;

    /**
     * A single receiver serves all seven audio actions registered in onCreate. Play and resume
     * show the pause icon, paused and stop show the play icon, closed slides the bar away, and
     * started slides it in.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Each registered filter carries exactly one action, so the action here is one of the
            // cases below.
            switch (action) {
                case "LIVE_AUDIO_PLAYER_PLAY":
                    if (audioControlPlayPause != null) {
                        audioControlPlayPause.setImageDrawable(getDrawable(R.drawable.ic_pause_black_24dp));
                    }
                    break;
                case "LIVE_AUDIO_PLAYER_RESUME":
                    if (audioControlPlayPause != null) {
                        audioControlPlayPause.setImageDrawable(getDrawable(R.drawable.ic_pause_black_24dp));
                    }
                    break;
                case "LIVE_AUDIO_PLAYER_PAUSED":
                    if (audioControlPlayPause != null) {
                        audioControlPlayPause.setImageDrawable(getDrawable(R.drawable.ic_play_arrow_black_24dp));
                    }
                    break;
                case "LIVE_AUDIO_PLAYER_STOP":
                    if (audioControlPlayPause != null) {
                        audioControlPlayPause.setImageDrawable(getDrawable(R.drawable.ic_play_arrow_black_24dp));
                    }
                    break;
                case "LIVE_AUDIO_PLAYER_CLOSED":
                    liveAudioClosed();
                    break;
                case "LIVE_AUDIO_PLAYER_STARTED":
                    showAudioControls();
                    break;
                case "LIVE_AUDIO_PLAYER_IS_LIVE":
                    // This answers the check broadcast sent from onCreate. The bar appears only if
                    // the player reports its service as bound.
                    audioServiceBound = intent.getBooleanExtra("AUDIO_SERVICE_BOUND", false);
                    audioTitle = intent.getStringExtra("AUDIO_TITLE");
                    if (audioServiceBound) {
                        showAudioControls();
                    }
                    break;
            }
        }
    };

    /**
     * Last app bar state seen by onOffsetChangedListener. It starts null, so the first offset
     * callback always applies the toolbar visibilities.
     */
    private State state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_centre);

        mContext = getApplicationContext();
        mActivity = MatchCentreActivity.this;
        setTranslucentStatus(false);

        // Portrait is locked unless the device is a tablet and landscape is allowed. Both flags
        // are resources, so phones always stay in portrait.
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        boolean isLandscapeSupported = getResources().getBoolean(R.bool.landscape_allowed);

        if (!isTablet || !isLandscapeSupported){

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        liveButtonsDisabled = mContext.getResources().getBoolean(R.bool.disable_match_centre_live_buttons);

        setSponsor();

        // The globals may be missing. Each override below applies only when its value is non-null;
        // otherwise the field defaults remain.
        myGlobals = StorageUtil.getInstance(mContext).getGlobalVariables();

        if(myGlobals != null) {

            if (myGlobals.getHideBuyTickets() != null) {

                hideBuyTickets = myGlobals.getHideBuyTickets();
            }

            if (myGlobals.getAppLiveVideoButtonShowBeforeKickOffMins() != null) {

                videoEnableButtonMins = myGlobals.getAppLiveVideoButtonShowBeforeKickOffMins();
            }

            if (myGlobals.getAppLiveAudioButtonShowBeforeKickOffMins() != null) {

                audioEnableButtonMins = myGlobals.getAppLiveAudioButtonShowBeforeKickOffMins();
            }
        }

        // Marks the countdown values as not yet computed (see daysUntil).
        daysUntil = -1;
        hoursUntil = -1;
        minutesUntil = -1;
        secondsUntil = -1;

        Intent intent = getIntent();

        // FIXTURE_DATA must hold a Fixture, because it is read straight away.
        // REQUIRES_FIXTURE_DATA asks for a fresh copy from the API, which replaces this one when
        // its response arrives.
        fixture = (Fixture) intent.getSerializableExtra("FIXTURE_DATA");
        boolean requiresFixtureData = intent.getBooleanExtra("REQUIRES_FIXTURE_DATA",false);

        // Hidden fixtures close the screen before any analytics, views or receivers are set up.
        if (fixture.getHideAppMatchCentre()) {

            Log.d(TAG, "onCreate: MATCH CENTRE NOT AVAILABLE");
            finish();
            return;
        }

        // Throughout this class, team data index 0 is the home side and index 1 the away side, so
        // the list needs at least two entries. The title reads, for example, "Home FC v Away FC".
        HashMap<String, String> details = new HashMap<>();
        details.put("Match_ID", fixture.getMatchID());
        details.put("Match_Title", fixture.getTeamData().get(0).getTeamName() + " v " + fixture.getTeamData().get(1).getTeamName());

        AnalyticsManager.getInstance(mContext).sendEvent("Match_Centre_Screen_Views", details);

        backButton = findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //Broadcast Receiver
        LocalBroadcastManager.getInstance(MatchCentreActivity.this).registerReceiver(mMessageReceiver,
                new IntentFilter("LIVE_AUDIO_PLAYER_STARTED"));

        // The same receiver is registered once per action.
        // LocalBroadcastManager.unregisterReceiver removes every filter held for a receiver, so
        // the single call in onDestroy undoes all seven registrations.
        LocalBroadcastManager.getInstance(MatchCentreActivity.this).registerReceiver(mMessageReceiver,
                new IntentFilter("LIVE_AUDIO_PLAYER_PAUSED"));

        LocalBroadcastManager.getInstance(MatchCentreActivity.this).registerReceiver(mMessageReceiver,
                new IntentFilter("LIVE_AUDIO_PLAYER_PLAY"));

        LocalBroadcastManager.getInstance(MatchCentreActivity.this).registerReceiver(mMessageReceiver,
                new IntentFilter("LIVE_AUDIO_PLAYER_STOP"));

        LocalBroadcastManager.getInstance(MatchCentreActivity.this).registerReceiver(mMessageReceiver,
                new IntentFilter("LIVE_AUDIO_PLAYER_RESUME"));

        LocalBroadcastManager.getInstance(MatchCentreActivity.this).registerReceiver(mMessageReceiver,
                new IntentFilter("LIVE_AUDIO_PLAYER_CLOSED"));

        LocalBroadcastManager.getInstance(MatchCentreActivity.this).registerReceiver(mMessageReceiver,
                new IntentFilter("LIVE_AUDIO_PLAYER_IS_LIVE"));

        // Asks the audio player whether it is already playing. The answer comes back as
        // LIVE_AUDIO_PLAYER_IS_LIVE, so the receivers must be registered before this is sent.
        Intent audioCheckIntent = new Intent("LIVE_AUDIO_PLAYER_IS_LIVE_CHECK");

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(audioCheckIntent);

        // The audio bar starts hidden. showAudioControls slides it in and liveAudioClosed slides
        // it out.
        audioControlContainer = findViewById(R.id.audio_control_container);
        audioControlContainer.setVisibility(View.GONE);
        audioControlTitle = findViewById(R.id.audio_control_bar_title);
        audioControlStatus = findViewById(R.id.audio_control_bar_status);
        audioControlPlayPause = findViewById(R.id.audio_control_bar_play_pause);
        audioControlClose = findViewById(R.id.audio_control_bar_close);

        toolbarContainer = findViewById(R.id.toolbar_container);
        toolbarMatchContainer = findViewById(R.id.toolbar_match_container);

        coordinatorLayout = findViewById(R.id.coordinator_layout);

        appBarLayout = findViewById(R.id.appbar);
        // Swaps the full toolbar for the compact scoreboard as the header collapses (see
        // onOffsetChangedListener).
        appBarLayout.addOnOffsetChangedListener(onOffsetChangedListener);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        statusTag = findViewById(R.id.match_centre_status);
        matchMinute = findViewById(R.id.match_centre_minutes);
        date = findViewById(R.id.match_centre_date);
        location = findViewById(R.id.match_centre_location);
        competitionCrest = findViewById(R.id.match_centre_competition_crest);
        preMatchContainer = findViewById(R.id.match_centre_pre_match_container);
        homeTeamPre = findViewById(R.id.match_centre_home_team_pre);
        awayTeamPre = findViewById(R.id.match_centre_away_team_pre);
        homeCrestPre = findViewById(R.id.match_centre_home_crest_pre);
        awayCrestPre = findViewById(R.id.match_centre_away_crest_pre);
        countdownContainer = findViewById(R.id.match_centre_countdown_container);
        countdownTimerDays = findViewById(R.id.match_centre_countdown_timer_days);
        countdownTimerHours = findViewById(R.id.match_centre_countdown_timer_hours);
        countdownTimerMinutes = findViewById(R.id.match_centre_countdown_timer_minutes);
        countdownTimerSeconds = findViewById(R.id.match_centre_countdown_timer_seconds);
        inMatchContainer = findViewById(R.id.match_centre_in_match_container);
        homeTeam = findViewById(R.id.match_centre_home_team);
        awayTeam = findViewById(R.id.match_centre_away_team);
        homeCrest = findViewById(R.id.match_centre_home_crest);
        awayCrest = findViewById(R.id.match_centre_away_crest);
        homeScore = findViewById(R.id.match_centre_home_score);
        awayScore = findViewById(R.id.match_centre_away_score);
        attendance = findViewById(R.id.match_centre_attendance);
        referee = findViewById(R.id.match_centre_referee);
        extraInfo = findViewById(R.id.match_centre_extra_info);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        actionsContainer = findViewById(R.id.match_centre_actions_container);
        nonSubActionsContainer = findViewById(R.id.match_centre_non_sub_actions);
        subscriberActionsContainer = findViewById(R.id.match_centre_subscriber_actions);
        packagesContainer = findViewById(R.id.match_centre_packages_container);
        buyTicketsButtonContainer = findViewById(R.id.match_centre_buy_tickets_container);
        listenLiveButtonContainer = findViewById(R.id.match_centre_listen_live_container);
        watchLiveButtonContainer = findViewById(R.id.match_centre_watch_live_container);
        buyTicketsButton = findViewById(R.id.match_centre_buy_tickets);
        subscriberActionsSplitter = findViewById(R.id.match_centre_subscriber_actions_splitter);
        listenLiveButton = findViewById(R.id.match_centre_listen_live);
        watchLiveButton = findViewById(R.id.match_centre_watch_live);
        packagesButton = findViewById(R.id.match_centre_packages_button);
        matchCentreBackground = findViewById(R.id.match_centre_background);
        matchCentreBackgroundGradient = findViewById(R.id.match_centre_background_gradient);
        matchReportButton = findViewById(R.id.match_centre_report_button);
        matchHighlightsButton = findViewById(R.id.match_centre_video_highlights_button_button);

        if (fixture != null) {
            // Custom fixtures go to matchCentreUnavailable, which shows a toast and finishes. No
            // team ID, squad or fixture request is set up for them.
            if(fixture.getCustom()){
                matchCentreUnavailable();
            }else {
                forceLiveButtons = fixture.getForceVideoAudioButtonsToAppear();

                // homeOrAway says which side the club plays. The team ID from that side drives the
                // fixture request, the squad lookup and the per-team ticket links.
                if (fixture.getHomeOrAway().equals("Home")) {
                    teamID = fixture.getTeamData().get(0).getTeamID();
                } else {
                    teamID = fixture.getTeamData().get(1).getTeamID();
                }

                // The refresh is asynchronous, so the intent copy is drawn at once and drawn again
                // when the response arrives.
                if(requiresFixtureData) {
                    getSingleMatch(fixture);
                }
                addFixtureToScreen(fixture);

                // When the squad arrives, addFixtureToScreen runs once more so the tab pages
                // receive squadList.
                getSquadData(teamID);
            }
        }
    }

    /**
     * Fills the sponsor strip from SponsorManager's entry for the "matchCentre_FirstTeam_App" key.
     * With no sponsor the container is left as laid out. Text and logo are set separately, each
     * only when present, and the logo URL is the image_handler_url resource followed by the image
     * key.
     */
    private void setSponsor(){
        Log.d(TAG, "setSponsor: 1");
        LinearLayout sponsorContainer = findViewById(R.id.sponsor_container);
        AppCompatTextView supportingText = findViewById(R.id.sponsor_supporting_text);
        AppCompatImageView sponsorLogo = findViewById(R.id.sponsor_logo);
        Sponsor mSponsor = SponsorManager.getInstance(mContext).getSponsor("matchCentre_FirstTeam_App");

        if(mSponsor != null){
            Log.d(TAG, "setSponsor: 2");
            sponsorContainer.setVisibility(View.VISIBLE);
            if(mSponsor.getSupportingText() != null){
                supportingText.setText(mSponsor.getSupportingText());
            }
            if(mSponsor.getImageKey() != null){
                Log.d(TAG, "setSponsor: " + mContext.getString(R.string.image_handler_url) + mSponsor.getImageKey());
                Glide.with(mContext)
                        .load(mContext.getString(R.string.image_handler_url) + mSponsor.getImageKey())
                        .fitCenter()
                        .into(sponsorLogo);
            }
            if(mSponsor.getLink() != null){

                sponsorLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
    }

    /**
     * Draws one fixture onto the screen. It is called from onCreate, from getSingleMatch responses
     * and from the squad observer. Each pass requests the report and highlights again, resets the
     * action buttons, restarts the countdown and builds the tabs or pushes an update to them.
     */
    private void addFixtureToScreen(Fixture fixture) {

        if (fixture != null) {

            // Both lookups are asynchronous. Their buttons appear only from their callbacks, which
            // can arrive after later passes.
            getMatchVideoHighlights(fixture);
            getMatchReport(fixture);

            setBackgroundImage(fixture);

            // Custom kick-off text, when the fixture has it, replaces the date formatted from the
            // UTC time and time zone.
            if(fixture.getKickOffTime_Custom() != null){
                date.setText(fixture.getKickOffTime_Custom());
            }else {
                date.setText(DateUtil.formatFixtureDate(mContext, fixture.getKickOffUTC(), fixture.getKickOffTZ()));
            }

            location.setText(fixture.getVenue());

            if (fixture.getCompetitionIcons() != null) {

                // The white pill logo is used when the resource flag is set and that key exists;
                // otherwise the full-colour pill is used. With neither key, the crest view keeps
                // whatever it showed before.
                if (mContext.getResources().getBoolean(R.bool.use_white_comp_logo_in_match_centre) && fixture.getCompetitionIcons().getPillWhiteColour() != null) {

                    Glide.with(mContext).load(mContext.getString(R.string.image_handler_url) + fixture.getCompetitionIcons().getPillWhiteColour()).fitCenter().into(competitionCrest);

                } else if (fixture.getCompetitionIcons().getPillFullColour() != null) {

                    Glide.with(mContext).load(mContext.getString(R.string.image_handler_url) + fixture.getCompetitionIcons().getPillFullColour()).fitCenter().into(competitionCrest);
                }
            }

            // This runs before setCountdownTimer, so its kick-off window checks use the values
            // from the last tick. On the first pass those values are still -1.
            setScreenActions(fixture);

            // Only "PreMatch" gets the pre-match layout. Every other period, including full time
            // and postponed, uses the in-match layout.
            if (fixture.getPeriod().equals("PreMatch")) { //PRE MATCH
                showPreMatchElements(fixture);
                setCountdownTimer(fixture);

                // On match day, pre-match still shows the tabs and the collapsing header. On any
                // other day the header fills the screen and the tabs are hidden, with scrolling
                // switched off.
                if (DateUtil.matchIsToday(mContext, fixture.getKickOffUTC())) {

                    // enableScroll and disableScroll replace layout params, so they run only on a
                    // period change. For example, "" to "PreMatch" applies one of them, but a poll
                    // that returns "PreMatch" again skips it.
                    if(!previousState.equals(fixture.getPeriod())){
                        enableScroll();
                    }
                    previousState = fixture.getPeriod();

                    setupMatchCentreTabs(fixture);
                    setupToolbarScoreboard(fixture);
                }else {

                    if(!previousState.equals(fixture.getPeriod())){
                        disableScroll();
                    }
                    previousState = fixture.getPeriod();

                    tabLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    viewPager.setNestedScrollingEnabled(false);
                }

            } else { //IN MATCH

                if(!previousState.equals(fixture.getPeriod())){
                    enableScroll();
                }
                previousState = fixture.getPeriod();

                setupMatchCentreTabs(fixture);
                setupToolbarScoreboard(fixture);
                showInMatchElements(fixture);
            }
        }
    }

    /**
     * A featured image is loaded through the image handler at a fit-in/1600x1600 path, with a
     * cross-fade and the gradient overlay shown. Without one, the home or away background drawable
     * is shown and the gradient is hidden.
     */
    private void setBackgroundImage(Fixture fixture){

        if (fixture.getMediaAssets() != null && fixture.getMediaAssets().getFeaturedImageData() != null) {

            Glide.with(mContext).load(mContext.getString(R.string.image_handler_url) + "fit-in/1600x1600/" + fixture.getMediaAssets().getFeaturedImageData().getKey()).fitCenter().transition(DrawableTransitionOptions.withCrossFade()).into(matchCentreBackground);
            matchCentreBackgroundGradient.setVisibility(View.VISIBLE);

        } else {

            matchCentreBackgroundGradient.setVisibility(View.GONE);

            if (fixture.getHomeOrAway().equals("Home")) {

                matchCentreBackground.setImageDrawable(mContext.getDrawable(R.mipmap.match_centre_background_home));
            }else {

                matchCentreBackground.setImageDrawable(mContext.getDrawable(R.mipmap.match_centre_background_away));
            }
        }
    }

    /**
     * Replaces the action row with the audio bar. The bar only appears while audio is playing, so
     * the play button ends on the pause icon once the slide-in finishes.
     */
    private void showAudioControls() {

        if (audioControlContainer != null) {

            enableAudioControls(audioTitle);

            actionsContainer.setVisibility(View.GONE);

            audioControlContainer.setVisibility(View.VISIBLE);
            // Slides the bar to translationY 0 over 300 ms, reversing the offset that
            // liveAudioClosed applies.
            audioControlContainer.animate().translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    audioControlPlayPause.setImageDrawable(getDrawable(R.drawable.ic_pause_black_24dp));
                }
            });
        }
    }

    /**
     * Requests the fixture by match ID, season ID as a string, and teamID. Retrofit on Android
     * delivers these callbacks on the main thread, so they may touch views directly.
     */
    private void getSingleMatch(Fixture fixture) {

        RetrofitApiManager.Companion.getInstance(mContext).getGamechangerAPI(getResources().getString(R.string.base_api_url)).create(GamechangerEndpoints.class)
                .getFixture(fixture.getMatchID(), String.valueOf(fixture.getSeasonID()), teamID)
                .enqueue(
                new Callback<SingleFixtureResponse>() {

                    @Override
                    public void onResponse(Call<SingleFixtureResponse> call, Response<SingleFixtureResponse> response) {
                        Log.d(TAG, "onResponse: " + response.raw());
                        // A missing body is ignored, like a failure, and the screen keeps the
                        // fixture it last drew.
                        if(response.body() != null && response.body().getBody() != null) {
                            MatchCentreActivity.this.fixture = response.body().getBody();

                            if(!MatchCentreActivity.this.fixture.getCustom()) {

                                addFixtureToScreen(MatchCentreActivity.this.fixture);
                            }else {

                                matchCentreUnavailable();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SingleFixtureResponse> call, Throwable e) {
                        Log.d(TAG, "onFailure: " + e);
                    }
                }
        );
    }

    /**
     * Shows a short toast and closes the screen. It is used for custom fixtures, both at launch
     * and when a refresh returns one.
     */
    private void matchCentreUnavailable(){
        Toast.makeText(mContext, "Match centre unavailable", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Looks the report up in the news API by slug. For an absolute URL only its path, such as
     * /news/report, becomes the postSlug. A string that new URL rejects is sent whole.
     */
    private void getMatchReport(Fixture fixture) {

        if(fixture.getMediaAssets() != null && fixture.getMediaAssets().getMatchReportUrl() != null) {
            String path;
            String matchReportURL;

            try {
                URL matchReportURLClass = new URL(fixture.getMediaAssets().getMatchReportUrl());
                path = matchReportURLClass.getPath();
            } catch (MalformedURLException e) {
                path = fixture.getMediaAssets().getMatchReportUrl();
            }

            Log.d(TAG, "Match Report: " + path);

            if (path != null) {

                // encodedPath receives the base API URL and the endpoint resource joined as one
                // string, so the two resources must fit together as written.
                Uri.Builder builder = new Uri.Builder();
                builder.encodedPath(mContext.getString(R.string.base_api_url) + mContext.getString(R.string.news_by_slug));
                builder.appendQueryParameter("postSlug", path);

                matchReportURL = builder.build().toString();
                Log.d(TAG, matchReportURL);

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                        Request.Method.GET, matchReportURL, null,
                        response -> {

                            Log.d(TAG, response.toString());

                            try {

                                Gson gson = new Gson();
                                // The response's "body" field is a JSON array of News items
                                // encoded as a string. Only the first item is used.
                                List<News> newsList = gson.fromJson(response.getString("body"), new TypeToken<List<News>>() {
                                }.getType());

                                if (newsList != null && !newsList.isEmpty()) {

                                    matchReportIsExternal = false;
                                    News newsItem = newsList.get(0);
                                    // The article content is cleared before the item is stored and
                                    // later serialized into the NativeNewsActivity intent.
                                    newsItem.setContent(null);
                                    matchReport = newsItem;

                                    displayMatchReport();
                                }

                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                        }, error -> {


                            // If the lookup fails but the stored report URL is a valid URL by
                            // URLUtil, the button still appears and opens that URL outside the
                            // app.
                            Log.d(TAG, error.toString());

                            if (URLUtil.isValidUrl(fixture.getMediaAssets().getMatchReportUrl())) {
                                Log.d(TAG, "URL VALID");

                                matchReportIsExternal = true;
                                displayMatchReport();

                            } else {
                                Log.d(TAG, "URL NOT VALID");
                            }
                        });

                // Each attempt waits 5000 ms, with Volley's default retry count and backoff.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                VolleyRequest.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
            }
        }
    }

    /**
     * Shows the report button. The choice between the native article and the external link is made
     * when the button is tapped, using matchReportIsExternal.
     */
    private void displayMatchReport(){

        matchReportButton.setVisibility(View.VISIBLE);
        matchReportButton.setOnClickListener(view -> {

            // The native path needs matchReport to be set. It logs an analytics event with the
            // post ID and title, then opens the article with a slide transition.
            if (!matchReportIsExternal) {

                if (matchReport != null) {

                    Log.d(TAG, "MATCH REPORT:" + matchReport.getPostTitle());

                    HashMap<String, String> details = new HashMap<>();
                    details.put("News_ID", matchReport.getPostID());
                    details.put("News_Title", matchReport.getPostTitle());

                    AnalyticsManager.getInstance(mContext).sendEvent("Match_Centre_Report_Selected", details);

                    Intent intent = new Intent(MatchCentreActivity.this, NativeNewsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("NEWS_ITEM", matchReport);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_from_right,R.anim.exit_to_left);
                }
            } else {

                // This reads the field fixture, which a poll may have replaced since the report
                // was found.
                if (fixture.getMediaAssets().getMatchReportUrl() != null) {
                    Log.d(TAG, "MATCH REPORT EXTERNAL: " + fixture.getMediaAssets().getMatchReportUrl());

                    ChromeTabLauncher.getInstance(mActivity).launchChromeTab(Uri.parse(fixture.getMediaAssets().getMatchReportUrl()));
                }
            }
        });
    }

    /**
     * Results come back through getVideoSingleSuccess or VideoSearchSuccess (and their error
     * methods), which decide whether the highlights button appears.
     */
    private void getMatchVideoHighlights(Fixture fixture) {

        if(fixture != null && fixture.getMediaAssets() != null && fixture.getMediaAssets().getHighlightsVideoID() != null){

            // IDs that contain an underscore are searched on the migrationData.legacyAsset field.
            // All other IDs are fetched directly with the "STREAMLINE" type.
            if(fixture.getMediaAssets().getHighlightsVideoID().contains("_")){
                Videos2Manager.getInstance(mContext).getVideosProvider().videoSearch(mContext, fixture.getMediaAssets().getHighlightsVideoID(), new String[]{"migrationData.legacyAsset"}, null, MatchCentreActivity.this, 0, 1);
            }else {
                Videos2Manager.getInstance(mContext).getVideosProvider().getVideoSingle(fixture.getMediaAssets().getHighlightsVideoID(), "STREAMLINE", MatchCentreActivity.this);
            }
        }
    }

    /**
     * Parses a raw JSON video feed into VideoFeed with Gson and passes it to
     * displayVideoHighlights.
     */
    private void onHighlightsFeedLoaded(JSONObject response) {
        Log.d(TAG, response.toString());

        Gson gson = new Gson();
        VideoFeed videoFeed = gson.fromJson(response.toString(), VideoFeed.class);

        displayVideoHighlights(videoFeed);
    }

    /**
     * Only logs the Volley error. The highlights button stays hidden.
     */
    private static void onHighlightsFeedError(VolleyError error){

        Log.d(TAG, error.toString());
    }

    /**
     * A null result leaves the button hidden. Otherwise a tap hands the video to the provider's
     * onVideoClicked.
     */
    @Override
    public void getVideoSingleSuccess(Videos2Data videosData) {

        if(videosData != null){

            matchHighlightsButton.setVisibility(View.VISIBLE);
            matchHighlightsButton.setOnClickListener(v -> {

                Videos2Manager.getInstance(mContext).getVideosProvider().onVideoClicked(MatchCentreActivity.this, videosData, null);
            });
        }
    }

    @Override
    public void getVideoSingleError() {
        Log.d(TAG, "Highlight video not found");
    }

    /**
     * Only the first search hit is used. An empty or null list leaves the button hidden.
     */
    @Override
    public void VideoSearchSuccess(List<Videos2Data> videosData, int page) {

        if(videosData!= null && videosData.size() > 0){

            matchHighlightsButton.setVisibility(View.VISIBLE);
            matchHighlightsButton.setOnClickListener(v -> {

                Videos2Manager.getInstance(mContext).getVideosProvider().onVideoClicked(MatchCentreActivity.this, videosData.get(0), null);
            });
        }
    }

    @Override
    public void VideoSearchError() {
        Log.d(TAG, "Highlight video not found");
    }

    /**
     * Shows the highlights button for the first item in the feed. A tap logs an analytics event
     * and opens VideoPlayerActivity with the item under VIDEO_DATA.
     */
    private void displayVideoHighlights(VideoFeed videoFeed){

        if(videoFeed != null){

            if(videoFeed.getItemData() != null) {

                if(videoFeed.getItemData().size() > 0){

                    Log.d(TAG, "Highlights Video Available");

                    StreamAMGVideoData videoData = videoFeed.getItemData().get(0);

                    matchHighlightsButton.setVisibility(View.VISIBLE);
                    matchHighlightsButton.setOnClickListener(view -> {


                        HashMap<String, String> details = new HashMap<>();
                        // The entry ID and title are read at tap time, so mediaData and metaData
                        // must be present on the item.
                        details.put("Video_Entry_ID", videoData.getMediaData().getEntryId());
                        details.put("Video_Title", videoData.getMetaData().getTitle());

                        AnalyticsManager.getInstance(mContext).sendEvent("Match_Centre_Highlights_Selected", details);

                        Intent intent = new Intent(MatchCentreActivity.this, VideoPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("VIDEO_DATA", videoData);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    });
                }
            }
        }
    }

    /**
     * Decides which action buttons show for this fixture, the login state and the user's
     * entitlements.
     */
    private void setScreenActions(Fixture fixture) {

        if (fixture != null) {

            // Every container is hidden first, so each pass starts from nothing and shows only
            // what the checks below choose.
            nonSubActionsContainer.setVisibility(View.GONE);
            subscriberActionsContainer.setVisibility(View.GONE);
            packagesContainer.setVisibility(View.GONE);
            buyTicketsButtonContainer.setVisibility(View.GONE);
            listenLiveButtonContainer.setVisibility(View.GONE);
            watchLiveButtonContainer.setVisibility(View.GONE);
            subscriberActionsSplitter.setVisibility(View.GONE);

            // A non-empty ticket link resource overrides every other ticket source. The globals
            // then decide whether the button is hidden.
            String buyTicketsURL = mContext.getResources().getString(R.string.match_centre_ticket_link);

            if (!buyTicketsURL.isEmpty()) {

                buyTicketsButton.setOnClickListener(v -> ChromeTabLauncher.getInstance(MatchCentreActivity.this).launchChromeTab(Uri.parse(buyTicketsURL)));
                hideBuyTickets = myGlobals != null && Boolean.TRUE.equals(myGlobals.getHideBuyTickets());

            } else {

                // Without that resource, the fixture's own ticket URL is used, then the per-team
                // link. A null or empty result hides the button.
                String ticketUrl;

                if (fixture.getMediaAssets() != null && fixture.getMediaAssets().getTicketUrl() != null) {

                    ticketUrl = fixture.getMediaAssets().getTicketUrl();

                } else {

                    ticketUrl = getTeamTicketingLink();
                }

                if (ticketUrl != null && !ticketUrl.isEmpty()) {
                    Log.d(TAG, "setScreenActions: " + ticketUrl);
                    hideBuyTickets = myGlobals != null && Boolean.TRUE.equals(myGlobals.getHideBuyTickets());
                    String finalTicketUrl = ticketUrl;
                    buyTicketsButton.setOnClickListener(v -> ChromeTabLauncher.getInstance(MatchCentreActivity.this).launchChromeTab(Uri.parse(finalTicketUrl)));
                }else {
                    hideBuyTickets = true;
                }
            }

            Log.d(TAG, "setScreenActions: " + hideBuyTickets);

            // Full-time fixtures from another day take this empty branch, so every action stays
            // hidden.
            if (fixture.getPeriod().equals("FullTime") && !DateUtil.matchIsToday(mContext, fixture.getKickOffUTC())){


            }else {

                // && binds tighter than ||, so this reads as (match day and neither Postponed nor
                // Abandoned) or forceLiveButtons. For example, a forced fixture on another day
                // still enters.
                if (DateUtil.matchIsToday(mContext, fixture.getKickOffUTC()) && (!fixture.getPeriod().equals("Postponed") && !fixture.getPeriod().equals("Abandoned")) || forceLiveButtons) {

                    // Users with video entitlements get both buttons, users with audio only get
                    // the listen button, and users with neither go to showPackages.
                    if (LoginManager.getInstance(mContext).getAuthMethod().isUserLoggedIn() && !liveButtonsDisabled) {

                        if (LoginManager.getInstance(mContext).getAuthMethod().userHasVideoEntitlements) {

                            activateLiveVideoAndAudio();

                        } else if (LoginManager.getInstance(mContext).getAuthMethod().userHasAudioEntitlements) {

                            activateLiveAudio();

                        } else {

                            showPackages();
                        }

                    } else {

                        // Logged-out users, and all users when live buttons are disabled, see the
                        // non-subscriber row with the ticket button hidden.
                        nonSubActionsContainer.setVisibility(View.VISIBLE);

                        if (fixture.getPeriod().equals("PreMatch")) {
                            buyTicketsButtonContainer.setVisibility(View.GONE);
                        }

                    }

                } else {


                    // Off match day, or when postponed or abandoned without forcing, the ticket
                    // button shows unless hideBuyTickets is set. Both login states are treated the
                    // same way.
                    nonSubActionsContainer.setVisibility(View.VISIBLE);

                    subscriberActionsContainer.setVisibility(View.GONE);

                    if (LoginManager.getInstance(mContext).getAuthMethod().isUserLoggedIn()) {

                        if (!hideBuyTickets) {

                            buyTicketsButtonContainer.setVisibility(View.VISIBLE);

                        }
                    } else {

                        if (!hideBuyTickets) {

                            buyTicketsButtonContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a ticket URL for teamID from the globals' per-team map. It never returns null.
     */
    private String getTeamTicketingLink() {

        if (teamID != null) {

            Globals globals = StorageUtil.getInstance(mContext).getGlobalVariables();

            if (globals != null && globals.getAppMatchCentreTicketingURLs() != null) {

                try {
                    // getJSONObject throws JSONException when the team has no entry. The catch
                    // then falls through to the buy_tickets_url resource.
                    JSONObject teamIDTicketingLinks = globals.getAppMatchCentreTicketingURLs().getJSONObject(teamID);

                    if (teamIDTicketingLinks != null) {

                        // The side's own key is tried first, then "default", then the resource.
                        // For example, an away fixture whose entry has only "default" returns that
                        // default link.
                        if (fixture.getHomeOrAway().equals("Home") && teamIDTicketingLinks.has("home") && !teamIDTicketingLinks.isNull("home")) {

                            return teamIDTicketingLinks.getString("home");

                        } else if (!fixture.getHomeOrAway().equals("Home") && teamIDTicketingLinks.has("away") && !teamIDTicketingLinks.isNull("away")) {

                            return teamIDTicketingLinks.getString("away");

                        } else if (teamIDTicketingLinks.has("default") && !teamIDTicketingLinks.isNull("default")) {

                            return teamIDTicketingLinks.getString("default");

                        } else {

                            return mContext.getString(R.string.buy_tickets_url);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        return mContext.getString(R.string.buy_tickets_url);
    }

    /**
     * Re-enables the bar's buttons, which the close handler disables, and sets the title.
     * Play/pause only sends a toggle request; the icon changes when the player replies through
     * mMessageReceiver.
     */
    private void enableAudioControls(String title){

        audioControlPlayPause.setEnabled(true);
        audioControlClose.setEnabled(true);

        audioControlTitle.setText(title);

        // The same broadcast is sent to toggle in both directions. The player decides whether to
        // pause or resume.
        audioControlPlayPause.setOnClickListener(view -> {

            Intent intent = new Intent("LIVE_AUDIO_PLAYER_PLAY_FROM_MATCH_CENTRE");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        });

        // Closing hides the bar at once instead of waiting for the player's CLOSED reply.
        audioControlClose.setOnClickListener(view -> {

            Log.d(TAG, "audioControlClose");

            Intent intent = new Intent("LIVE_AUDIO_PLAYER_CLOSE_FROM_MATCH_CENTRE");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            liveAudioClosed();

            // Disabling both buttons stops repeated taps from sending more requests until
            // enableAudioControls runs again.
            audioControlClose.setEnabled(false);
            audioControlPlayPause.setEnabled(false);

        });
    }

    /**
     * Slides the bar down by its own height over 300 ms. Only after the slide ends is it set to
     * GONE and the action row restored, so the two never overlap on screen.
     */
    private void liveAudioClosed(){

        audioControlContainer.animate().translationY(audioControlContainer.getHeight()).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                audioControlContainer.setVisibility(View.GONE);
                actionsContainer.setVisibility(View.VISIBLE);
            }
        });

    }

    private void showPackages() {

        mContext.getResources().getBoolean(R.bool.match_centre_show_packages);
    }

    /**
     * Opens the link through ChromeTabLauncher. The view argument is not read.
     */
    private void openPackagesLink(String link, View v){

        ChromeTabLauncher.getInstance(MatchCentreActivity.this).launchChromeTab(Uri.parse(link));
    }

    /**
     * Shows both live buttons. Each is active when kick-off is within its window, the match is
     * past pre-match, or forceLiveButtons is set. Otherwise it is dimmed to 0.5 alpha and a tap
     * shows a "not yet live" toast.
     */
    private void activateLiveVideoAndAudio() {

        Log.d(TAG, "activateLiveVideoAndAudio");

        // While audio is playing, the audio bar replaces the action row, so the buttons are set up
        // but stay out of sight.
        if(audioServiceBound){
            actionsContainer.setVisibility(View.GONE);
        }

        subscriberActionsContainer.setVisibility(View.VISIBLE);
        subscriberActionsSplitter.setVisibility(View.VISIBLE);
        watchLiveButtonContainer.setVisibility(View.VISIBLE);
        listenLiveButtonContainer.setVisibility(View.VISIBLE);

        // daysUntil is not checked because this path runs only on match day or when forced. With
        // the default windows, hoursUntil 0 and minutesUntil 20 make video active and audio
        // dimmed. The states change only on the next render, not on each countdown tick.
        if(((hoursUntil == 0 && minutesUntil <= videoEnableButtonMins) || !fixture.getPeriod().equals("PreMatch")) || forceLiveButtons){

            watchLiveButton.setAlpha(1f);

            watchLiveButton.setOnClickListener(v -> {

                Log.d(TAG, "VIDEO CLICKED");
                // Playback is started elsewhere. This only broadcasts the current fixture.
                Intent intent = new Intent("MESSAGE_LIVE_VIDEO_PLAYER");
                intent.putExtra("FIXTURE_DATA", fixture);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            });

        }else{

            watchLiveButton.setAlpha(0.5f);
            watchLiveButton.setOnClickListener(v -> {
                Toast.makeText(mContext, mContext.getString(R.string.stream_not_yet_live_message), Toast.LENGTH_SHORT).show();
            });
        }

        // The audio window is separate. At 15 minutes or less with the default settings, the
        // listen button becomes active.
        if(((hoursUntil == 0 && minutesUntil <= audioEnableButtonMins) || !fixture.getPeriod().equals("PreMatch")) ||forceLiveButtons){

            listenLiveButton.setAlpha(1f);

            listenLiveButton.setOnClickListener(v -> {

                Intent intent = new Intent("MESSAGE_LIVE_AUDIO_PLAYER");
                intent.putExtra("FIXTURE_DATA", fixture);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            });
        }else{

            listenLiveButton.setAlpha(0.5f);
            listenLiveButton.setOnClickListener(v -> {
                Toast.makeText(mContext, mContext.getString(R.string.stream_not_yet_live_message), Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * The audio-only version of activateLiveVideoAndAudio. The watch button and the splitter stay
     * hidden, and the listen button uses the same audio window rule.
     */
    private void activateLiveAudio() {

        Log.d(TAG, "activateLiveAudio");

        if(audioServiceBound){
            actionsContainer.setVisibility(View.GONE);
        }

        subscriberActionsContainer.setVisibility(View.VISIBLE);
        watchLiveButtonContainer.setVisibility(View.GONE);
        subscriberActionsSplitter.setVisibility(View.GONE);
        listenLiveButtonContainer.setVisibility(View.VISIBLE);

        // For example, with hoursUntil 0 and minutesUntil 10 against the default 15, the button is
        // active. On the first render, when hoursUntil is -1, it stays dimmed before kick-off.
        if(((hoursUntil == 0 && minutesUntil <= audioEnableButtonMins) || !fixture.getPeriod().equals("PreMatch")) || forceLiveButtons){

            listenLiveButton.setAlpha(1f);

            listenLiveButton.setOnClickListener(v -> {
                Intent intent = new Intent("MESSAGE_LIVE_AUDIO_PLAYER");
                intent.putExtra("FIXTURE_DATA", fixture);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            });
        }else{

            listenLiveButton.setAlpha(0.5f);
            listenLiveButton.setOnClickListener(v -> {
                Toast.makeText(mContext, mContext.getString(R.string.stream_not_yet_live_message), Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * Fills the compact scoreboard that appears when the header is collapsed. The views are looked
     * up on each call, and the crests load through ImageUtil for indexes 0 and 1.
     */
    private void setupToolbarScoreboard(Fixture fixture) {

        toolbarMatchHomeTeam = findViewById(R.id.toolbar_match_home_team);
        toolbarMatchHomeScore = findViewById(R.id.toolbar_match_home_score);
        toolbarMatchAwayTeam = findViewById(R.id.toolbar_match_away_team);
        toolbarMatchAwayScore = findViewById(R.id.toolbar_match_away_score);
        toolbarMatchTime = findViewById(R.id.toolbar_match_time);
        toolbarMatchHomeCrest = findViewById(R.id.toolbar_match_home_crest);
        toolbarMatchAwayCrest = findViewById(R.id.toolbar_match_away_crest);

        toolbarMatchHomeTeam.setText(fixture.getTeamData().get(0).getTeamNameInitials());
        toolbarMatchAwayTeam.setText(fixture.getTeamData().get(1).getTeamNameInitials());

        // Before kick-off the score views keep their laid-out text. The scores are set only from
        // the first non-pre-match pass.
        if (!fixture.getPeriod().equals("PreMatch")) {

            toolbarMatchHomeScore.setText(fixture.getTeamData().get(0).getScore());
            toolbarMatchAwayScore.setText(fixture.getTeamData().get(1).getScore());

        }

        // The time view always shows a dash.
        toolbarMatchTime.setText("-");

        Glide.with(mContext)
                .load(ImageUtil.getTeamCrestUri(mContext, fixture, 0, false))
                .into(toolbarMatchHomeCrest);

        Glide.with(mContext)
                .load(ImageUtil.getTeamCrestUri(mContext, fixture, 1, false))
                .into(toolbarMatchAwayCrest);
    }

    /**
     * Switches the header to the in-match layout and fills attendance, referee, status, names,
     * scores, any penalty result, crests and both event lists.
     */
    private void showInMatchElements(Fixture fixture) {

        inMatchContainer.setVisibility(View.VISIBLE);
        preMatchContainer.setVisibility(View.GONE);

        // Double.parseDouble throws on non-numeric text, so attendance must be a plain number. For
        // example, "12345" is shown as "12,345".
        if (fixture.getAttendance() != null) {
            double a = Double.parseDouble(fixture.getAttendance());
            DecimalFormat formatter = new DecimalFormat("#,###");
            String formattedAttendance = formatter.format(a);
            attendance.setText(formattedAttendance);
            attendance.setVisibility(View.VISIBLE);
        } else {
            attendance.setVisibility(View.GONE);
        }

        // Only the first official in the list is shown, as first name and surname.
        if (fixture.getMatchOfficial() != null && fixture.getMatchOfficial().size() > 0) {

            if (fixture.getMatchOfficial().get(0) != null) {

                referee.setText(fixture.getMatchOfficial().get(0).getFirstName() + " " + fixture.getMatchOfficial().get(0).getSurname());
                referee.setVisibility(View.VISIBLE);

            } else {

                referee.setVisibility(View.GONE);
            }

        } else {

            referee.setVisibility(View.GONE);
        }

        // Known periods map to a fixed tag. Any other period is treated as live play and shows
        // "LIVE" with the match minute. Half time also hides the minute.
        switch (fixture.getPeriod()) {
            case "PreMatch":
                statusTag.setVisibility(View.GONE);
                break;
            case "HalfTime":
                statusTag.setText("HT");
                statusTag.setVisibility(View.VISIBLE);
                matchMinute.setVisibility(View.GONE);
                break;
            case "FullTime":
                statusTag.setText("FT");
                statusTag.setVisibility(View.VISIBLE);
                break;
            case "Postponed":
                statusTag.setText("POSTPONED");
                statusTag.setVisibility(View.VISIBLE);
                break;
            case "Cancelled":
                statusTag.setText("CANCELLED");
                statusTag.setVisibility(View.VISIBLE);
                break;
            case "Abandoned":
                statusTag.setText("ABANDONED");
                statusTag.setVisibility(View.VISIBLE);
                break;
            default:
                statusTag.setText("LIVE");
                statusTag.setVisibility(View.VISIBLE);

                // This reads the field, which is the same object as the parameter because every
                // caller passes the field. For example, 67 shows as "67' MINS".
                if (this.fixture.getMatchMinute() != null) {

                    matchMinute.setText(this.fixture.getMatchMinute() + "' MINS");
                    matchMinute.setVisibility(View.VISIBLE);
                }
                break;
        }

        // The short name is preferred, with the full name as fallback. The pre-match layout uses
        // the same rule.
        homeTeam.setText(fixture.getTeamData().get(0).getShortTeamName() != null ? fixture.getTeamData().get(0).getShortTeamName() : fixture.getTeamData().get(0).getTeamName());
        awayTeam.setText(fixture.getTeamData().get(1).getShortTeamName() != null ? fixture.getTeamData().get(1).getShortTeamName() : fixture.getTeamData().get(1).getTeamName());

        homeScore.setText(fixture.getTeamData().get(0).getScore());
        awayScore.setText(fixture.getTeamData().get(1).getScore());

        // A penalty line appears only when both sides have a shootout score. For example, home 4
        // and away 3 gives "<home name> win 4-3 on penalties".
        if (fixture.getTeamData().get(0).getPenaltyShootOutScore() == null || fixture.getTeamData().get(1).getPenaltyShootOutScore() == null) {

            extraInfo.setVisibility(View.GONE);

        } else {

            int penaltiesHome = Integer.valueOf(fixture.getTeamData().get(0).getPenaltyShootOutScore());
            int penaltiesAway = Integer.valueOf(fixture.getTeamData().get(1).getPenaltyShootOutScore());

            if (penaltiesHome > penaltiesAway) {

                extraInfo.setText(fixture.getTeamData().get(0).getTeamName() + " win " + penaltiesHome + "-" + penaltiesAway + " on penalties");
                extraInfo.setVisibility(View.VISIBLE);

            } else {

                extraInfo.setText(fixture.getTeamData().get(1).getTeamName() + " win " + penaltiesAway + "-" + penaltiesHome + " on penalties");
                extraInfo.setVisibility(View.VISIBLE);
            }
        }

        Glide.with(mContext)
                .load(ImageUtil.getTeamCrestUri(mContext, fixture, 0, false))
                .into(homeCrest);

        Glide.with(mContext)
                .load(ImageUtil.getTeamCrestUri(mContext, fixture, 1, false))
                .into(awayCrest);

        // New adapters are built from each side's team events on every pass, so the lists always
        // match the latest fixture.
        homeEventsRecycler = findViewById(R.id.match_centre_home_events);
        awayEventsRecycler = findViewById(R.id.match_centre_away_events);

        homeEventsRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        awayEventsRecycler.setLayoutManager(new LinearLayoutManager(mContext));

        homeEventsAdapter = new MatchEventsAdapter(mContext, fixture.getTeamData().get(0).getTeamEvents());
        homeEventsRecycler.setAdapter(homeEventsAdapter);

        awayEventsAdapter = new MatchEventsAdapter(mContext, fixture.getTeamData().get(1).getTeamEvents());
        awayEventsRecycler.setAdapter(awayEventsAdapter);
    }

    /**
     * Switches the header to the pre-match layout with names and crests. The scores and events
     * stay hidden in the in-match container.
     */
    private void showPreMatchElements(Fixture fixture) {

        preMatchContainer.setVisibility(View.VISIBLE);
        inMatchContainer.setVisibility(View.GONE);

        homeTeamPre.setText(fixture.getTeamData().get(0).getShortTeamName() != null ? fixture.getTeamData().get(0).getShortTeamName() : fixture.getTeamData().get(0).getTeamName());
        awayTeamPre.setText(fixture.getTeamData().get(1).getShortTeamName() != null ? fixture.getTeamData().get(1).getShortTeamName() : fixture.getTeamData().get(1).getTeamName());

        Glide.with(mContext)
                .load(ImageUtil.getTeamCrestUri(mContext, fixture, 0, false))
                .into(homeCrestPre);

        Glide.with(mContext)
                .load(ImageUtil.getTeamCrestUri(mContext, fixture, 1, false))
                .into(awayCrestPre);
    }

    /**
     * Counts down to kick-off, once per second, into the four countdown views.
     */
    private void setCountdownTimer(Fixture fixture) {

        Log.d(TAG, "setCountdownTimer");

        // This can be negative after kick-off, which takes the else branch.
        long kickOff = fixture.getKickOffUTCTimestamp() - System.currentTimeMillis();

        if (kickOff > 0) {
            // addFixtureToScreen calls this on every pass, so the old timer is cancelled first to
            // stop several timers updating the same views.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            countDownTimer = new CountDownTimer(kickOff, 1000) {

                public void onTick(long millisUntilFinished) {

                    // Each unit is what remains after the larger ones are taken out. For example,
                    // 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as 01 01 01
                    // 01. The millisecond constants fit in int, and multiplying by a long promotes
                    // the result.
                    daysUntil = millisUntilFinished / (24 * 60 * 60 * 1000);
                    hoursUntil = (millisUntilFinished - (daysUntil * (24 * 60 * 60 * 1000))) / (60 * 60 * 1000);
                    minutesUntil = (millisUntilFinished - (daysUntil * (24 * 60 * 60 * 1000)) - (hoursUntil * (60 * 60 * 1000))) / (60 * 1000);
                    secondsUntil = (millisUntilFinished - (daysUntil * (24 * 60 * 60 * 1000)) - (hoursUntil * (60 * 60 * 1000)) - (minutesUntil * (60 * 1000))) / 1000;

                    String stringDays = String.format("%02d", daysUntil);
                    countdownTimerDays.setText(stringDays);
                    String stringHours = String.format("%02d", hoursUntil);
                    countdownTimerHours.setText(stringHours);
                    String stringMins = String.format("%02d", minutesUntil);
                    countdownTimerMinutes.setText(stringMins);
                    String stringSecs = String.format("%02d", secondsUntil);
                    countdownTimerSeconds.setText(stringSecs);
                }

                // Only the countdown is hidden. The pre-match layout stays until a poll returns a
                // different period.
                public void onFinish() {

                    countdownContainer.setVisibility(View.GONE);
                }
            };

            countDownTimer.start();

        } else {
            // Zero values put hoursUntil == 0 and minutesUntil 0 inside both kick-off windows.
            daysUntil = 0;
            hoursUntil = 0;
            minutesUntil = 0;
            secondsUntil = 0;

            countdownContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the tabs and pager once, while the tab layout is still empty. Later calls broadcast
     * "match-centre-update" so the existing pages refresh themselves.
     */
    private void setupMatchCentreTabs(Fixture fixture) {

        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setNestedScrollingEnabled(true);

        // The first build's bundle may carry a null squadList. The update broadcast from the squad
        // observer's pass then supplies it.
        if (tabLayout.getTabCount() == 0) {

            String[] tabTitles = new String[]{"Min by min", "Lineups", "Stats", "Today's Games", "Table"};
            tabLayout.removeAllTabs();
            // Five tabs are added, one per entry in tabTitles. Both must change together.
            for (int i = 0; i < 5; i++) {

                tabLayout.addTab(tabLayout.newTab());
            }

            Typeface tabFont = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.tab_font));
            int tabCount = tabLayout.getTabCount();
            for (int j = 0; j < tabCount; j++) {

                // Each tab gets its custom view from BaseFragment.addCustomTab. The selection
                // listener restyles that view's tab_text.
                BaseFragment.addCustomTab(mContext, tabFont, tabLayout, tabTitles, j, 1);
            }

            // The first bundle uses the key MATCH_CENTRE_FIXTURE, while updates use FIXTURE_DATA.
            // Pages must read each one under its own key.
            Bundle bundle = new Bundle();
            bundle.putSerializable("MATCH_CENTRE_FIXTURE", fixture);
            bundle.putSerializable("MATCH_CENTRE_SQUAD_LIST", (Serializable) squadList);

            ParentTabsPagerAdapter tabsPagerAdapter = new ParentTabsPagerAdapter(getLifecycle(),getSupportFragmentManager(), tabTitles, bundle);

            viewPager.setAdapter(tabsPagerAdapter);
            // View state saving is switched off for the pager, so it does not restore a saved
            // position or pages on recreation.
            viewPager.setSaveEnabled(false);

            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            // A swipe selects the matching tab, and selecting a tab moves the pager without
            // animation. Selecting the tab that is already selected only triggers onTabReselected,
            // so the two listeners do not loop.
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    TabLayout.Tab tab = tabLayout.getTabAt(position);
                    tabLayout.selectTab(tab);
                }
            });

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                    // getCustomView is expected to be non-null because every tab was given a
                    // custom view above.
                    AppCompatTextView tabTextView = tab.getCustomView().findViewById(R.id.tab_text);
                    tabTextView.setTypeface(tabFont, Typeface.NORMAL);
                    tabTextView.setTextColor(ContextCompat.getColor(mContext, R.color.main_tab_text_on));
                    viewPager.setCurrentItem(tab.getPosition(), false);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                    AppCompatTextView tabTextView = tab.getCustomView().findViewById(R.id.tab_text);
                    tabTextView.setTypeface(tabFont, Typeface.NORMAL);
                    tabTextView.setTextColor(ContextCompat.getColor(mContext, R.color.main_tab_text_off));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        } else {

            // Sent on every later pass: after a poll, or when the squad arrives.
            Intent intent = new Intent("match-centre-update");

            Bundle bundle = new Bundle();
            bundle.putSerializable("FIXTURE_DATA", fixture);
            bundle.putSerializable("MATCH_CENTRE_SQUAD_LIST", (Serializable) squadList);
            intent.putExtras(bundle);

            LocalBroadcastManager.getInstance(MatchCentreActivity.this).sendBroadcast(intent);
        }
    }

    /**
     * Applies the typeface to every TextView that is a direct child of the tab's view.
     */
    private void setTabTypeface(TabLayout.Tab tab, Typeface tf) {
        for (int i = 0; i < tab.view.getChildCount(); i++) {
            View tabViewChild = tab.view.getChildAt(i);
            if (tabViewChild instanceof TextView) {
                ((TextView) tabViewChild).setTypeface(tf);
            }
        }
    }

    /**
     * Three header states tracked by onOffsetChangedListener, so the toolbar visibilities change
     * only on transitions.
     */
    private enum State {EXPANDED, COLLAPSED, IDLE}

    /**
     * The compact scoreboard appears only when the header is fully collapsed. The expanded and
     * in-between states show the normal toolbar.
     */
    AppBarLayout.OnOffsetChangedListener onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // An offset of 0 means expanded, and an absolute offset at least the total scroll
            // range means collapsed. For example, with a range of 400, an offset of -400 is
            // collapsed and -150 is idle.
            if (verticalOffset == 0) {

                if (state != State.EXPANDED) {

                    Log.d(TAG, "Expanded");

                    toolbarContainer.setVisibility(View.VISIBLE);
                    toolbarMatchContainer.setVisibility(View.GONE);
                }

                state = State.EXPANDED;

            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {

                if (state != State.COLLAPSED) {

                    toolbarContainer.setVisibility(View.GONE);
                    toolbarMatchContainer.setVisibility(View.VISIBLE);
                }

                state = State.COLLAPSED;

            } else {

                if (state != State.IDLE) {

                    toolbarContainer.setVisibility(View.VISIBLE);
                    toolbarMatchContainer.setVisibility(View.GONE);
                }

                state = State.IDLE;
            }
        }
    };

    /**
     * Makes the header fill the screen and stops it scrolling. The tabs are hidden on this path,
     * so nothing below needs room.
     */
    public void disableScroll() {
        appBarLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT));
        collapsingToolbar.setLayoutParams(new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.MATCH_PARENT));

        // The params are read back after being replaced so the no-scroll flag lands on the object
        // now attached to the toolbar.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
        collapsingToolbar.setLayoutParams(params);

        // Without a behaviour, the coordinator no longer moves the app bar in response to
        // scrolling content.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.setBehavior(null);
        appBarLayout.setLayoutParams(layoutParams);
    }

    /**
     * Lets the header collapse as the pager content scrolls. SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
     * stops it at its collapsed height so the toolbar row stays visible.
     */
    public void enableScroll() {
        appBarLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT));

        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        collapsingToolbar.setLayoutParams(params);

        // The new CoordinatorLayout params set above carry no behaviour, so AppBarLayout.Behavior
        // must be attached again or the header would not respond to scrolling.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.setBehavior(new AppBarLayout.Behavior());
        appBarLayout.setLayoutParams(layoutParams);
    }

    /**
     * A null team ID does nothing. Otherwise a SquadViewModel is built for the team and its squads
     * LiveData is observed.
     */
    private void getSquadData(String teamId) {

        if(teamId != null) {

            final SquadViewModel model = new SquadViewModel(getApplication(), teamId);

            // The observer is tied to this activity's lifecycle. Each emission stores the list and
            // draws the fixture again, which pushes the squad to the tabs.
            model.getSquads().observe(this, squadList -> {

                MatchCentreActivity.this.squadList = squadList;

                addFixtureToScreen(fixture);
            });
        }
    }

    /**
     * Unregisters the receiver for all seven actions and stops the countdown so its ticks no
     * longer touch this screen's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(MatchCentreActivity.this).unregisterReceiver(mMessageReceiver);

        // The timer exists only if a pre-match fixture had a kick-off still ahead.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Wraps the base context with ViewPump so this activity's view inflation goes through
     * ViewPump.
     */
    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Created during construction on the main thread, so posted tasks run on the main looper and
     * may touch views.
     */
    Handler mHandler = new Handler();

    /**
     * Refreshes the fixture, then schedules itself again one INTERVAL later. The chain ends only
     * when removeCallbacks runs in onPause.
     */
    Runnable mHandlerTask = new Runnable()
    {
        @Override
        public void run() {

            // At full time the requests stop, but the task keeps rescheduling itself each minute.
            if(fixture != null && !fixture.getPeriod().equals("FullTime")) {

                getSingleMatch(fixture);
            }

            // Posting the same Runnable object lets a single removeCallbacks call cancel whichever
            // run is pending.
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };

    /**
     * Runs one poll at once and starts the one-minute chain.
     */
    void startRepeatingTask()
    {
        mHandlerTask.run();
    }

    /**
     * Removes the pending poll, which ends the chain until it is posted again.
     */
    void stopRepeatingTask() {

        mHandler.removeCallbacks(mHandlerTask);
    }

    @Override
    public void onResume()
    {
        Log.d(TAG, "onResume");
        super.onResume();

        // The first poll comes one minute after resuming. onCreate has already rendered the
        // fixture passed in. It is posted as mHandlerTask, so onPause removes it too.
        mHandler.postDelayed(mHandlerTask, INTERVAL);
    }

    /**
     * Stops polling while the screen is not in the foreground. onResume starts it again.
     */
    @Override
    public void onPause()
    {

        super.onPause();
        stopRepeatingTask();
    }
}
