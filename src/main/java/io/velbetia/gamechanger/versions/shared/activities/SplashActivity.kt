/*
 * Shows the launch screen. It first checks the device for root signs. It then either routes an
 * incoming deeplink or notification straight to its target, or queues the build's configured
 * startup requests and caches each response through StorageUtil. Each request moves its key in
 * requestsMade from false to true when it finishes, and each completion calls loadingComplete.
 * loadingComplete acts only once no key is pending and the splash animation has ended, or was
 * replaced by the static logo. The teams response is saved before the squad and fixture calls read
 * it back from storage. Once everything is done, the stored minimum app version either blocks with
 * an update dialog or lets the screen open onboarding or the main screen and finish.
 */
package io.velbetia.gamechanger.versions.shared.activities

import android.animation.Animator
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.RenderMode
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.JsonObjectRequest
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.auth.LoginManager
import io.velbetia.gamechanger.databinding.ActivitySplashBinding
import io.velbetia.gamechanger.helpers.AnalyticsManager
import io.velbetia.gamechanger.helpers.DeeplinkManager
import io.velbetia.gamechanger.helpers.SponsorManager
import io.velbetia.gamechanger.helpers.VolleyRequest
import io.velbetia.gamechanger.models.Player
import io.velbetia.gamechanger.models.Team
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.models.match_centre.FixturesResponse
import io.velbetia.gamechanger.models.stream_amg_video.VideoFeed
import io.velbetia.gamechanger.onboarding.OnboardingActivity
import io.velbetia.gamechanger.rewards.page_model.RewardsScreen
import io.velbetia.gamechanger.rover.kotlin.RoverManager
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.videos2.Videos2Manager
import io.velbetia.gamechanger.videos2.VideosProvider
import io.velbetia.gamechanger.videos2.models.Videos2Config
import io.velbetia.gamechanger.videos2.models.Videos2Data
import io.velbetia.gamechanger.viewmodels.FiltersViewModel
import io.velbetia.gamechanger.viewmodels.FixturesViewModel
import io.velbetia.gamechanger.viewmodels.SquadViewModel
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The video provider callbacks let the streamline init (a startup request) and the single-video
 * deeplink lookup report back here. They share requestsMade and the flags below with the Volley
 * listeners and LiveData observers.
 */
class SplashActivity : AppCompatActivity(), VideosProvider.GetVideoSingleCallback,
    VideosProvider.VideosInitCallback {

    /**
     * Set only on the non-rooted path of onCreate. It is the host activity for the streamline init
     * and the source of the single-video navigation intent.
     */
    private lateinit var mActivity: FragmentActivity
    /**
     * Application context, set only on the non-rooted path of onCreate. Every request method,
     * storage call and resource lookup here reads it, so none of them may run before that
     * assignment.
     */
    private lateinit var mContext: Context
    /**
     * Inflated before the root check, so the rooted path still has a content view behind its
     * dialog.
     */
    private lateinit var binding: ActivitySplashBinding

    override fun onResume() {
        super.onResume()
        // Re-applied on every resume. FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the
        // screen edges and decorations, so the splash layout is not inset by them.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
    }

    /**
     * Tracks every request the splash waits for: each configured key is set false before the first
     * request is dispatched and true when it finishes, whether it succeeded or failed. Only entries
     * still false hold up navigation, so a key that is absent or never set false never blocks it.
     */
    private var requestsMade: MutableMap<Int, Boolean> = LinkedHashMap()
    /**
     * Read by timeLogger at navigation time, so the logged total runs from onCreate to the moment
     * every request and the animation are done.
     */
    private var startTimeTotal: Long = 0
    /**
     * Copied from the stored first-time-setup flag, which getGeofenceLocations saves as true after
     * a successful response. Once it is true, handleErrors treats a failed request like a finished
     * one instead of holding navigation back.
     */
    private var appSetupComplete = false
    /**
     * Set by the Lottie end callback, or at once when no animation resource exists.
     * checkRequestsComplete refuses to navigate while it is false, even with every request done.
     */
    private var animationComplete = false
    /**
     * Written only by handleErrors, on a failure before first-time setup is complete. Nothing in
     * this class reads it.
     */
    private var errorMessageShown = false

    /**
     * The order matters. mContext must be assigned before any helper runs, and the visual setup
     * starts before any callback can reach loadingComplete. Requests are queued only when no
     * deeplink took over.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A positive root check skips all setup. The resulting dialog cannot be cancelled, and its
        // only button finishes the activity without navigating anywhere.
        if (isDeviceRooted()) {
            showUndismissableAlertDialog(this, R.string.security_alert_title, R.string.security_alert_text, android.R.string.ok, { _, _ ->
                finish()
            })
        } else {
            mContext = applicationContext
            mActivity = this
            startTimeTotal = System.nanoTime()
            appSetupComplete = StorageUtil.getInstance(mContext).firstTimeSetup
            setOrientation()
            setCustomBackground()
            setCrestAnimation()
            setSponsor()
            recordAnalytics()
            // When a deeplink branch returns true, no request is queued and the auth initialise is
            // skipped. requestsMade then stays empty, so checkRequestsComplete depends only on
            // animationComplete.
            if (!handleDeeplink()) {
                // Not tracked in requestsMade, so navigation does not wait for this initialise.
                LoginManager.getInstance(mContext).authMethod.initialise()
                performAPIRequests()
            }
        }
    }

    /**
     * Returns true as soon as one of three checks succeeds, in this order. First, the build tags
     * contain "test-keys". Second, a file exists at one of the fixed paths. Third, running which
     * for su prints at least one line. Only the third check can throw, and any exception there,
     * such as the binary being missing, counts as not rooted.
     */
    private fun isDeviceRooted(): Boolean {
        val buildTags = Build.TAGS
        if (buildTags != null && buildTags.contains("test-keys", false)) {
            return true
        }
        val arrayPath = arrayOf(
            "/system/app/Superuser.apk",
            "/system/app/SuperSU.apk",
            "/system/app/MagiskManager.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su"
        )
        for (path in arrayPath) {
            if (File(path).exists()) {
                return true
            }
        }
        try {
            val process =
                Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
            val reader =
                BufferedReader(InputStreamReader(process.inputStream))
            // Only whether a first line exists matters; its text is never looked at, and a command
            // that prints nothing yields null here.
            val line = reader.readLine()
            reader.close()
            if (line != null) {
                return true
            }
        } catch (e1: Exception) {
            // ignore
        }
        return false
    }

    /**
     * Builds the dialog from this call's arguments, which the local fragment class captures. It
     * hands the dialog to supportFragmentManager under the tag ERROR_DIALOG. The callers are the
     * root alert in onCreate and the forced-update prompt in loadingComplete.
     */
    private fun showUndismissableAlertDialog(
        dialogContext: Context, title: Int, message: Int, buttonText: Int,
        clickListener: DialogInterface.OnClickListener
    ) {
        // Dialog that can only be closed through its button
        class UndismissableDialog : DialogFragment() {
            override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
                // Set on the fragment so that back presses and taps outside the dialog do nothing.
                isCancelable = false
                return AlertDialog.Builder(dialogContext)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(buttonText, clickListener)
                    .create()
            }
        }
        Log.d(TAG, "show forced update dialog")
        val alertDialogFragment = UndismissableDialog()
        alertDialogFragment.show(supportFragmentManager, "ERROR_DIALOG")
    }

    /**
     * The integer array resource decides which requests run in this build. Each value is matched
     * against the REQUEST_ constants, and a value with no branch below stays false until some
     * other callback sets it. For example, a config of {0, 4, 15} sends app settings and teams.
     * Key 15 then waits for the fixtures observer that the teams success listener starts.
     */
    private fun performAPIRequests() {
        val requestsToCall = resources.getIntArray(R.array.splash_requests_config)
        // All keys are pending before any request goes out, so one that finishes at once does not
        // find the map complete while the others are still to be queued.
        requestsToCall.forEach { requestsMade[it] = false }
        // Each branch either queues a request or, when its endpoint is empty or its data is
        // already stored, marks its key done. In that second case it calls loadingComplete
        // synchronously, inside this loop.
        for (request in requestsToCall) {
            requestsMade[request] = false
            when (request) {
                REQUEST_APP_SETTINGS -> {
                    getAppSettings()
                }
                REQUEST_GLOBAL_VARIABLES -> {
                    getGlobalVariables()
                }
                REQUEST_SPONSOR_LOCATIONS -> {
                    getSponsorLocations()
                }
                REQUEST_PROMO_OVERLAYS -> {
                    getPromoOverlays()
                }
                // This branch also drives the first-team, second-team and fixture keys, which have
                // no branch of their own.
                REQUEST_TEAMS_DATA -> {
                    getTeamsData()
                }
                // Independent of getTeamsData. It stores a separate teams list obtained through
                // FiltersViewModel.
                REQUEST_TEAMS_DATA_V2 -> {
                    getTeamsDataV2()
                }
                REQUEST_STREAM_AMG_VIDEOS -> {
                    getStreamAMGVideosFeed()
                }
                REQUEST_NEWS_CATEGORIES -> {
                    getNewsCategories()
                }
                REQUEST_NEWS_LIST -> {
                    getNewsList()
                }
                REQUEST_FEATURED_NEWS_LIST -> {
                    getFeaturedNewsList()
                }
                REQUEST_FEATURED_MATCH -> {
                    getFeaturedMatch()
                }
                REQUEST_GEOFENCE_LOCATIONS -> {
                    getGeofenceLocations()
                }
                REQUEST_REWARDS_PAGE -> {
                    getRewardsPage()
                }
                // Completes through the VideosInitCallback methods initSuccess and initError
                // rather than through a Volley listener.
                REQUEST_STREAMLINE -> {
                    getStreamline()
                }
            }
        }
    }

    /**
     * The whole endpoint string is passed as the encoded path, so the URL is used exactly as
     * written in the resource. An empty endpoint skips the network and completes the key at once.
     */
    private fun getAppSettings() {
        val builder = Uri.Builder()
        builder.encodedPath(mContext.getString(R.string.app_settings_endpoint))
        val finalUrl = builder.build().toString()

        Log.d(TAG, "getAppSettings: $finalUrl")
        val startTime = System.nanoTime()

        if (finalUrl.isNotEmpty()) {
            val jsObjRequest: JsonObjectRequest =
                object : JsonObjectRequest(Request.Method.GET, finalUrl, null, { response ->
                    timeLogger("App Settings", startTime)
                    try {
                        // Both body and settings are checked with has. A response lacking either,
                        // or one that throws a JSONException, leaves the stored settings
                        // untouched, but the key still completes below.
                        if (response.has("body")) {
                            val body = response.getJSONObject("body")
                            if (body.has("settings")) {
                                StorageUtil.getInstance(mContext).saveAppSettings(
                                    response.getJSONObject("body").getString("settings")
                                )
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    requestsMade[REQUEST_APP_SETTINGS] = true
                    loadingComplete()
                }, { error ->
                    Log.d(TAG, "Error: $error")
                    // The key is marked done even on failure. handleErrors then decides whether
                    // loadingComplete runs.
                    requestsMade[REQUEST_APP_SETTINGS] = true
                    handleErrors()
                }) {
                }
            // A 10 s timeout with one retry. Volley's default backoff multiplier is 1, so the
            // retry timeout doubles: the server gets about 10 s plus 20 s before the error
            // listener runs.
            jsObjRequest.retryPolicy = DefaultRetryPolicy(
                10 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            // Queued on the shared VolleyRequest queue; the listeners run later, after onCreate
            // has returned.
            VolleyRequest.getInstance(mContext).addToRequestQueue(jsObjRequest)
        } else {
            requestsMade[REQUEST_APP_SETTINGS] = true
            loadingComplete()
        }
    }

    /**
     * Always queued, with no empty-URL check; the URL is base_api_url followed by the
     * global_variables path. The body string is stored as it is. loadingComplete later reads
     * appVersions from these stored variables, so when this key is configured the version check
     * sees this launch's values if the request succeeded.
     */
    private fun getGlobalVariables() {
        val builder = Uri.Builder()
        builder.encodedPath(mContext.getString(R.string.base_api_url) + mContext.getString(R.string.global_variables))
        val startTime = System.nanoTime()
        val finalUrl = builder.build().toString()

        Log.d(TAG, "getGlobalVariables: $finalUrl")
        val jsObjRequest: JsonObjectRequest =
            object : JsonObjectRequest(
                Method.GET, finalUrl, null,
                { response ->
                    timeLogger("Global Variables", startTime)
                    Log.d(TAG, response.toString())
                    try {
                        StorageUtil.getInstance(mContext).saveGlobalVariables(
                            response.getString("body")
                        )
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    requestsMade[REQUEST_GLOBAL_VARIABLES] = true
                    loadingComplete()
                },
                { error ->
                    Log.e(TAG, error.toString())
                    requestsMade[REQUEST_GLOBAL_VARIABLES] = true
                    handleErrors()
                }) {
            }
        jsObjRequest.retryPolicy = DefaultRetryPolicy(
            10 * 1000,
            1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        VolleyRequest.getInstance(mContext).addToRequestQueue(jsObjRequest)
    }

    /**
     * Skips the network when the sponsors_api string is empty. setSponsor runs in onCreate before
     * this request is queued, so the sponsor shown on this screen cannot come from this response.
     */
    private fun getSponsorLocations() {
        val finalUrl = mContext.getString(R.string.sponsors_api)
        if (finalUrl.isNotEmpty()) {
            Log.d(TAG, "getSponsorLocations: HERE 1")
            val builder = Uri.Builder()
            builder.encodedPath(finalUrl)
            val url = builder.build().toString()
            Log.d(TAG, url)
            val startTime = System.nanoTime()
            val jsObjRequest: JsonObjectRequest =
                object : JsonObjectRequest(Method.GET, url, null,
                    { response ->
                        timeLogger("Sponsor Locations", startTime)
                        Log.d(TAG, response.toString())
                        try {
                            StorageUtil.getInstance(mContext)
                                .saveSponsorLocations(response.getString("body"))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        requestsMade[REQUEST_SPONSOR_LOCATIONS] = true
                        loadingComplete()
                    },
                    { error ->
                        Log.d(TAG, error.toString())
                        requestsMade[REQUEST_SPONSOR_LOCATIONS] = true
                        handleErrors()
                    }) {
                }
            jsObjRequest.retryPolicy = DefaultRetryPolicy(
                10 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            VolleyRequest.getInstance(mContext).addToRequestQueue(jsObjRequest)
        } else {
            Log.d(TAG, "getSponsorLocations: HERE 2")
            requestsMade[REQUEST_SPONSOR_LOCATIONS] = true
            loadingComplete()
        }
    }

    /**
     * Skips the network when promo_overlay_api is empty. When the overlays are saved without a
     * JSONException, this listener also calls getTeamsData. Teams, squads and fixtures are then
     * requested from here as well as from any REQUEST_TEAMS_DATA entry.
     */
    private fun getPromoOverlays() {
        val finalUrl = mContext.getString(R.string.promo_overlay_api)
        if (finalUrl.isNotEmpty()) {
            val builder = Uri.Builder()
            builder.encodedPath(finalUrl)
            val url = builder.build().toString()
            Log.d(TAG, url)
            val startTime = System.nanoTime()

            val jsObjRequest: JsonObjectRequest =
                object : JsonObjectRequest(Method.GET, url, null,
                    { response ->
                        timeLogger("Promo Overlays", startTime)
                        Log.d(TAG, response.toString())
                        try {
                            StorageUtil.getInstance(mContext)
                                .savePromoOverlays(response.getString("body"))
                            getTeamsData()
                            requestsMade[REQUEST_PROMO_OVERLAYS] = true
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Set again after the try block, so a JSONException still completes the
                        // key.
                        requestsMade[REQUEST_PROMO_OVERLAYS] = true
                        loadingComplete()
                    },
                    { error ->
                        Log.d(TAG, error.toString())
                        requestsMade[REQUEST_PROMO_OVERLAYS] = true
                        handleErrors()
                    }) {
                }
            jsObjRequest.retryPolicy = DefaultRetryPolicy(
                10 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            VolleyRequest.getInstance(mContext).addToRequestQueue(jsObjRequest)
        } else {
            requestsMade[REQUEST_PROMO_OVERLAYS] = true
            loadingComplete()
        }
    }

    /**
     * The teams list must be saved before the three follow-up calls, because each of them reads it
     * back from StorageUtil rather than taking it as an argument. If the save throws, they work
     * from whatever list was stored earlier, or skip when there is none.
     */
    private fun getTeamsData() {
        Log.d(TAG, "getTeamsData: ")
        val builder = Uri.Builder()
        builder.encodedPath(mContext.getString(R.string.base_api_url) + mContext.getString(R.string.matches_teams_url))
        val finalUrl = builder.build().toString()

        Log.d(TAG, finalUrl)
        val startTime = System.nanoTime()

        val jsObjRequest: JsonObjectRequest =
            object : JsonObjectRequest(Method.GET, finalUrl, null,
                { response ->
                    timeLogger("Teams Data", startTime)
                    Log.d(TAG, response.toString())

                    try {
                        StorageUtil.getInstance(mContext).saveTeamsListData(response.getString("body"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    getFirstTeamSquad()
                    getSecondTeamSquad()
                    getFixturesData()
                    requestsMade[REQUEST_TEAMS_DATA] = true
                    loadingComplete()
                },
                { error ->
                    Log.d(TAG, error.toString())
                    // On failure none of the follow-up calls run, so their keys are completed here
                    // too. Otherwise a configured first-team, second-team or fixture key would
                    // stay false and block navigation.
                    requestsMade[REQUEST_TEAMS_DATA] = true
                    requestsMade[REQUEST_FIRST_TEAM] = true
                    requestsMade[REQUEST_SECOND_TEAM] = true
                    requestsMade[REQUEST_FIXTURE_DATA] = true
                    handleErrors()
                }) {
            }
        jsObjRequest.retryPolicy = DefaultRetryPolicy(
            10 * 1000,
            1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        VolleyRequest.getInstance(mContext).addToRequestQueue(jsObjRequest)
    }

    /**
     * Completes only when the filters LiveData emits; there is no error or timeout path, so the
     * key stays pending until then. Only the first component of each emitted value is serialised
     * and stored. The observer is tied to this activity's lifecycle and runs again on later
     * emissions, each time calling loadingComplete.
     */
    private fun getTeamsDataV2() {
        val filtersViewModel = FiltersViewModel(application)
        filtersViewModel.getFiltersResponse().observe(this) {
            val teams = it.component1()
            val teamsJson = Gson().toJson(teams)
            StorageUtil.getInstance(mContext)
                .saveTeamsListDataV2(teamsJson)
            requestsMade[REQUEST_TEAMS_DATA_V2] = true
            loadingComplete()
        }
    }

    /**
     * Takes the first team from the list saved by getTeamsData and observes its squad. With no
     * saved team, nothing is requested and REQUEST_FIRST_TEAM is left as it was. A null squad is
     * not stored, but it still completes the key.
     */
    private fun getFirstTeamSquad() {
        Log.d(TAG, "getFirstTeamSquad: ")
        val savedTeams = StorageUtil.getInstance(mContext).savedTeamsListData
        val firstTeam: Team? = savedTeams?.firstOrNull()
        if (firstTeam != null) {
            val startTime = System.nanoTime()
            SquadViewModel(application, firstTeam.teamID).squads
                .observe(this) { squad: List<Player>? ->
                    if (squad != null) {
                        timeLogger("First Team Squad", startTime)
                        val playerListJson = Gson().toJson(squad)
                        StorageUtil.getInstance(mContext)
                            .saveSquadList(playerListJson, firstTeam.teamID)
                    }
                    requestsMade[REQUEST_FIRST_TEAM] = true
                    loadingComplete()
                }
        }
    }

    /**
     * Same flow for the team at index 1, reached only when at least two teams are saved. With
     * fewer, REQUEST_SECOND_TEAM is not touched here.
     */
    private fun getSecondTeamSquad() {
        Log.d(TAG, "getSecondTeamSquad: ")
        val savedTeams = StorageUtil.getInstance(mContext).savedTeamsListData
        var secondTeam: Team? = null
        if (savedTeams != null && savedTeams.size >= 2) {
            secondTeam = savedTeams[1]
        }
        if (secondTeam != null) {
            val startTime = System.nanoTime()
            SquadViewModel(application, secondTeam.teamID).squads
                .observe(this) { squad: List<Player>? ->
                    timeLogger("Second Team Squad", startTime)
                    val playerListJson = Gson().toJson(squad)
                    StorageUtil.getInstance(mContext)
                        .saveSquadList(playerListJson, secondTeam.teamID)
                    requestsMade[REQUEST_SECOND_TEAM] = true
                    loadingComplete()
                }
        }
    }

    /**
     * Fetches only when no video feed is stored yet and the stream_amg_video_sections string is
     * set; otherwise the key completes at once, so a stored feed is never refreshed here. The
     * whole response, not a body field, is parsed into VideoFeed and written back as JSON. Only
     * the fields that model declares are kept.
     */
    private fun getStreamAMGVideosFeed() {
        Log.d(TAG, "getStreamAMGVideosFeed: ")
        val finalUrl = mContext.getString(R.string.stream_amg_video_sections)
        if (StorageUtil.getInstance(mContext).getVideoFeed() == null && finalUrl.isNotEmpty()) {
            val builder = Uri.Builder()
            builder.encodedPath(mContext.getString(R.string.stream_amg_video_sections))
            val url = builder.build().toString()
            Log.d(TAG, url)
            val startTime = System.nanoTime()

            val jsObjRequest: JsonObjectRequest =
                object : JsonObjectRequest(Method.GET, url, null,
                    { response ->
                        timeLogger("StreamAMG Video Feed", startTime)
                        Log.d(TAG, response.toString())
                        val gson = Gson()
                        val videoFeed = gson.fromJson(
                            response.toString(),
                            VideoFeed::class.java
                        )
                        StorageUtil.getInstance(mContext).saveVideoSections(gson.toJson(videoFeed))
                        requestsMade[REQUEST_STREAM_AMG_VIDEOS] = true
                        loadingComplete()
                    },
                    { error ->
                        Log.d(TAG, error.toString())
                        requestsMade[REQUEST_STREAM_AMG_VIDEOS] = true
                        handleErrors()
                    }) {
            }
            jsObjRequest.retryPolicy = DefaultRetryPolicy(
                10 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            VolleyRequest.getInstance(mContext).addToRequestQueue(jsObjRequest)
        } else {
            requestsMade[REQUEST_STREAM_AMG_VIDEOS] = true
            loadingComplete()
        }
    }

    /**
     * Always queued against base_api_url plus the categories path, with a 20 s timeout, the
     * longest in this class. With one retry and a backoff multiplier of 1, that allows about 20 s
     * plus 40 s before the error listener runs.
     */
    private fun getNewsCategories() {
        val builder = Uri.Builder()
        builder.encodedPath(mContext.getString(R.string.base_api_url) + mContext.getString(R.string.news_categories_url))
        val finalUrl = builder.build().toString()

        Log.d(TAG, finalUrl)
        val startTime = System.nanoTime()

        val jsObjRequest: JsonObjectRequest =
            object : JsonObjectRequest(Method.GET, finalUrl, null,
                { response ->
                    timeLogger("News Categories", startTime)
                    Log.d(TAG, response.toString())
                    try {
                        StorageUtil.getInstance(mContext)
                            .saveNewsCategories(response.getString("body"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    requestsMade[REQUEST_NEWS_CATEGORIES] = true
                    loadingComplete()
                },
                { error ->
                    Log.d(TAG, error.toString())
                    requestsMade[REQUEST_NEWS_CATEGORIES] = true
                    handleErrors()
                }) {
            }
        jsObjRequest.retryPolicy = DefaultRetryPolicy(
            20 * 1000,
            1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        VolleyRequest.getInstance(mContext).addToRequestQueue(jsObjRequest)
    }

    /**
     * Requests the first page only when no news list is stored: pageNumber 0, pageSize 10,
     * featured false. A failure calls loadingComplete directly rather than handleErrors. This
     * request therefore never holds the splash back, even before first-time setup is complete.
     */
    private fun getNewsList() {
        if (StorageUtil.getInstance(mContext).getNewsList() == null) {
            Log.d(TAG, "getNewsList: 1")
            val builder = Uri.Builder()
            builder.encodedPath(mContext.getString(R.string.base_api_url) + mContext.getString(R.string.news_list_url))
            builder.appendQueryParameter("pageNumber", "0")
            builder.appendQueryParameter("pageSize", "10")
            builder.appendQueryParameter("featured", "false")
            val finalUrl = builder.build().toString()

            Log.d(TAG, finalUrl)
            val startTime = System.nanoTime()

            val jsObjRequest: JsonObjectRequest =
                object : JsonObjectRequest(
                    Method.GET, finalUrl, null,
                    { response ->
                        timeLogger("News List", startTime)
                        Log.d(TAG, "getNewsList: 2")
                        Log.d(TAG, response.toString())
                        try {
                            StorageUtil.getInstance(mContext).saveNewsList(response.getString("body"))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        requestsMade[REQUEST_NEWS_LIST] = true
                        loadingComplete()
                    },
                    { error ->
                        Log.d(TAG, "getNewsList: 3")

                        Log.d(TAG, error.toString())
                        requestsMade[REQUEST_NEWS_LIST] = true
                        loadingComplete()
                    }) {
                }
            jsObjRequest.retryPolicy = DefaultRetryPolicy(
                10 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            VolleyRequest.getInstance(mContext).addToRequestQueue(jsObjRequest)
        } else {
            Log.d(TAG, "getNewsList: 4")
            requestsMade[REQUEST_NEWS_LIST] = true
            loadingComplete()
        }
    }

    /**
     * Always requested, unlike the plain list: page 0 with 5 featured items. When this key is
     * configured, the stored featured news is replaced on each launch the request succeeds.
     */
    private fun getFeaturedNewsList() {
        val builder = Uri.Builder()
        builder.encodedPath(mContext.getString(R.string.base_api_url) + mContext.getString(R.string.news_list_url))
        builder.appendQueryParameter("pageNumber", "0")
        builder.appendQueryParameter("pageSize", "5")
        builder.appendQueryParameter("featured", "true")
        val finalUrl = builder.build().toString()

        Log.d(TAG, finalUrl)
        val startTime = System.nanoTime()

        val jsObjRequest: JsonObjectRequest =
            object : JsonObjectRequest(Method.GET, finalUrl, null,
                { response ->
                    timeLogger("Featured News", startTime)
                    Log.d(TAG, response.toString())
                    try {
                        StorageUtil.getInstance(mContext)
                            .saveFeaturedNewsList(response.getString("body"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    requestsMade[REQUEST_FEATURED_NEWS_LIST] = true
                    loadingComplete()
                },
                { error ->
                    Log.d(TAG, error.toString())
                    requestsMade[REQUEST_FEATURED_NEWS_LIST] = true
                    handleErrors()
                }) {
            }
        jsObjRequest.retryPolicy = DefaultRetryPolicy(
            10 * 1000,
            1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        VolleyRequest.getInstance(mContext).addToRequestQueue(jsObjRequest)
    }

    /**
     * Called only from the teams success listener in this class.
     */
    private fun getFixturesData() {
        Log.d(TAG, "getFixturesData: ")
        // Fetched only when getTeamsData stored at least one team; otherwise the key is marked done
        // as when fixtures are already stored.
        if (StorageUtil.getInstance(mContext).getFixtureList() == null && !StorageUtil.getInstance(mContext).savedTeamsListData.isNullOrEmpty()) {
            Log.d(TAG, "getFixturesData: not null")
            // Indexes the first saved team directly, which the check above makes sure is stored.
            val teamID =
                StorageUtil.getInstance(mContext).savedTeamsListData[0].teamID
            val fixturesViewModel = FixturesViewModel(application, teamID)
            fixturesViewModel.getFixtures(null)
            val startTime = System.nanoTime()

            fixturesViewModel.getFixtures(null)
            // The observer completes the key on every emission, but stores the body only when the
            // response is not null.
            fixturesViewModel.getFixturesResponse()
                .observe(this) { fixturesResponse: FixturesResponse? ->
                    Log.d(TAG, "getFixturesData: fixturesResponse")

                    if (fixturesResponse != null) {
                        timeLogger("Fixtures", startTime)
                        val body = fixturesResponse.getBody()
                        // TypeToken keeps the List<Fixture> element type, which a plain class
                        // literal cannot carry because of erasure, so Gson serialises the body
                        // with that type.
                        val type = object : TypeToken<List<Fixture>>() {}.type
                        val fixtureListJson =
                            Gson().toJson(body, type)
                        StorageUtil.getInstance(mContext).saveFixtureList(fixtureListJson)
                    }
                    requestsMade[REQUEST_FIXTURE_DATA] = true
                    loadingComplete()
                }
        } else {
            Log.d(TAG, "getFixturesData: not null")
            requestsMade[REQUEST_FIXTURE_DATA] = true
            loadingComplete()
        }
    }

    /**
     * Reads seasonEnded, defaulting to false. While the season runs, a body string is parsed to a
     * Fixture and stored, and the ended flag is cleared. With no body, nothing is written and the
     * earlier featured match stays. For example, {"seasonEnded": true} stores ended as true and
     * showSeasonSummary as true by default, then removes the featured match.
     */
    private fun getFeaturedMatch() {
        val builder = Uri.Builder()
        builder.encodedPath(mContext.getString(R.string.base_api_url) + mContext.getString(R.string.featured_match_url))
        val finalUrl = builder.build().toString()
        Log.d(TAG, finalUrl)

        val startTime = System.nanoTime()
        val jsObjRequest: JsonObjectRequest =
            object : JsonObjectRequest(Method.GET, finalUrl, null, { response ->
                timeLogger("Featured Match", startTime)
                try {
                    Log.d(TAG, response.toString())
                    val gson = Gson()
                    val isSeasonEnded = response.optBoolean("seasonEnded", false)
                    if (!isSeasonEnded) {
                        // The null fallback is what distinguishes an absent body from a present
                        // one, so only a response carrying body reaches the Fixture parse.
                        val fixtureJson = response.optString("body", null)
                        if (fixtureJson != null) {
                            val nextMatch =
                                gson.fromJson(response.getString("body"), Fixture::class.java)
                            StorageUtil.getInstance(mContext).saveFeaturedMatch(gson.toJson(nextMatch))
                            StorageUtil.getInstance(mContext).saveSeasonEnded(false)
                        }
                    } else {
                        val showSeasonSummary = response.optBoolean("showSeasonSummary", true)
                        StorageUtil.getInstance(mContext).saveSeasonEnded(true)
                        StorageUtil.getInstance(mContext).saveShowSeasonSummary(showSeasonSummary)
                        StorageUtil.getInstance(mContext).removeFeaturedMatch()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                requestsMade[REQUEST_FEATURED_MATCH] = true
                loadingComplete()
            }, { error ->
                Log.d(TAG, error.toString())
                requestsMade[REQUEST_FEATURED_MATCH] = true
                handleErrors()
            }) {
            }
        jsObjRequest.retryPolicy = DefaultRetryPolicy(
            10 * 1000,
            1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        VolleyRequest.getInstance(mContext).addToRequestQueue(jsObjRequest)
    }

    /**
     * A top-level JSON array response, so JsonArrayRequest is used and the array is stored as its
     * string. This is the only place in this class that sets the first-time-setup flag, and only
     * after a successful response. An empty geofence_s3 string completes the key without setting
     * that flag.
     */
    private fun getGeofenceLocations() {
        Log.d(TAG, "loadGeofenceLocations")
        if (mContext.getString(R.string.geofence_s3).isNotEmpty()) {
            val builder = Uri.Builder()
            builder.encodedPath(mContext.getString(R.string.geofence_s3))
            val url = builder.build().toString()
            Log.d(TAG, url)
            val startTime = System.nanoTime()

            val jsObjRequest = JsonArrayRequest(
                Request.Method.GET, url, null,
                { response: JSONArray ->
                    timeLogger("Geofence", startTime)
                    Log.d(TAG, response.toString())
                    StorageUtil.getInstance(mContext).saveGeofenceLocations(response.toString())
                    // From the next launch on, appSetupComplete starts true, so handleErrors lets
                    // failed requests through.
                    StorageUtil.getInstance(mContext).saveFirstTimeSetup(true)
                    requestsMade[REQUEST_GEOFENCE_LOCATIONS] = true
                    loadingComplete()
                }
            ) { error ->
                Log.d(TAG, error.toString())
                requestsMade[REQUEST_GEOFENCE_LOCATIONS] = true
                handleErrors()
            }
            jsObjRequest.retryPolicy = DefaultRetryPolicy(
                10 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            VolleyRequest.getInstance(mContext).addToRequestQueue(jsObjRequest)
        } else {
            requestsMade[REQUEST_GEOFENCE_LOCATIONS] = true
            loadingComplete()
        }
    }

    /**
     * Takes data[0].attributes from the response and stores it as a RewardsScreen. A missing data
     * array or an empty one makes getJSONArray or getJSONObject throw a JSONException. That
     * exception is caught, so nothing is saved, but the key still completes.
     */
    private fun getRewardsPage() {
        val finalUrl = mContext.getString(R.string.rewards_api)
        if (finalUrl.isNotEmpty()) {
            val builder = Uri.Builder()
            builder.encodedPath(mContext.getString(R.string.rewards_api))
            val url = builder.build().toString()
            Log.d(TAG, url)
            val startTime = System.nanoTime()
            val jsObjRequest: JsonObjectRequest =
                object : JsonObjectRequest(
                    Method.GET, url, null,
                    { response: JSONObject ->
                        timeLogger("Rewards", startTime)
                        Log.d(TAG, response.toString())
                        try {
                            val body = response.getJSONArray("data")
                            if (body != null) {
                                val body0 = body.getJSONObject(0)
                                val attributes = body0.getJSONObject("attributes")
                                val gson = Gson()
                                val rewardsData =
                                    gson.fromJson(attributes.toString(), RewardsScreen::class.java)
                                if (rewardsData != null) {
                                    StorageUtil.getInstance(mContext)
                                        .saveRewardsScreen(gson.toJson(rewardsData))
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        requestsMade[REQUEST_REWARDS_PAGE] = true
                        loadingComplete()
                    },
                    { error ->
                        Log.d(TAG, error.toString())
                        requestsMade[REQUEST_REWARDS_PAGE] = true
                        handleErrors()
                    }) {
                }
            jsObjRequest.retryPolicy = DefaultRetryPolicy(
                10 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            VolleyRequest.getInstance(mContext).addToRequestQueue(jsObjRequest)
        } else {
            requestsMade[REQUEST_REWARDS_PAGE] = true
            loadingComplete()
        }
    }

    /**
     * There is no timeout on this path. The key stays pending until the provider calls initSuccess
     * or initError.
     */
    private fun getStreamline() {
        Videos2Manager.getInstance(mContext).videosProvider.init(mActivity, this)
    }

    /**
     * Converts the elapsed nanoseconds to whole milliseconds, truncating: a start 1,234,567,890 ns
     * earlier logs 1234 ms. The line goes under the TimingLogger tag with a fixed (1) suffix.
     */
    private fun timeLogger(callName: String, startTime: Long) {
        val endTime = System.nanoTime()
        val totalTime = endTime - startTime
        Log.d(
            "TimingLogger",
            callName + ": " + TimeUnit.MILLISECONDS.convert(
                totalTime,
                TimeUnit.NANOSECONDS
            ) + " ms, " + "(1)"
        )
    }

    /**
     * Decides whether a failed request may let the splash continue. Once first-time setup has
     * completed, the failure is treated like success and loadingComplete runs. Before that, this
     * method only records errorMessageShown and does not call loadingComplete. Navigation can then
     * happen only when a later completion, such as another request or the animation end, finds
     * every key done.
     */
    private fun handleErrors() {
        if (appSetupComplete) {
            loadingComplete()
        } else {
            if (!errorMessageShown) {
                errorMessageShown = true
            }
        }
    }

    /**
     * True only when no value in requestsMade is false and animationComplete is set. Keys marked
     * true and keys never added count the same, so an empty map with the animation done counts as
     * complete. The loop visits every key rather than stopping at the first pending one, so each
     * value gets logged.
     */
    private fun checkRequestsComplete(): Boolean {
        Log.d(TAG, "checkRequestsComplete: "+requestsMade)
        var requestsComplete = true
        for (keyID in requestsMade.keys) {
            Log.d(TAG, "checkRequestsComplete: " + requestsMade[keyID].toString())
            if (requestsMade[keyID] == false) {
                requestsComplete = false
            }
        }
        if (!requestsComplete || !animationComplete) {
            return false
        }
        return true
    }

    /**
     * Called after every request completion and at the animation end; most calls return early
     * because something is still pending. isFinishing stops a late callback from navigating again
     * after finish. Once ready, it compares the stored Android minimum version against this
     * build's number. A higher minimum blocks with the update dialog. Otherwise it opens
     * onboarding when this build has it and it is not done, else the main screen, and then
     * finishes.
     */
    private fun loadingComplete() {
        Log.d(TAG, "loadingComplete: ")
        if (isFinishing) return
        if (checkRequestsComplete()) {
            Log.d(TAG, "Splash Screen Complete")
            timeLogger("Splash Screen Complete", startTimeTotal)
            val appVersions = StorageUtil.getInstance(mContext).getGlobalVariables().appVersions
            val androidVersions = appVersions?.android
            if (androidVersions != null) {
                // 1665 is the version code of this build
                if (1665 < androidVersions.minVersionNumber) {
                    showUndismissableAlertDialog(
                        this,
                        R.string.forced_update_title,
                        R.string.forced_update_content,
                        R.string.forced_update_button
                    ) { dialog, which ->
                        try {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$packageName")
                            )
                            startActivity(intent)
                        } catch (anfe: ActivityNotFoundException) {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                            )
                            startActivity(intent)
                        }
                    }
                    // Returns without finish, so the activity stays behind the dialog and its
                    // button can be pressed again after returning from the store.
                    return
                }
            }
            val hasOnboarding = mContext.resources.getBoolean(R.bool.has_onboarding)
            val onboardingComplete = StorageUtil.getInstance(mContext).isOnboardingComplete
            if (hasOnboarding && !onboardingComplete) {
                startActivity(Intent(mContext, OnboardingActivity::class.java))
            } else {
                startActivity(Intent(this, MainActivity::class.java))
            }
            finish()
        }
    }

    /**
     * Locks portrait unless the device is a tablet and landscape is allowed, both read from
     * boolean resources. The lock applies only above Android O (API 26), so an API 26 phone keeps
     * whatever orientation it already had.
     */
    private fun setOrientation() {
        val isTablet = resources.getBoolean(R.bool.is_tablet)
        val isLandscapeAllowed = resources.getBoolean(R.bool.landscape_allowed)
        if (!(isTablet && isLandscapeAllowed)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * Sends one screen_view event naming this screen and class through AnalyticsManager.
     */
    private fun recordAnalytics() {
        val firebaseParams: MutableMap<String, String> = HashMap()
        firebaseParams["screen_name"] = "Splash"
        firebaseParams["screen_class"] = "SplashActivity"
        AnalyticsManager.getInstance(mContext).sendEvent("screen_view", firebaseParams)
    }

    /**
     * Looks the background up by name at runtime, so a build without a splash_background mipmap
     * gets 0 and keeps the layout's own background. The background is applied only when
     * show_splash_background is true and the resource exists.
     */
    private fun setCustomBackground() {
        val splashActivity = findViewById<RelativeLayout>(R.id.splash_activity)
        val splashBackgroundRequired =
            mContext.resources.getBoolean(R.bool.show_splash_background)
        val splashBackgroundId: Int =
            applicationContext.getResources().getIdentifier(
                "splash_background",
                "mipmap",
                applicationContext.getPackageName()
            )
        if (splashBackgroundRequired && splashBackgroundId > 0) {
            splashActivity.setBackgroundResource(splashBackgroundId)
        }
    }

    /**
     * Uses a raw splash_animation resource, resolved by name, when one exists. Lottie plays it in
     * software render mode, and the end listener marks animationComplete and retries
     * loadingComplete. Without that resource, the static logo fades in and animationComplete is
     * set at once, so only the requests gate navigation.
     */
    private fun setCrestAnimation() {
        val lottieFileID: Int =
            applicationContext.getResources().getIdentifier(
                "splash_animation",
                "raw",
                applicationContext.getPackageName()
            )
        if (lottieFileID > 0) {
            Log.d(TAG, "setCrestAnimation: 1")
            binding.splashAnimation.setAnimation(lottieFileID)
            binding.splashAnimation.setVisibility(View.VISIBLE)
            binding.splashAnimation.enableMergePathsForKitKatAndAbove(true)
            binding.splashAnimation.setRenderMode(RenderMode.SOFTWARE)
            binding.splashAnimation.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    Log.e("Animation:", "start")
                }

                override fun onAnimationEnd(animation: Animator) {
                    Log.e("Animation:", "end")
                    animationComplete = true
                    // The only path that completes the animation gate when Lottie is used; cancel
                    // and repeat just log.
                    loadingComplete()
                }

                override fun onAnimationCancel(animation: Animator) {
                    Log.e("Animation:", "cancel")
                }

                override fun onAnimationRepeat(animation: Animator) {
                    Log.e("Animation:", "repeat")
                }
            })
            // Posted to the main looper, so playback starts after the current onCreate pass rather
            // than during it.
            Handler(Looper.getMainLooper()).post { binding.splashAnimation.playAnimation() }
        } else {
            Log.d(TAG, "setCrestAnimation: 2")
            binding.splashLogo.setVisibility(View.VISIBLE)
            val animation: Animation =
                AnimationUtils.loadAnimation(applicationContext, R.anim.fade_in_fast)
            binding.splashLogo.startAnimation(animation)
            animationComplete = true
        }
    }

    /**
     * Prefers the first sponsor of the loadingScreen_App location when that location is active
     * (value 1) and has a non-null first entry. The container is then shown, the supporting text
     * set if present, and the logo loaded with Glide from image_handler_url followed by the image
     * key; then the method returns. Any other case falls through to a packaged splash_sponsor
     * mipmap. With neither, the container keeps its layout visibility.
     */
    private fun setSponsor() {
        Log.d(TAG, "displaySponsor: start")
        if (binding.sponsor.sponsorContainer != null) {
            val splashSponsorLocation =
                SponsorManager.getInstance(mContext)
                    .getSponsorLocation("loadingScreen_App")
            Log.d(TAG, "displaySponsor: sponsor found")

            if (splashSponsorLocation != null) {
                val active = splashSponsorLocation.active
                if (active != null && active == 1) {
                    if (splashSponsorLocation.sponsors != null) {
                        if (splashSponsorLocation.sponsors.size > 0) {
                            if (splashSponsorLocation.sponsors[0] != null) {
                                binding.sponsor.sponsorContainer.visibility = View.VISIBLE

                                if (splashSponsorLocation.sponsors[0]!!.supportingText != null) {
                                    binding.sponsor.sponsorSupportingText.text =
                                        splashSponsorLocation.sponsors[0]!!.supportingText
                                }
                                if (splashSponsorLocation.sponsors[0]!!.imageKey != null) {
                                    Glide.with(mContext)
                                        .load(
                                            mContext.getString(R.string.image_handler_url) +
                                                    splashSponsorLocation.sponsors[0]!!.imageKey
                                        )
                                        .fitCenter()
                                        .into(binding.sponsor.sponsorLogo)
                                }
                                return
                            }
                        }
                    }
                }
            }
        }
        val splashSponsorID: Int =
            applicationContext.resources.getIdentifier(
                "splash_sponsor",
                "mipmap",
                applicationContext.packageName
            )
        if (splashSponsorID > 0) {
            binding.sponsor.sponsorContainer.visibility = View.VISIBLE
            binding.sponsor.sponsorLogo.setImageResource(splashSponsorID)
        }
    }

    /**
     * Method to handle deeplinks upon opening the app.
     * @return true - if we have handled the deeplink and don't want to load anything else
     */
    private fun handleDeeplink(): Boolean {
        // Notification opens are tracked first, from the title extra or the analytics bundle,
        // whichever branch follows. Then only the first matching extra is handled, in this order:
        // url, postSlug, roverUrl, judoUrl, matchID, videoEntryId, streamlineVideoId. A url extra
        // that fails the WEB_URL pattern falls through to the later keys.
        Log.d(TAG, "handleDeeplink: ")
        if (intent.hasExtra("NOTIFICATION_TITLE")) {
            trackNotificationOpened(intent.getStringExtra("NOTIFICATION_TITLE"))
        }
        if (intent.hasExtra("gcm.n.analytics_data")) {
            val analyticsData =
                intent.getBundleExtra("gcm.n.analytics_data")
            trackNotificationOpened(
                analyticsData!!.getString(
                    "google.c.a.c_l",
                    null
                )
            )
        }

        if (intent.hasExtra("url") && Patterns.WEB_URL.matcher(
                intent.getStringExtra("url")
            ).matches()) {
            Log.d(TAG, "handleDeeplink:url ")

            val builder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
            val colorBuilder: CustomTabColorSchemeParams.Builder =
                CustomTabColorSchemeParams.Builder()
            builder.setDefaultColorSchemeParams(
                colorBuilder.setToolbarColor(mContext.resources.getColor(R.color.colorPrimary))
                    .build()
            )

            val customTabsIntent: CustomTabsIntent = builder.build()
            // The tab is launched from the application context, which has no task of its own, so
            // FLAG_ACTIVITY_NEW_TASK is required.
            customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // and launch the desired Url with CustomTabsIntent.launchUrl()
            customTabsIntent.launchUrl(
                mContext, Uri.parse(
                    intent.getStringExtra(
                        "url"
                    )
                )
            )
            finish()
            return true
        } else if (intent.hasExtra("postSlug")) {
            // This branch, like the matchID and videoEntryId ones, returns true without calling
            // finish here.
            DeeplinkManager.deepLinkToNewsArticle(
                this,
                intent.getStringExtra("postSlug")
            )
            return true
        } else if (intent.hasExtra("roverUrl")) {
            RoverManager.getInstance(mContext).startExperience(
                this,
                intent.getStringExtra(
                    "roverUrl"
                )!!
            )
            finish()
            return true
        } else if (intent.hasExtra("judoUrl")) {
            Log.d(
                TAG,
                "judoUrl passed: " + intent.getStringExtra("judoUrl")
            )
            RoverManager.getInstance(mContext).startExperience(
                this,
                intent.getStringExtra(
                    "judoUrl"
                )!!
            )
            finish()
            return true
        } else if (intent.hasExtra("matchID")) {
            val matchID = intent.getStringExtra("matchID")
            val seasonID = intent.getStringExtra("seasonID")
            val teamID = intent.getStringExtra("teamID")
            DeeplinkManager.deepLinkToMatchCentre(this, matchID, seasonID, teamID)
            return true
        } else if (intent.hasExtra("videoEntryId")) {
            DeeplinkManager.deepLinkToVideo(
                this,
                intent.getStringExtra("videoEntryId")
            )
            return true
        } else if (intent.hasExtra("streamlineVideoId")) {
            // Navigation for this branch happens later, in getVideoSingleSuccess. No startup
            // request is queued on this path.
            Videos2Manager.getInstance(mContext).videosProvider.getVideoSingle(
                intent.getStringExtra("streamlineVideoId"),
                "STREAMLINE",
                this
            )
            return true
        }
        return false
    }

    /**
     * Sends no event when the title is null; otherwise it sends notification_open with the title
     * as message_name.
     */
    private fun trackNotificationOpened(notificationTitle: String?) {
        if (notificationTitle != null) {
            val firebaseParams: MutableMap<String, String> = LinkedHashMap()
            firebaseParams["message_name"] = notificationTitle
            AnalyticsManager.getInstance(mContext).sendEvent("notification_open", firebaseParams)
        }
    }

    /**
     * Passes the looked-up video to MainActivity as a Serializable extra under
     * STREAMLINE_VIDEO_DEEPLINK, then finishes the splash.
     */
    override fun getVideoSingleSuccess(data: Videos2Data) {
        val intent = Intent(mActivity, MainActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("STREAMLINE_VIDEO_DEEPLINK", data)
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }

    /**
     * Only shows a toast. The splash is neither finished nor navigated from here.
     */
    override fun getVideoSingleError() {
        Toast.makeText(mContext, "Video not found", Toast.LENGTH_SHORT).show()
    }

    /**
     * Required by VideosInitCallback; this screen takes no action on categories.
     */
    override fun initCategories() {

    }

    /**
     * Both init outcomes complete REQUEST_STREAMLINE, so a failed streamline init never holds the
     * splash back.
     */
    override fun initSuccess(config: Videos2Config?) {
        requestsMade[REQUEST_STREAMLINE] = true
        loadingComplete()
    }

    override fun initError() {
        Log.d(TAG, "InitError: An error occurred")
        requestsMade[REQUEST_STREAMLINE] = true
        loadingComplete()
    }

    /**
     * Wraps the base context with ViewPump, so views inflated by this activity pass through its
     * inflation interceptors.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    /**
     * The REQUEST_ values are keys for requestsMade and the values expected in
     * splash_requests_config. Values 0 to 13 each have a branch in performAPIRequests. Values 14
     * to 16 are completed only by the follow-up calls from getTeamsData, or by its error listener.
     */
    companion object {
        private const val TAG = "SplashActivityNew"

        //API CALL VALUES
        private const val REQUEST_APP_SETTINGS = 0
        private const val REQUEST_GLOBAL_VARIABLES = 1
        private const val REQUEST_SPONSOR_LOCATIONS = 2
        private const val REQUEST_PROMO_OVERLAYS = 3
        private const val REQUEST_TEAMS_DATA = 4
        private const val REQUEST_STREAM_AMG_VIDEOS = 5
        private const val REQUEST_NEWS_CATEGORIES = 6
        private const val REQUEST_NEWS_LIST = 7
        private const val REQUEST_FEATURED_NEWS_LIST = 8
        private const val REQUEST_FEATURED_MATCH = 9
        private const val REQUEST_GEOFENCE_LOCATIONS = 10
        private const val REQUEST_REWARDS_PAGE = 11
        private const val REQUEST_STREAMLINE = 12
        private const val REQUEST_TEAMS_DATA_V2 = 13
        /**
         * Completed by the first-team squad observer, or by the teams error listener when the
         * teams request fails.
         */
        private const val REQUEST_FIRST_TEAM = 14
        /**
         * Completed by getFixturesData, whether it fetched or found fixtures already stored, or by
         * the teams error listener.
         */
        private const val REQUEST_FIXTURE_DATA = 15
        private const val REQUEST_SECOND_TEAM = 16
    }
}
