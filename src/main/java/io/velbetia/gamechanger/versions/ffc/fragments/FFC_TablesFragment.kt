/*
 * Shows a league table for one team in a swipe-to-refresh list, with a row pinned at that team's
 * position. The team comes from a "TEAM_ID" argument or from a match fixture, and is saved with
 * the parsed table across recreation. getTablesData sends a Volley GET; a parsed reply goes
 * through addDataToAdapter, which builds the adapter, header and pinned row. A failed or empty
 * reply goes to showEmpty instead. Seasons other than the current year show only the empty view.
 */
package io.velbetia.gamechanger.versions.ffc.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonParseException

import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.FfcFragmentTablesBinding
import io.velbetia.gamechanger.helpers.AnalyticsManager
import io.velbetia.gamechanger.helpers.ChromeTabLauncher
import io.velbetia.gamechanger.helpers.TableStickyItemDecoration
import io.velbetia.gamechanger.helpers.VolleyRequest
import io.velbetia.gamechanger.models.TableData
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.utils.NetworkUtil
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.ffc.adapters.FFC_TablesAdapter
import io.velbetia.gamechanger.versions.gamechanger.activities.FullScreenTableActivity

import java.time.Year
import java.util.HashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class FFC_TablesFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, FFC_TablesAdapter.OnClickListener {
    /**
     * Team whose standing is highlighted and pinned; also sent as the "teamID" query value and
     * used to find the title for the alternative table button.
     */
    private var teamId: String? = null
    private lateinit var mAdapter: FFC_TablesAdapter
    private lateinit var binding : FfcFragmentTablesBinding
    /**
     * Last parsed reply. It is saved in the state bundle, read by initHeader for the logo, and
     * checked by onResume before sending analytics.
     */
    private var tableData: TableData? = null
    private var fixture: Fixture? = null
    /**
     * When true, requests also carry simulationUTCTime as "utcNow", so the server answers for that
     * moment rather than the present.
     */
    private var isMatchCentreSimulation = false
    private var simulationUTCTime: String? = null
    private var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The context is captured once here, while the fragment is attached, and is reused by the
        // request, adapter, header and storage calls.
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = FfcFragmentTablesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tablesRecycler.layoutManager = LinearLayoutManager(context)
        binding.swipeRefresh.setOnRefreshListener(this)
        // The spinner shows at once; addDataToAdapter or showEmpty turns it off when the reply
        // lands.
        binding.swipeRefresh.isRefreshing = true

        // show empty table if not loading current season
        if (FFC_FixturesFragment.selectedSeason != Year.now().value.toString()) {
            // Seasons are compared as text with the current year's number, so a null season also
            // counts as different; no request is ever made on this path.
            binding.swipeRefresh.visibility = View.GONE
            binding.headerLayout.visibility = View.GONE
            binding.tableEmptyContainer.visibility = View.VISIBLE
            return
        }

        // initialize the bundle from savedInstanceState in case of configuration change
        if (savedInstanceState != null) {
            // These keys match the ones written in onSaveInstanceState. On this path the table is
            // rebuilt from the saved data without a new request, once that data had arrived.
            teamId = savedInstanceState.getString("TEAM_ID")
            isMatchCentreSimulation = savedInstanceState.getBoolean("MATCH_CENTRE_SIMULATION", false)
            simulationUTCTime = savedInstanceState.getString("utcNow")
            fixture = savedInstanceState.getSerializable("MATCH_CENTRE_FIXTURE") as Fixture?
            tableData = savedInstanceState.getSerializable("TABLE_DATA") as TableData?
            // load table data, or ask for it again if the first request had not answered
            if (tableData != null) addDataToAdapter(tableData) else getTablesData(teamId)
        } else {
            // get new arguments
            val args = arguments
            if (args != null) {
                //live fixtures just has ID
                teamId = args.getString("TEAM_ID")
                // Without "TEAM_ID" the arguments must carry a fixture, because it is dereferenced
                // with !! below.
                if (teamId == null) {
                    //match fixture will have whole fixture to determine home/away
                    fixture = args.getSerializable("MATCH_CENTRE_FIXTURE") as Fixture?
                    isMatchCentreSimulation = args.getBoolean("MATCH_CENTRE_SIMULATION", false)
                    simulationUTCTime = args.getString("utcNow")
                    // Only the exact value "Home" picks the home team; any other value picks the
                    // away team.
                    teamId = if (fixture!!.homeOrAway == "Home") {
                        fixture!!.homeTeamID
                    } else {
                        fixture!!.awayTeamID
                    }
                }
            }
            // load table data
            getTablesData(teamId)
        }
    }

    /**
     * Keys must stay in step with the reads in onViewCreated; a null tableData is saved as absent,
     * which makes the restored screen request again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("TEAM_ID", teamId)
        outState.putBoolean("MATCH_CENTRE_SIMULATION", isMatchCentreSimulation)
        outState.putString("utcNow", simulationUTCTime)
        outState.putSerializable("MATCH_CENTRE_FIXTURE", fixture)
        outState.putSerializable("TABLE_DATA", tableData)
    }

    /**
     * Starts a fresh load; the result arrives later on the listener or error listener below, never
     * as a return value.
     */
    private fun getTablesData(teamID: String?) {
        binding.swipeRefresh.isRefreshing = true
        val builder = Uri.Builder()
        // The base URL and table path from resources are joined and set as an already-encoded
        // path, so the query parameters below are appended after them.
        builder.encodedPath(mContext?.getString(R.string.base_api_url) + mContext?.getString(R.string.league_table_url))
        builder.appendQueryParameter("teamID", teamID)
        if (isMatchCentreSimulation) {
            builder.appendQueryParameter("utcNow", simulationUTCTime)
        }
        val url = builder.build().toString()
        Log.d(TAG, url)
        val getRequest = JsonObjectRequest(Request.Method.GET, url, null,
                Response.Listener { result: JSONObject ->
                    Log.d(TAG, result.toString())
                    // A reply that lands once the screen has gone (e.g. turned while loading) has
                    // nothing to show; the screen made again asks for its own.
                    if (!isAdded) return@Listener
                    val gson = Gson()
                    try {
                        // The standings arrive as a JSON string under "body". A missing "body"
                        // throws JSONException, and a body that is not a table JsonParseException,
                        // both of which lead to showEmpty.
                        val data = gson.fromJson(result.getString("body"), TableData::class.java)
                        // Stored before the null check, so the saved state and onResume always
                        // reflect the latest reply.
                        tableData = data
                        if (data != null) {
                            addDataToAdapter(data)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        // show no table found by default try alernative horribly nested data check
                        showEmpty()
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        showEmpty()
                    }
                },
                Response.ErrorListener { error: VolleyError ->
                    Log.d(TAG, error.toString())
                    showEmpty()
                })
        // 5000 ms timeout, one retry, multiplier 1.0: Volley grows the timeout by itself times the
        // multiplier, so the retry waits 10000 ms before the error listener runs.
        getRequest.retryPolicy = DefaultRetryPolicy(5000, 1, 1.0f)
        // Goes on the app's shared Volley queue, whose callbacks run on the main thread, so views
        // can be touched directly.
        VolleyRequest.getInstance(mContext).addToRequestQueue(getRequest)
    }

    /**
     * Each call builds a new adapter, which discards the old rows and highlight. teamId must not
     * be null here because of the !!.
     */
    private fun addDataToAdapter(data: TableData?) {
        var teamPosition = 0

        if(data != null) {
            mAdapter = mContext?.let { FFC_TablesAdapter(it, teamId!!, this, false) }!!
            binding.tablesRecycler.adapter = mAdapter
            // initHeader reads tableData, so callers set tableData before calling this.
            initHeader()
            if (data.leagueTable != null && data.leagueTable.teamStandings != null) {
                mAdapter.addData(data.leagueTable.teamStandings)

                //get selected teams position
                for (i in data.leagueTable.teamStandings.indices) {
                    // The last matching index wins. If no row matches, teamPosition stays 0 and
                    // the first row is pinned. With standings A, B, C and teamId B, teamPosition
                    // is 1.
                    if (data.leagueTable.teamStandings[i].teamID == teamId) {
                        teamPosition = i
                    }
                }
            }
            // A table with no rows goes to showEmpty, which may hide the list in favour of the
            // alternative button.
            if (mAdapter.itemCount == 0) {
                showEmpty()
            }
            binding.swipeRefresh.isRefreshing = false
        }

        //Conditionally check if team is on table and pin to scroll view
        if (data?.leagueTable?.teamStandings.isNullOrEmpty()) return
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.table_item, binding.tablesRecycler, false)
        val itemViewHolder = FFC_TablesAdapter.ItemFullViewHolder(view)
        itemViewHolder.bind(data.leagueTable.teamStandings[teamPosition])
       // A separately inflated row, bound to the selected team's standing, is pinned at that
       // team's index, in place of the row an earlier load pinned.
       val  tableStickyItemDecoration = TableStickyItemDecoration(itemViewHolder.itemView, teamPosition)
        // Only index 0 is removed, on the basis that this method adds the list's only decoration.
        if (binding.tablesRecycler.itemDecorationCount > 0) binding.tablesRecycler.removeItemDecorationAt(0)
        binding.tablesRecycler.addItemDecoration(tableStickyItemDecoration)
    }

    /**
     * Chooses between two empty states. If an alternative table URL is set in resources, the list
     * and header are hidden and a button to that page is shown. Otherwise the empty container
     * appears, and the list stays visible.
     */
    private fun showEmpty() {
        binding.swipeRefresh.isRefreshing = false
        val alternativeUrl = mContext?.getResources()?.getString(R.string.alternative_table_data_url)
        if (alternativeUrl != null && alternativeUrl.isNotEmpty()) {
            // Each saved team is scanned for the current team ID; with a saved name "City" the
            // title becomes "SEE CITY LEAGUE TABLE". With no match the button keeps its layout
            // text.
            for (team in StorageUtil.getInstance(mContext).savedTeamsListData) {
                if (team.teamID == teamId) {
                    binding.alternativeTableBtnTitle.setText(
                            "SEE " + team.teamName.uppercase(Locale.getDefault()) + " LEAGUE TABLE")
                }
            }
            binding.alternativeTableBtn.visibility = View.VISIBLE
            binding.alternativeTableBtn.setOnClickListener{ v: View? ->
                val launcher = ChromeTabLauncher.getInstance(
                        requireActivity())
                // The page opens in a Chrome custom tab through the launcher, not inside this app.
                launcher.launchChromeTab(Uri.parse(alternativeUrl))
            }
            binding.headerLayout.visibility = View.GONE
            binding.swipeRefresh.visibility = View.GONE
        } else {
            binding.tableEmptyContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Called by the swipe gesture. With no network it hands over to the host, which it takes to be
     * MainActivity, and sends no request.
     */
    override fun onRefresh() {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            (mContext as MainActivity).showNoInternetFragment()
            return
        }
        getTablesData(teamId)
    }

    override fun GoFullScreen() {
        // Only the team ID goes with the intent; the parsed table is not passed to the full-screen
        // activity.
        val fullScreen = Intent(activity, FullScreenTableActivity::class.java)
        val extras = Bundle()
        extras.putSerializable("TEAM_ID", teamId)
        fullScreen.putExtras(extras)
        startActivity(fullScreen)
    }

    override fun CloseFullScreen() {}
    /**
     * The event needs a loaded table, so none is sent on a first visit before the reply lands; it
     * is sent on later resumes or after a restore with saved data.
     */
    override fun onResume() {
        super.onResume()
        if (tableData != null) {
            val attr: MutableMap<String, String> = HashMap()
            attr["Competition_ID"] = tableData!!.competitionID.toString()
            attr["Competition_Name"] = tableData!!.competitionName
            AnalyticsManager.getInstance(mContext).sendEvent("Table_Team_Tab_Selected", attr)
        }
    }

    /**
     * Sets the header to the adapter's state: the full-screen icon, the competition logo, and the
     * form or points columns.
     */
    private fun initHeader() {
        if (mAdapter.isFullScreen)
            binding.tableFullscreenButton.setImageResource(R.drawable.ic_close_36px)
        else
            binding.tableFullscreenButton.setImageResource(R.drawable.ic_fullscreen_36px)
        if (tableData!!.competitionIcons != null) {
            binding.tableHeaderLogo.visibility = View.VISIBLE

                // The logo URL is the image handler base from resources followed by the
                // competition's pillFullColour value.
                mContext?.let {
                    Glide.with(it)
                            .load(it.getString(R.string.image_handler_url) + tableData!!.competitionIcons.pillFullColour)
                            .fitCenter()
                            .into(binding.tableHeaderLogo)
                }

        } else {
            binding.tableHeaderLogo.visibility = View.GONE
        }
        //set click listener for switch
        binding.tableHeaderSwitch.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                binding.tableFormContainer.visibility = View.VISIBLE
                binding.tablePointsContainer.visibility = View.GONE
                mAdapter.showingForm = true
            } else {
                binding.tableFormContainer.visibility = View.GONE
                binding.tablePointsContainer.visibility = View.VISIBLE
                mAdapter.showingForm = false
            }
            mAdapter.notifyDataSetChanged()
        }
        // The form flag is shared by every table, so the switch starts from it; a change runs the
        // listener above, which sets the header's columns to match.
        binding.tableHeaderSwitch.isChecked = mAdapter.showingForm
        // One button toggles full screen; the icon chosen above shows which action a tap will
        // take.
        binding.tableFullscreenButton.setOnClickListener {
            if (mAdapter.isFullScreen) CloseFullScreen() else GoFullScreen()
        }
    }

    companion object {
        /**
         * Tag for the debug logs of request URLs, replies and errors.
         */
        private const val TAG = "TablesFragment"
    }
}
