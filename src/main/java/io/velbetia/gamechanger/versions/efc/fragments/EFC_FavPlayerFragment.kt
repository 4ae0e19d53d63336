/*
 * Loads one team's squad from the squad-by-position API through Volley, splits the reply body into
 * four position lists, and fills four three-column grids with EFC_OBFavPlayerAdapter. Players
 * already saved as favourites in StorageUtil are marked selected before their grid is bound, so
 * earlier picks show again. The fragment is the listener of every adapter. playerSelected updates
 * the shared counter on EFC_OBFavPlayersFragment and forwards the add or remove to mCallback, and
 * the other callbacks pass straight through. onCreate reads team and mContext, and onViewCreated
 * then needs both to start the request.
 */
package io.velbetia.gamechanger.versions.efc.fragments

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.FragmentEfcFavPlayerFragmentBinding
import io.velbetia.gamechanger.helpers.VolleyRequest
import io.velbetia.gamechanger.models.Player
import io.velbetia.gamechanger.models.Team
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.efc.adapters.EFC_OBFavPlayerAdapter
import io.velbetia.gamechanger.versions.efc.adapters.EFC_OBFavPlayerAdapter.ClickListener
import io.velbetia.gamechanger.versions.efc.fragments.onboarding.EFC_OBFavPlayersFragment

import org.json.JSONException

/**
 * Shows one team's squad grouped by position for picking favourites, and relays selection events
 * to mCallback: the one it was made with, or, when the framework has restored it (no-argument
 * constructor), the pager's host fragment.
 */
class EFC_FavPlayerFragment(callback: ClickListener?) : Fragment(),
    ClickListener {
    constructor() : this(null)

    /**
     * Because it is lazy, the parent lookup happens only on first use, after the fragment is
     * attached. A parent that is not a ClickListener fails with ClassCastException at that moment.
     */
    val mCallback: ClickListener by lazy { callback ?: requireParentFragment() as ClickListener }

    /**
     * These strings serve both as the array keys read from the reply body and as the category
     * handed to each adapter.
     */
    val GOALKEEPERS = "goalkeepers"
    val DEFENDERS = "defenders"
    val MIDFIELDERS = "midfielders"
    val FORWARDS = "forwards"

    /**
     * This stays null until the reply arrives, and each display method builds no grid while its
     * list is null.
     */
    private var goalkeepers: List<Player>? = null

    private var defenders: List<Player>? = null

    private var midfielders: List<Player>? = null

    private var forwards: List<Player>? = null

    /**
     * Each position grid shows players three to a row; for example, seven defenders take three
     * rows.
     */
    private val colCount = 3

    var mContext: Context? = null
    private lateinit var team: Team
    private  var isOnBoarding : Boolean = false
    lateinit var binding: FragmentEfcFavPlayerFragmentBinding
    /**
     * This is filled from storage in onViewCreated. When it is null, the matching loops are
     * skipped and no player starts selected.
     */
    private var favouritePlayers : MutableList<Player>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this.context
        // requireArguments throws if the fragment has no arguments; EFC_FavPlayerPagerAdapter sets
        // TEAM when it builds this page.
        team = requireArguments().getSerializable("TEAM") as Team
        isOnBoarding = requireArguments().getBoolean("IS_BOARDING", false)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentEfcFavPlayerFragmentBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The grids stay hidden behind the spinner until the request's reply or error handler
        // runs.
        binding.obFavPlayerContainer.visibility = View.GONE
        binding.obFavPlayerProgress.visibility = View.VISIBLE

        // The favourites are read before the request starts, so the reply handler can already mark
        // saved picks.
        favouritePlayers = StorageUtil.getInstance(mContext).favouritePlayers

        val teamID: String = team.teamID
        getSquadData(teamID)

        //Set fonts
        val tf = Typeface.createFromAsset(mContext?.assets, mContext?.getString(R.string.primary_font))
        binding.obFavPlayerDefendersTitle.typeface = tf
        binding.obFavPlayerForwardsTitle.typeface = tf
        binding.obFavPlayerMidfieldersTitle.typeface = tf
        binding.obFavPlayerGoalkeepersTitle.typeface = tf
    }

    private fun getSquadData(teamID: String){
        val apiUri = Uri.Builder()
        // The base URL and the squad path are joined and used as the encoded path as they are;
        // only teamID is added, as an encoded query parameter.
        apiUri.encodedPath( mContext!!.getString(R.string.base_api_url)
                + mContext!!.getString(R.string.squad_by_pos_url))

        apiUri.appendQueryParameter("teamID", teamID)

        val uri: String = apiUri.build().toString()
        Log.d("EFC_FavPlayerFragment", uri)

        val jsonObjectRequest = JsonObjectRequest(
            Request.Method.GET, uri, null,
            { response ->
                Log.d("EFC_FavPlayerFragment", response.toString())
                val gson = Gson()
                try {
                    // Each position key must be an array inside "body". A missing one throws
                    // JSONException, which is caught, leaving the earlier grids filled and the
                    // spinner still showing, since the visibility switch comes last in the try.
                    val body = response.getJSONObject("body")

                    // Each list is parsed and then shown before the next one, so the grids fill in
                    // the order goalkeepers, defenders, midfielders, forwards.
                    goalkeepers = gson.fromJson(
                        body.getJSONArray(GOALKEEPERS).toString(),
                        object : TypeToken<List<Player>?>() {}.type
                    )

                    displayGoalkeepers(goalkeepers)

                    defenders = gson.fromJson(
                        body.getJSONArray(DEFENDERS).toString(),
                        object : TypeToken<List<Player>?>() {}.type
                    )

                    displayDefenders(defenders)

                    midfielders = gson.fromJson(
                        body.getJSONArray(MIDFIELDERS).toString(),
                        object : TypeToken<List<Player>?>() {}.type
                    )

                    displayMidfielders(midfielders)

                    forwards = gson.fromJson(
                        body.getJSONArray(FORWARDS).toString(),
                        object : TypeToken<List<Player>?>() {}.type
                    )

                    displayForwards(forwards)

                    //remove progress
                    binding.obFavPlayerContainer.visibility = View.VISIBLE
                    binding.obFavPlayerProgress.visibility = View.GONE
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        ) { error ->
            // A failed request removes the progress as a reply does; the grids stay empty.
            binding.obFavPlayerContainer.visibility = View.VISIBLE
            binding.obFavPlayerProgress.visibility = View.GONE
        }

        // Each attempt may wait 20000 ms. Volley's DefaultRetryPolicy, with its default retry
        // count and backoff multiplier, lengthens the timeout on each retry.
        val socketTimeout = 20000 // 20 seconds

        val retryPolicy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        jsonObjectRequest.setRetryPolicy(retryPolicy)

        // The request goes on the app-wide VolleyRequest queue, and the handlers above run on the
        // main thread when it finishes.
        VolleyRequest.getInstance(mContext).addToRequestQueue(jsonObjectRequest)
    }

    private fun displayGoalkeepers(goalkeepers: List<Player>?) {
        goalkeepers?.let {

            //Check if we have any previous fav players to display on return.
            if(favouritePlayers != null){
                // Each player is compared by playerID with every saved favourite, so the cost is
                // players times favourites. A match sets isSelectedForPredication, and the adapter
                // receives the player already marked.
                for (p in goalkeepers){
                    for(fp in favouritePlayers!!){
                        if(p.playerID == fp.playerID){
                            p.isSelectedForPredication = true
                        }
                    }
                }
            }

            val manager = GridLayoutManager(mContext, colCount)
            val adapter =
                EFC_OBFavPlayerAdapter(
                    this, mContext, goalkeepers, GOALKEEPERS, 1,  this
                ) //int 1 is for goalkeepers

            binding.obFavPlayerGoalkeepersRecycler.layoutManager = manager
            binding.obFavPlayerGoalkeepersRecycler.adapter = adapter

        }
    }

    private fun displayDefenders(defenders: List<Player>?) {
        defenders?.let {

            //Check if we have any previous fav players to display on return.
            if(favouritePlayers != null){
                for (p in defenders){
                    for(fp in favouritePlayers!!){
                        if(p.playerID == fp.playerID){
                            p.isSelectedForPredication = true
                        }
                    }
                }
            }

            // The defenders, midfielders and forwards grids pass 5 where the goalkeepers grid
            // passes 1. The fragment is passed both as the first argument and as the listener.
            val manager = GridLayoutManager(mContext, colCount)
            val adapter: EFC_OBFavPlayerAdapter =
                EFC_OBFavPlayerAdapter(
                    this, mContext, defenders,
                    DEFENDERS, 5, this
                )

            binding.obFavPlayerDefendersRecycler.layoutManager = manager
            binding.obFavPlayerDefendersRecycler.adapter = adapter


        }
    }

    private fun displayMidfielders(midfielders: List<Player>?) {
        midfielders?.let {

            //Check if we have any previous fav players to display on return.
            if(favouritePlayers != null){
                for (p in midfielders){
                    for(fp in favouritePlayers!!){
                        if(p.playerID == fp.playerID){
                            p.isSelectedForPredication = true
                        }
                    }
                }
            }

            val manager = GridLayoutManager(mContext, colCount)
            val adapter: EFC_OBFavPlayerAdapter =
                EFC_OBFavPlayerAdapter(
                    this, mContext, midfielders,
                    MIDFIELDERS, 5, this
                )

            binding.obFavPlayerMidfieldersRecycler.layoutManager = manager
            binding.obFavPlayerMidfieldersRecycler.adapter = adapter


        }
    }

    private fun displayForwards(forwards: List<Player>?) {
        forwards?.let {

            //Check if we have any previous fav players to display on return.
            if(favouritePlayers != null){
                for (p in forwards){
                    for(fp in favouritePlayers!!){
                        if(p.playerID == fp.playerID){
                            p.isSelectedForPredication = true
                        }
                    }
                }
            }

            val manager = GridLayoutManager(mContext, colCount)
            val adapter: EFC_OBFavPlayerAdapter =
                EFC_OBFavPlayerAdapter(
                    this, mContext, forwards, FORWARDS, 5, this
                )

            binding.obFavPlayerForwardsRecycler.layoutManager = manager
            binding.obFavPlayerForwardsRecycler.adapter = adapter


        }
    }

    /**
     * This reads the static counter on EFC_OBFavPlayersFragment, so every page of the pager sees
     * one shared total.
     */
    val totalSelected: Int get() = EFC_OBFavPlayersFragment.totalSelected

    override fun playerSelected(p: Player?) {
        // The player's flag as received decides the direction: true counts up and adds the player
        // to mCallback, false counts down and removes it. For example, two picks on one team page
        // and one on the other give a total of 3. A null player throws at the !!.
        if(p!!.isSelectedForPredication){
            EFC_OBFavPlayersFragment.totalSelected++
            mCallback.addPlayerToList(p)
        }else{
            EFC_OBFavPlayersFragment.totalSelected--
            mCallback.removePlayerFromList(p)
        }
    }


    /**
     * This and the remaining callbacks forward to mCallback unchanged.
     */
    override fun playersConfirmed() {
        mCallback.playersConfirmed()
    }

    override fun showWarningMessage() {
        mCallback.showWarningMessage()
    }

    override fun displaySelectedPlayers() {
        mCallback.displaySelectedPlayers()
    }

    override fun removePlayerFromList(p : Player?){
        mCallback.removePlayerFromList(p)
    }

    override fun addPlayerToList(p: Player?) {
        mCallback.addPlayerToList(p)
    }


}
