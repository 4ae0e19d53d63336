/*
 * Shows the full league table for the team in the TEAM_ID extra. An FFC_TablesAdapter, created in
 * its full-screen mode, backs the list, and a sticky-header decoration is given that same adapter.
 * A Volley GET for the league table, filtered by teamID, fills the adapter. The adapter calls back
 * through OnClickListener: closing finishes the activity, and the request to go full screen is
 * ignored.
 */
package io.velbetia.gamechanger.versions.gamechanger.activities

import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.ActivityFullScreenTableBinding
import io.velbetia.gamechanger.helpers.StickyHeaderItemDecoration
import io.velbetia.gamechanger.helpers.VolleyRequest
import io.velbetia.gamechanger.models.TableData
import io.velbetia.gamechanger.versions.ffc.adapters.FFC_TablesAdapter
import io.velbetia.gamechanger.versions.gamechanger.general.BaseActivity

/**
 * The league table of the TEAM_ID extra's competition with every column: a header with the form
 * switch and the close button, then the column titles (kept at the top) and the rows.
 */
class FullScreenTableActivity : BaseActivity(), FFC_TablesAdapter.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityFullScreenTableBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With no team ID there is nothing to query, so the activity finishes; the layout has
        // already been set by then.
        val teamID = intent.getStringExtra("TEAM_ID") ?: return finish()
        val adapter = FFC_TablesAdapter(this, teamID, this, true)
        binding.tableRecycler.layoutManager = LinearLayoutManager(this)
        binding.tableRecycler.adapter = adapter
        // The decoration receives the same adapter instance that holds the rows.
        binding.tableRecycler.addItemDecoration(StickyHeaderItemDecoration(adapter))
        // Example: for team ID 12, the URL is the base API URL plus the league table path, with
        // teamID=12 added as a query parameter.
        val url = Uri.parse(getString(R.string.base_api_url) + getString(R.string.league_table_url)).buildUpon()
            .appendQueryParameter("teamID", teamID).build().toString()
        // The body field is parsed by Gson. When body is missing, optString gives an empty string,
        // from which Gson returns null, so nothing is added.
        VolleyRequest.getInstance(this).addToRequestQueue(JsonObjectRequest(Request.Method.GET, url, null, { result ->
            val data = Gson().fromJson(result.optString("body"), TableData::class.java)
            // Header, column titles and rows are added only when standings exist, so a response
            // without standings leaves the table empty.
            data?.leagueTable?.teamStandings?.let {
                adapter.addHeader(data)
                adapter.addColumns()
                adapter.addData(it)
            }
        }, { Log.d("FullScreenTable", it.toString()) }))
    }

    /**
     * Tapping the adapter's close button ends this screen.
     */
    override fun CloseFullScreen() = finish()

    /**
     * This screen is already full screen, so the request to go full screen does nothing.
     */
    override fun GoFullScreen() {}
}
