/*
 * Shows a team's fixtures and news as a page. The outer fragment only inflates its layout, while
 * each TeamFixturesFragment reads a Team from its arguments. It takes the fixtures from storage or
 * a FixturesViewModel, filters them, and makes the first one the featured match, with up to three
 * more as cards. The featured match shows a countdown if kickoff is ahead, or polls for scores if
 * it has passed. displayData must set mainFixture before setCountdownTimer and setLiveState read
 * it. The companion list savedAggregatedTeams, shared by every instance, decides whether stored
 * fixtures are reused or fetched again.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.GamechangerApplication
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.FragmentAggregatedFixturesBinding
import io.velbetia.gamechanger.databinding.FragmentAggregatedFixturesObjectBinding
import io.velbetia.gamechanger.helpers.AnalyticsManager
import io.velbetia.gamechanger.helpers.VolleyRequest
import io.velbetia.gamechanger.models.Team
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.news_article.NativeNewsActivity
import io.velbetia.gamechanger.retrofit.RetrofitApiManager
import io.velbetia.gamechanger.retrofit.interfaces.GamechangerEndpoints
import io.velbetia.gamechanger.utils.DateUtil
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.gamechanger.adapters.HorizontalAggregatedAdapter
import io.velbetia.gamechanger.viewmodels.FixturesViewModel

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONException

/**
 * Host fragment that only inflates its own layout; the per-team content lives in
 * TeamFixturesFragment.
 */
class AggregatedFixturesFragment : Fragment() {

    /**
     * Set in onCreateView, so rootBinding may only be read after that call.
     */
    private lateinit var _binding: FragmentAggregatedFixturesBinding
    private val rootBinding get() = _binding

    /**
     * One page per team; it is meant to be created with a "TEAM" Serializable and a "position" int
     * in its arguments.
     */
    class TeamFixturesFragment: Fragment() {
        val TAG = "AggregatedFixturesFragm"
        private lateinit var mContext: Context
        private lateinit var mainFixture: Fixture

        /**
         * These four fields are only written here, zeroed once kickoff has passed; the fragment
         * itself is handed to MatchCountdownTimer.
         */
        var daysUntil: Long = 0
        var hoursUntil: Long = 0
        var minutesUntil: Long = 0
        var secondsUntil: Long = 0
        /**
         * Holds the running countdown so it can be cancelled before a replacement starts and when
         * the view is destroyed.
         */
        private var countDownTimer: CountDownTimer? = null

        private val gson = Gson()
        private lateinit var _binding: FragmentAggregatedFixturesObjectBinding
        private val binding get() = _binding

        /**
         * Logs the article's ID and title as an analytics event, then opens NativeNewsActivity
         * with the article serialized under "NEWS_ITEM". The slide transition is applied after
         * startActivity so that it affects this launch.
         */
        val callback = { _: View?, item: News ->
            val params = HashMap<String, String>()
            params["News_ID"] = item.postID
            params["News_Title"] = item.postTitle
            AnalyticsManager.getInstance(mContext).sendEvent("News_Article_Selected", params)

            val intent = Intent(activity, NativeNewsActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("NEWS_ITEM", item)
            intent.putExtras(bundle)
            startActivity(intent)

            requireActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
        }

        override fun onAttach(context: Context) {
            super.onAttach(context)
            // Kept for every later resource, storage and analytics call; any of them before attach
            // would throw on the lateinit field.
            mContext = context
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            _binding = FragmentAggregatedFixturesObjectBinding.inflate(inflater, container, false)

            // The listeners read the binding's fixture fields only when tapped, so they use
            // whatever displayData later assigned; a card with no fixture passes null, which
            // openMatchCentre ignores.
            binding.allNewsBtn.setOnClickListener{
                openNews()
            }
            binding.mainContainer.setOnClickListener{
                openMatchCentre(binding.fixture)
            }
            binding.fixture2Card.setOnClickListener{
                openMatchCentre(binding.fixture2)
            }
            binding.fixture3Card.setOnClickListener{
                openMatchCentre(binding.fixture3)
            }
            binding.fixture4Card.setOnClickListener{
                openMatchCentre(binding.fixture4)
            }

            return binding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Nothing is loaded without a "TEAM" argument, and the layout keeps its defaults.
            arguments?.takeIf { it.containsKey("TEAM") }?.apply {
                val resources = mContext.resources

                // getIdentifier returns 0 for a missing resource, so the mipmap background is used
                // only when the package has one; otherwise the drawable fallback is used.
                val resourceId: Int = resources
                        .getIdentifier("match_item_background", "mipmap", mContext.packageName)
                if (resourceId > 0) {
                    binding.backgroundImage.setBackgroundResource(resourceId)
                } else {
                    binding.backgroundImage.setBackgroundResource(
                            resources.getIdentifier("background_featured_match","drawable", mContext.packageName))
                }

                val tvLogoId: Int = resources
                        .getIdentifier("tv_logo", "drawable", mContext.packageName)
                if (tvLogoId > 0) {
                    binding.tvLogo.setImageResource(tvLogoId)
                }

                val team = getSerializable("TEAM") as Team
                binding.team = team

                val storedFixtures = StorageUtil.getInstance(mContext).getAggregatedFixtures(team.teamID)
                // Stored fixtures are trusted only once this process has saved them for this team,
                // because savedAggregatedTeams starts empty in each process. Data left from an
                // earlier run is therefore fetched again once.
                if (storedFixtures != null && savedAggregatedTeams.contains(team.teamID)) {
                    displayData(storedFixtures, team.teamID)
                } else {
                    val model = FixturesViewModel(GamechangerApplication.instance, team.teamID)
                    model.getFixtures(null)
                    // Each emission is stored as JSON, the team is marked as saved, and the
                    // fixtures are shown; a null response throws on the !!.
                    model.fixturesResponse.observe(viewLifecycleOwner) { fixtureResponse ->
                        val fixtures = fixtureResponse!!.body

                        val fixturesDataToStore = Gson().toJson(fixtures, object : TypeToken<ArrayList<Fixture?>?>() {}.type)
                        StorageUtil.getInstance(mContext).saveAggregatedFixtures(team.teamID, fixturesDataToStore)

                        savedAggregatedTeams.add(team.teamID)
                        displayData(fixtures, team.teamID)
                    }
                }

                // News loads on its own path, whether the fixtures came from storage or from the
                // network.
                loadNews(team)
            }
        }

        /**
         * Any exception inside is caught and logged, so a bad fixture list leaves the page partly
         * filled instead of crashing.
         */
        private fun displayData(fixtures: List<Fixture>, teamId: String) {
            Log.d(TAG, "displayData: ")
            try {
                val newFixturesList: ArrayList<Fixture> = filterList(fixtures)

                if (newFixturesList.isNotEmpty()) {
                    // filterList keeps input order, so the featured match is the earliest
                    // surviving entry.
                    mainFixture = newFixturesList[0]
                    binding.fixture = mainFixture
                    setCountdownTimer(mainFixture)
                    binding.mainContainer.visibility = View.VISIBLE

                    // Broadcaster details apply only to team "t54"; every other team hides the
                    // broadcaster block.
                    if (teamId == "t54") {
                        val countryCode = mContext.resources.configuration.locales[0].country
                        var countryFound = false
                        if (mainFixture.broadcasts != null) {
                            for ((country, broadcaster) in mainFixture.broadcasts) {
                                // Matching is by substring of the device locale's country code
                                // inside the broadcast key, and the first key that matches wins.
                                // If broadcasts is null, the container keeps its layout
                                // visibility.
                                if (country.contains(countryCode)) {
                                    binding.broadcastInfo = broadcaster
                                    countryFound = true
                                    break
                                }
                            }

                            if (!countryFound) {
                                binding.broadcasterContainer.visibility = View.GONE
                            }
                        }

                        binding.ffcBtn.setOnClickListener {
                            (mContext as MainActivity).goToTVTab("Live")
                        }
                    } else {
                        binding.broadcasterContainer.visibility = View.GONE
                    }

                    // Assignments stop at the first missing index. With two fixtures, fixture2 is
                    // set, the read of index 2 throws and fixture4 is never reached. The container
                    // is still shown.
                    try {
                        binding.fixture2 = newFixturesList[1]
                        binding.fixture3 = newFixturesList[2]
                        binding.fixture4 = newFixturesList[3]
                    } catch (e: IndexOutOfBoundsException) {} //ignore
                    binding.fixturesContainer.visibility = View.VISIBLE
                }

                // If the filtered list was empty, this call has not set binding.fixture, so this
                // read throws and the outer catch ends the method.
                if (!binding.fixture!!.hideAppMatchCentre) {
                    binding.nextMatchMatchCentreButton.visibility = View.VISIBLE
                } else {
                    binding.nextMatchMatchCentreButton.visibility = View.GONE
                }
                binding.nextMatchMatchCentreButton.setOnClickListener{
                    openMatchCentre(binding.fixture!!)
                }
            } catch (e: Exception) {
                Log.d(TAG, "displayData: $e")
            }
        }

        private fun openNews() {
            // requireArguments throws without arguments, and a missing "position" reads as 0.
            val position = requireArguments().getInt("position")
            (activity as MainActivity).goToTeamsTabAtIndex(position, "NEWS")
        }

        /**
         * For custom fixtures the season and team IDs come from mediaAssets. Otherwise the own
         * team is the home team only when homeOrAway is exactly "Home", and any other value picks
         * the away team. The call is asynchronous, and SingleMatchCallback receives loadScore
         * (false from a tap, true from polling) with this fragment.
         */
        private fun getSingleMatch(f: Fixture, loadScore: Boolean){
            Log.d(TAG, "getSingleMatch: ")
            val seasonID = if (f.custom) {
                f.mediaAssets.seasonID
            } else {
                f.seasonID
            }
            val teamId = if (f.custom) {
                f.mediaAssets.teamID
            } else {
                if (f.homeOrAway == "Home") {
                    f.homeTeamID
                } else {
                    f.awayTeamID
                }
            }

            val gamechangerAPI = RetrofitApiManager.getInstance(mContext)
                    .getGamechangerAPI(mContext.resources.getString(R.string.base_api_url))!!
            val gamechangerEndpoints = gamechangerAPI.create(GamechangerEndpoints::class.java)

            val match = gamechangerEndpoints.getFixture(f.matchID, seasonID.toString(), teamId)
            match.enqueue(SingleMatchCallback(loadScore, this, f))
        }

        private fun openMatchCentre(f: Fixture?) {
            if (f != null) {
                // Hidden, postponed and abandoned matches only get a toast; the rest fetch the
                // match and log an analytics event.
                if (!f.hideAppMatchCentre && f.period != "Postponed" && f.period != "Abandoned") {
                    getSingleMatch(f, false)

                    val params = HashMap<String, String>()
                    params["Match_ID"] = f.matchID
                    params["Match_Title"] =
                            f.teamData[0].teamName + " v " + f.teamData[1].teamName
                    AnalyticsManager.getInstance(mContext).sendEvent("Matches_Match_Selected", params)
                } else {
                    Toast.makeText(mContext, "Match centre not available", Toast.LENGTH_SHORT).show()
                }
            }
        }

        private fun loadNews(team: Team) {
            val newsUriBuilder = Uri.Builder()
            newsUriBuilder.encodedPath(mContext.getString(R.string.base_api_url) + mContext.getString(R.string.news_list_url))
            // Requests the first page of five articles in the team's news category.
            newsUriBuilder.appendQueryParameter("pageNumber", "1")
            newsUriBuilder.appendQueryParameter("pageSize", "5")
            newsUriBuilder.appendQueryParameter("postCategory", team.newsCategory)

            val newsURL: String = newsUriBuilder.build().toString()
            Log.d(TAG, "loadNews: $newsURL")

            val newsTabListener = HorizontalAggregatedAdapter.NewsTabListener { view: View, item: News -> callback(view, item) }
            val layoutAdapter = HorizontalAggregatedAdapter(mContext, newsTabListener)
            // The adapter is attached before the request so that articles can be appended as soon
            // as the response arrives.
            binding.newsRecycler.adapter = layoutAdapter

            val newsRequest = JsonObjectRequest(Request.Method.GET, newsURL, null, { response ->
                try {
                    // getString returns the "body" value as JSON text, which Gson then parses into
                    // a list of News.
                    val responseArray = response.getString("body")
                    val articles: List<News>? = gson.fromJson(responseArray, object : TypeToken<List<News>>() {}.type)
                    Log.d(TAG, "loadNews: $articles")

                    // The placeholder is swapped for the list only when at least one article
                    // arrived.
                    if (articles!!.isNotEmpty()) {
                        for (article in articles) {
                            layoutAdapter.addNews(article)
                        }
                        binding.newsRecycler.visibility = View.VISIBLE
                        binding.recyclerPlaceholder.visibility = View.GONE
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, { })

            // 5000 ms timeout with one retry and a backoff multiplier of 1, so the retry also
            // waits 5000 ms.
            newsRequest.setRetryPolicy(DefaultRetryPolicy(5000, 1, 1f))
            VolleyRequest.getInstance(mContext).addToRequestQueue(newsRequest)
        }

        /**
         * The condition reduces to: keep a fixture if its period is "PreMatch" and kickoff is
         * still ahead, or it is live, or it kicks off today. A "PreMatch" match tomorrow is kept,
         * and a finished match from yesterday is dropped. Despite its name, getMillisUntilKickoff
         * returns the kickoff instant, so the current time is subtracted here.
         */
        private fun filterList(list: List<Fixture>): ArrayList<Fixture> {
            val newList = ArrayList<Fixture>()
            for (fixture in list) {
                //Keep it in the list if it's pre-match and hasn't kicked off yet or is 'isLive'. If not, only keep matches kicking off today
                if (!((fixture.period != "PreMatch" || getMillisUntilKickoff(fixture) - Calendar.getInstance().timeInMillis <= 0) && !fixture.isLive) ||
                    DateUtil.matchIsToday(mContext, fixture.kickOffUTC)) {
                    newList.add(fixture)
                }
            }
            return newList
        }

        private fun setCountdownTimer(f: Fixture){
            // Uses the UTC timestamp field, unlike the filter; for example, a kickoff 90 000 ms
            // away starts a 90 000 ms countdown.
            val kickOffMillis = f.kickOffUTCTimestamp - System.currentTimeMillis()
            if (kickOffMillis > 0) {
                binding.matchCentreCountdownContainer.visibility = View.VISIBLE
                setNonLiveState()
                // Cancelling first keeps a second displayData call from leaving two timers
                // running.
                countDownTimer?.cancel()
                countDownTimer = MatchCountdownTimer(kickOffMillis, this).start()
            } else {
                daysUntil = 0
                hoursUntil = 0
                minutesUntil = 0
                secondsUntil = 0

                binding.matchCentreCountdownContainer.visibility = View.GONE
                setLiveState()
            }
        }

        /**
         * Formats the kickoff through DateUtil with the fixture's zone, then parses that text with
         * a SimpleDateFormat in the device's default zone. On any failure it returns the current
         * time, which the filter then treats as already kicked off.
         */
        private fun getMillisUntilKickoff(fixture: Fixture): Long {
            var timeInMillis = Calendar.getInstance().timeInMillis
            try{
                val kickOffString = DateUtil.formatFixtureDate(
                    mContext,
                    fixture.kickOffUTC,
                    fixture.kickOffTZ,
                    "yyyy/MM/dd HH:mm:ss"
                )
                val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                val mDate = sdf.parse(kickOffString)!!

                timeInMillis = mDate.time
            } catch (e: Exception){
                Log.d("Alarm Error:", e.toString())
            }
            return timeInMillis
        }

        /**
         * Reads mainFixture, so it may run only after displayData has assigned it.
         */
        fun setLiveState() {
            // Polls the match with scores every 60 000 ms on the IO dispatcher while it is live or
            // kicks off today, until the view goes. The coroutine cancels itself once neither
            // holds.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                while(mainFixture.isLive || DateUtil.matchIsToday(mContext, mainFixture.kickOffUTC)){
                    getSingleMatch(mainFixture, true)
                    delay(60000)
                    if (mainFixture.isLive || DateUtil.matchIsToday(mContext, mainFixture.kickOffUTC)) {
                        continue
                    } else {
                        cancel()
                    }
                }
            }
        }

        private fun setNonLiveState(){
            // The net result is a visible non-live layout with both scores hidden.
            binding.nonLiveLayout.visibility = View.GONE
            binding.nonLiveLayout.visibility = View.VISIBLE
            binding.homeScore.visibility = View.GONE
            binding.awayScore.visibility = View.GONE
        }

        override fun onResume() {
            super.onResume()
            // Asks the page to be measured and laid out again every time it resumes.
            binding.root.requestLayout()
        }

        override fun onDestroyView() {
            super.onDestroyView()
            // The countdown is not tied to the view lifecycle and must be stopped here; the
            // polling coroutine ends with viewLifecycleOwner's scope.
            countDownTimer?.cancel()
        }

        companion object {
            /**
             * Shared by every page for the life of the process. Entries are added on each fixture
             * emission, so an ID can repeat, which contains() tolerates.
             */
            val savedAggregatedTeams: MutableList<String> = ArrayList()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Only inflates the layout; no team data is loaded at this level.
        _binding = FragmentAggregatedFixturesBinding.inflate(inflater, container, false)
        return rootBinding.root
    }

}
