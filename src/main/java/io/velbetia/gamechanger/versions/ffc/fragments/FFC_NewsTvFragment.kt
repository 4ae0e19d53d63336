/*
 * Sets up a one-tab pager with a back button, then fires background GET requests whose results are
 * stored through StorageUtil rather than shown. onCreate reads a boolean resource into
 * videos2Enabled. onViewCreated builds the tabs and pager adapter, requests the news categories,
 * and also requests the video feed when the flag allows it. Because setupViewpager reads
 * videos2Enabled, onCreate must run first. onResume sends an analytics event on every resume.
 */
package io.velbetia.gamechanger.versions.ffc.fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.FfcFragmentNewsTvBinding
import io.velbetia.gamechanger.helpers.AnalyticsManager
import io.velbetia.gamechanger.helpers.VolleyRequest
import io.velbetia.gamechanger.models.stream_amg_video.VideoFeed
import io.velbetia.gamechanger.utils.StorageUtil
import io.velbetia.gamechanger.versions.gamechanger.adapters.ParentTabsPagerAdapter
import io.velbetia.gamechanger.versions.gamechanger.fragments.BaseFragment
import org.json.JSONException

class FFC_NewsTvFragment : BaseFragment() {

    /**
     * Holds the inverse of R.bool.videos_tab_disabled and stays false until onCreate sets it, so
     * the video request is skipped unless the resource is false.
     */
    private var videos2Enabled = false

    private lateinit var binding: FfcFragmentNewsTvBinding
    private lateinit var mContext: Context
    private lateinit var tabTypes: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mContext = requireContext()

        val res = this.mContext.resources
        videos2Enabled = !res.getBoolean(R.bool.videos_tab_disabled)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FfcFragmentNewsTvBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mContext = requireContext()

        setupViewpager()
        setupBackButton()
    }

    private fun setupViewpager() {
        // This single label controls the tab count, the adapter's page count and the mediator's
        // tab text, so adding a label here adds a page everywhere.
        tabTypes = arrayOf("News")

        // TabLayoutMediator.attach() below clears and rebuilds the tabs from the adapter, so these
        // manually added tabs are replaced; their count matches only because both use tabTypes.
        binding.tabs.removeAllTabs()
        for (i in tabTypes.indices) {
            binding.tabs.addTab(binding.tabs.newTab())
        }

        binding.viewpager.adapter = ParentTabsPagerAdapter(lifecycle, childFragmentManager, tabTypes)
        binding.tabs.tabMode = TabLayout.MODE_FIXED
        // Each tab takes its text from tabTypes by position, so position 0 is labelled "News".
        TabLayoutMediator(binding.tabs, binding.viewpager) { tab: TabLayout.Tab, position: Int ->
            tab.text = tabTypes[position]
        }.attach()

        binding.tabs.setTabsFont()

        //Add listener
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                binding.viewpager.currentItem = tab.position
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
        })

        // The news request is sent on every view creation, after the pager is built, and its
        // result is only cached, not displayed.
        getNewsCategories()

        if (videos2Enabled) {
            getVideosFeed()
        }
    }

    private fun setupBackButton() {
        binding.toolbarBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun getNewsCategories() {
        // The URL is built by joining two string resources, and encodedPath keeps that text as it
        // is without re-encoding it.
        val path = mContext.getString(R.string.base_api_url) + mContext.getString(R.string.news_categories_url)
        val url = Uri.Builder().encodedPath(path).build().toString()

        Log.d("NewsTvFragment", url)

        val request: JsonObjectRequest =
            JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                { response ->
                    Log.d("NewsTvFragment", response.toString())

                    try {
                        // Only the "body" string is saved. If that key is missing, getString
                        // throws a JSONException, which is caught and printed, and nothing is
                        // stored.
                        StorageUtil.getInstance(mContext).saveNewsCategories(response.getString("body"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                },
                { error ->
                    Log.d("NewsTvFragment", error.toString())

                })
        // Each attempt gets a 20000 ms timeout, with Volley's default retry count and backoff
        // multiplier stretching the timeout on each retry.
        request.retryPolicy = DefaultRetryPolicy(
            20000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        VolleyRequest.getInstance(mContext).addToRequestQueue(request)
    }

    private fun getVideosFeed() {
        // Unlike the news URL, this one is taken whole from a single resource, with no base URL
        // prefix.
        val path = mContext.getString(R.string.stream_amg_video_sections)
        val url = Uri.Builder().encodedPath(path).build().toString()

        Log.d("NewsTvFragment", url)

        val request: JsonObjectRequest =
            JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                { response ->
                    Log.d("NewsTvFragment", response.toString())

                    val gson = Gson()
                    // The response is parsed into VideoFeed and serialized again, so the stored
                    // JSON keeps only the fields VideoFeed maps. Parse errors are not caught here.
                    val feed = gson.fromJson(response.toString(), VideoFeed::class.java)
                    StorageUtil.getInstance(mContext).saveVideoSections(gson.toJson(feed))
                },
                { error ->
                    Log.d("NewsTvFragment", error.toString())

                })
        // This request uses a shorter 5000 ms timeout per attempt than the news request.
        request.retryPolicy = DefaultRetryPolicy(
            5000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        VolleyRequest.getInstance(mContext).addToRequestQueue(request)
    }

    override fun onResume() {
        super.onResume()

        // The event fires on every resume, so coming back from the background or from another
        // screen counts as another view.
        val event = "News_TV_Screen_Views"
        AnalyticsManager.getInstance(mContext).sendEvent(event, null)
    }
}
