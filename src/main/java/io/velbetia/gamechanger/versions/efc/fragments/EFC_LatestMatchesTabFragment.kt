/*
 * Shows a team's upcoming matches in a tab: one featured fixture with a live kickoff countdown,
 * plus up to three more fixtures in a horizontal list. Fixtures come from storage when the stored
 * featured match involves this team; otherwise they come from a FixturesViewModel. Both paths end
 * in setData, which picks a window of up to four fixtures, pairs each with a calendar event by
 * match ID, and hands the first to displayMainMatch. Adapter callbacks send an analytics event,
 * then open a Chrome tab, the match centre (after fetching the single fixture), a news article or
 * a video player. The one CountDownTimer is shared state: a new countdown cancels the old one, and
 * so does onDestroyView.
 */
package io.velbetia.gamechanger.versions.efc.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide

import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.EfcLatestMatchesBinding
import io.velbetia.gamechanger.helpers.AnalyticsManager
import io.velbetia.gamechanger.helpers.ChromeTabLauncher
import io.velbetia.gamechanger.models.Team
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.models.match_centre.SingleFixtureResponse
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.models.stream_amg_video.StreamAMGVideoData
import io.velbetia.gamechanger.news_article.NativeNewsActivity
import io.velbetia.gamechanger.retrofit.RetrofitApiManager
import io.velbetia.gamechanger.retrofit.interfaces.GamechangerEndpoints
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.gamechanger.activities.MatchCentreActivity
import io.velbetia.gamechanger.versions.gamechanger.activities.VideoPlayerActivity
import io.velbetia.gamechanger.versions.efc.adapters.EFC_LatestMatchesAdapter
import io.velbetia.gamechanger.videos2.models.Videos2Data
import io.velbetia.gamechanger.viewmodels.FixturesViewModel

import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The adapter built in setData receives this fragment as its ClickListener, so taps on list rows
 * reach the on* overrides below.
 */
class EFC_LatestMatchesTabFragment : Fragment(), EFC_LatestMatchesAdapter.ClickListener {

    /**
     * Captured in onViewCreated, so it is null before then; the later !! uses assume the view has
     * been created.
     */
    private var mContext: Context? = null
    var binding: EfcLatestMatchesBinding? = null
    private var teamData: Team? = null
    /**
     * Read from the EVENTS argument and matched to fixtures by stream match ID; setData treats
     * null as an empty list.
     */
    private var calendarEvents: List<Videos2Data>? = null
    /**
     * True only when the stored featured match has this tab's team on its own home or away side.
     * It chooses between the stored list and a network fetch, and in setData it chooses which
     * fixture leads.
     */
    private var isFirstTeam = false
    /**
     * Set only on the network path, to the latest response body; the stored-list path leaves it
     * null.
     */
    private var fixtureList: List<Fixture>? = null
    private var featuredMatch: Fixture? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * These four fields hold the last computed breakdown of time to kickoff and are reset to zero
     * once kickoff has passed.
     */
    var daysUntil: Long = 0
    var hoursUntil: Long = 0
    var minutesUntil: Long = 0
    var secondsUntil: Long = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EfcLatestMatchesBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mContext = context
        // Without arguments nothing is loaded, and the list is never filled.
        arguments?.let{
            // TEAM must be present whenever a featured match is stored or the network path runs,
            // because teamData is dereferenced with !! on both paths.
            teamData = it.getSerializable("TEAM") as Team?
            calendarEvents = it.getSerializable("EVENTS") as List<Videos2Data>?


            featuredMatch = StorageUtil.getInstance(mContext).featuredMatch
            if (featuredMatch != null) {
                // For example, with homeOrAway "Home", homeTeamID "12" and this team "12", this
                // yields true; with "Away" it compares awayTeamID instead.
                isFirstTeam =
                    if (featuredMatch!!.homeOrAway == "Home") teamData!!.teamID == featuredMatch!!.homeTeamID else teamData!!.teamID == featuredMatch!!.awayTeamID
            }

            if (isFirstTeam) {
                // A missing stored list becomes empty, so setData shows no main match and an empty
                // list.
                setData(StorageUtil.getInstance(mContext).fixtureList.orEmpty())
            } else {
                getFixturesData(teamData!!.teamID)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The countdown stops with the views it writes to; a new view starts its own.
        countDownTimer?.cancel()
    }

    /**
     * The fixture is always shown, but the image, stream list and tap-to-match-centre come only
     * with a paired calendar event.
     */
    private fun displayMainMatch(pair: Pair<Fixture, Videos2Data?>) {
        // Display main fixture
        binding!!.mainMatch.setFixture(pair.first)

        showCountdownContainer(pair.first)

        // Update image & extra data if available
        pair.second?.let {
            val imageURL = it.getImageUrl(mContext, 600, 400)
            Log.d(TAG, "displayMainMatch: $imageURL")
            // The URL is requested at 600 by 400 and then fitted inside the image view.
            Glide.with(mContext!!).load(imageURL).fitCenter().into(binding!!.mainMatch.image)
            binding!!.mainMatch.liveEvents.text = it.listAvailableStreams()
            // Without a calendar event no click listener is set on the main card here.
            binding!!.mainMatch.root.setOnClickListener { onMatchCentre(pair.first) }
        }
    }

    private fun showCountdownContainer(f: Fixture) {

        // Milliseconds to kickoff; it is negative once kickoff has passed.
        val difference = f.kickOffUTCTimestamp - System.currentTimeMillis()
        // Worked example: difference 90,061,000 gives 1 day, leaving 3,661,000, which gives 1
        // hour, leaving 61,000, which gives 1 minute and 1 second.
        val days = difference / (1000 * 60 * 60 * 24)
        var rest = difference - days * (1000 * 60 * 60 * 24)
        val hours = rest / (1000 * 60 * 60)
        rest -= hours * (1000 * 60 * 60)
        val minutes = rest / (1000 * 60)
        rest -= minutes * (1000 * 60)
        val seconds = rest / 1000

        daysUntil = days
        hoursUntil = hours
        minutesUntil = minutes
        secondsUntil = seconds

        if (difference > 0) {
            binding?.mainMatch?.countdown?.countdownContainer?.visibility = View.VISIBLE

            // setData can run again for each observed response, so the previous timer is cancelled
            // to keep two timers from writing the same views.
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(difference, 1000) {
                // The views are written only here, not by the calculation above, which fills only
                // the fields.
                override fun onTick(millisUntilFinished: Long) {
                    val days = millisUntilFinished / (1000 * 60 * 60 * 24)
                    var rest = millisUntilFinished - days * (1000 * 60 * 60 * 24)
                    val hours = rest / (1000 * 60 * 60)
                    rest -= hours * (1000 * 60 * 60)
                    val minutes = rest / (1000 * 60)
                    rest -= minutes * (1000 * 60)
                    val seconds = rest / 1000

                    daysUntil = days
                    hoursUntil = hours
                    minutesUntil = minutes
                    secondsUntil = seconds

                    // The %02d pattern pads to two digits, so 5 days shows as "05"; 100 or more
                    // days shows three digits.
                    val daysStr = String.format("%02d", daysUntil)
                    binding?.mainMatch?.countdown?.countdownTimerDays?.text = daysStr

                    val hoursStr = String.format("%02d", hoursUntil)
                    binding?.mainMatch?.countdown?.countdownTimerHours?.text = hoursStr

                    val minutesStr = String.format("%02d", minutesUntil)
                    binding?.mainMatch?.countdown?.countdownTimerMinutes?.text = minutesStr

                    val secondsStr = String.format("%02d", secondsUntil)
                    binding?.mainMatch?.countdown?.countdownTimerSeconds?.text = secondsStr
                }

                // The countdown hides itself when it reaches kickoff.
                override fun onFinish() {
                    binding?.mainMatch?.countdown?.countdownContainer?.visibility = View.GONE
                }
            }
            countDownTimer!!.start()

        } else {
            daysUntil = 0
            hoursUntil = 0
            minutesUntil = 0
            secondsUntil = 0
            binding?.mainMatch?.countdown?.countdownContainer?.visibility = View.GONE
        }
    }

    /**
     * Picks a start index, takes up to four fixtures from it, and rebuilds the main card and the
     * list. Repeated calls replace the previous content.
     */
    private fun setData(fixtures: List<Fixture>) {
        Log.d(TAG, "setData: Start")
        val latestMatchesAdapter = EFC_LatestMatchesAdapter(mContext, this)
        var i = 0
        // For the featured team the window starts at the featured match; otherwise it starts at
        // the first fixture still in "PreMatch".
        if (featuredMatch != null && isFirstTeam) {
            while (i < fixtures.size) {
                if (featuredMatch!!.matchID == fixtures[i].matchID) break
                i++
            }
        } else {
            while (i < fixtures.size) {
                if (fixtures[i].period == "PreMatch") break
                i++
            }
        }
        // Start from the beginning when no fixture matched
        if (i == fixtures.size) i = 0
        // Here i never goes below zero, so m equals i.
        val m = if (i < 0) 0 else i
        // Worked example: with 10 fixtures and i = 7, n is 10, giving three fixtures (7, 8 and 9).
        val n = if (i + 4 > fixtures.size) fixtures.size else i + 4

        val preparedFixtureList = fixtures.subList(m, n)

        Log.d(TAG, "setData: combineWithCalendarEvents")
        // Because an empty list is passed rather than null, combinedResults has exactly one pair
        // per prepared fixture, which the index loop below relies on.
        val combinedResults = combineWithCalendarEvents(preparedFixtureList, calendarEvents.orEmpty())

        // Display first match as the main match, when there is one.
        if (combinedResults.isNotEmpty()) displayMainMatch(combinedResults[0])

        // The loop starts at index 1 because index 0 is the main match.
        for (j in 1 until preparedFixtureList.size) {
            Log.d(
                TAG,
                "set Recent Fixture Data: $j"
            )
            val fixture = combinedResults[j].first
            Log.d(
                TAG,
                "set Recent Fixture Data: " + j + " " + fixture.getTeamOpponentName(
                    false
                )
            )
            if (fixture.period != null) {
                // Only upcoming, postponed or abandoned fixtures go into the list; a row with a
                // null period is skipped.
                if (fixture.period == "PreMatch" || fixture.period == "Postponed" || fixture.period == "Abandoned")
                    latestMatchesAdapter.addFixture(combinedResults[j])
            }
        }
        // A fresh adapter and layout manager are set on every call, so new data replaces the rows
        // instead of adding to them.
        binding!!.recycler.onFlingListener = null
        binding!!.recycler.adapter = latestMatchesAdapter
        binding!!.recycler.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // The progress bar is hidden even when no fixtures were found.
        binding!!.progressBar.visibility = View.GONE
    }

    /**
     * Keeps the fixture order and pairs each fixture with the first event whose streaming match ID
     * is equal, or with null if none is. A null event list yields an empty result rather than
     * null-paired fixtures.
     */
    private fun combineWithCalendarEvents(
        recentFixtures: List<Fixture>,
        calendarEvents: List<Videos2Data>?
    ): List<Pair<Fixture, Videos2Data?>> {
        Log.d(TAG, "combineWithCalendarEvents: ")
        val result = ArrayList<Pair<Fixture, Videos2Data?>>()
        if (calendarEvents != null) {
            for (recentFixture in recentFixtures) {
                // Building this log line reads teamData[0] and teamData[1], so each fixture needs
                // at least two team entries.
                Log.d(
                    TAG, "combineWithCalendarEvents: " +
                            recentFixture.teamData[0].teamName + " v " +
                            recentFixture.teamData[1].teamName + " - " +
                            recentFixture.matchID
                )
                var innerBreakTriggered = false
                for (calendarEvent in calendarEvents) {
                    // The break after a match means that when two events share a match ID, only
                    // the earlier one is used.
                    if (recentFixture.matchID == calendarEvent
                            .streamlineVideoData
                            ?.attributes
                            ?.streamingData
                            ?.matchID
                     ) {
                        Log.d(
                            TAG, "combineWithCalendarEvents: matched " +
                                    recentFixture.matchID +
                                    " with " +
                                    calendarEvent
                                        .streamlineVideoData
                                        ?.attributes
                                        ?.streamingData
                                        ?.matchID
                        )
                        // Add a pair object comprises of fixture and extra data
                        result.add(Pair(recentFixture, calendarEvent))
                        innerBreakTriggered = true
                        break
                    }
                }

                if (!innerBreakTriggered) {
                    // No match between fixture and data - Add data as null
                    result.add(Pair(recentFixture, null))
                }
            }
        }
        Log.d(TAG, "combineWithCalendarEvents final: " + result.size)
        return result
    }


    private fun getFixturesData(teamId: String) {
        // A new view model is built on every call rather than obtained from a provider, so it
        // lives only as long as this observer keeps it.
        val teamViewModel = FixturesViewModel(requireActivity().application, teamId)
        teamViewModel.getFixtures(null)
        // Every emitted response with a non-null body rebuilds the list through setData, while
        // this view lasts.
        teamViewModel.fixturesResponse.observe(viewLifecycleOwner) { fixturesResponse ->
            if (fixturesResponse?.body != null) {
                // body was checked for null above
                fixtureList = fixturesResponse.body!!
                setData(fixtureList!!)
            }
        }
    }


    /**
     * The match title is "Home v Away" from the first two teamData entries, so the fixture needs
     * both.
     */
    override fun onMatchCentre(f: Fixture?) {
        if (f != null) {
            val map = HashMap<String, String>()
            map["Match_ID"] = f.matchID
            map["Match_Title"] =
                f.teamData[0].teamName + " v " +
                        f.teamData[1].teamName
            AnalyticsManager.getInstance(mContext).sendEvent("Latest_Match_List_Selected", map)

            // If external match centre has been set then use it
            if (f.mediaAssets != null && f.mediaAssets.getExternalMatchCentre() != null) {
                ChromeTabLauncher.getInstance(activity)
                    .launchChromeTab(
                        Uri.parse(
                            f.mediaAssets.getExternalMatchCentre()
                        )
                    )
            }  else if (!f.hideAppMatchCentre && f.period != "Postponed" && f.period != "Abandoned") {
                getSingleMatch(f)
            }
        }
    }

    /**
     * Opens the article with a slide-in transition, which is applied right after startActivity.
     */
    override fun onMatchReport(item: News?) {
        if (item != null) {
            val map = HashMap<String, String>()
            map["News_ID"] = item.postID
            map["News_Title"] = item.postTitle
            AnalyticsManager.getInstance(mContext).sendEvent("Latest_Top_Story_Selected", map)
            val intent = Intent(activity, NativeNewsActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("NEWS_ITEM", item)
            intent.putExtras(bundle)
            startActivity(intent)
            requireActivity().overridePendingTransition(
                R.anim.enter_from_right,
                R.anim.exit_to_left
            )
        }
    }

    override fun onMatchHighlights(video: StreamAMGVideoData?) {
        if (video != null) {
            val map = HashMap<String, String>()
            map["Video_Entry_ID"] = video.mediaData.entryId
            map["Video_Title"] = video.metaData.title
            AnalyticsManager.getInstance(mContext).sendEvent("Latest_TV_Selected", map)
            val intent = Intent(activity, VideoPlayerActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("VIDEO_DATA", video)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    private fun getSingleMatch(f: Fixture) {
        // The team side is chosen by homeOrAway, the same rule used for isFirstTeam.
        var teamId = if (f.homeOrAway == "Home") f.homeTeamID else f.awayTeamID
        RetrofitApiManager
            .getInstance(mContext!!)
            .getGamechangerAPI(resources.getString(R.string.base_api_url))!!
            .create(GamechangerEndpoints::class.java)
            .getFixture(f.matchID, f.seasonID.toString(), teamId)
            .enqueue(object :
                Callback<SingleFixtureResponse?> {
                override fun onResponse(
                    call: Call<SingleFixtureResponse?>,
                    response: Response<SingleFixtureResponse?>
                ) {
                    Log.d(TAG, response.raw().toString())
                    // The fixture sits in the nested body (none on an error reply), and
                    // sendToMatchCentre does nothing when it is null.
                    val fixture: Fixture? =
                        response.body()?.body
                    sendToMatchCentre(fixture)
                }

                // A failed request is only logged, so the tap opens nothing.
                override fun onFailure(
                    call: Call<SingleFixtureResponse?>,
                    t: Throwable
                ) {
                    Log.d(TAG, "onFailure: $t")
                }
            })
    }

    /**
     * A fixture that lands once the tab has gone (no activity) opens nothing.
     */
    private fun sendToMatchCentre(f: Fixture?) {
        if (f != null && activity != null) {
            val intent = Intent(mContext, MatchCentreActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("FIXTURE_DATA", f)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }


    companion object {
        /**
         * The tag is kept to 23 characters, the log tag length limit that older Android versions
         * enforce.
         */
        private const val TAG = "LatestMatchesTabFragmen"
    }
}
