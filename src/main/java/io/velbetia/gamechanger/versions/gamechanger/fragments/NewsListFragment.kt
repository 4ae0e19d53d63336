/*
 * Builds a RecyclerView in code and fills it from one request for the first page of news: page 0,
 * 20 items, optionally filtered by category. The request is queued in onCreateView. Items go into
 * the adapter when the response arrives. A tap starts NativeNewsActivity with the item as the
 * NEWS_ITEM extra.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.helpers.VolleyRequest
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.news_article.NativeNewsActivity
import io.velbetia.gamechanger.versions.gamechanger.adapters.HorizontalAggregatedAdapter

/**
 * The news, newest first: all of it, or one category's (argument CATEGORY). A tap opens the article.
 */
class NewsListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = HorizontalAggregatedAdapter(requireContext()) { _, item ->
            startActivity(Intent(activity, NativeNewsActivity::class.java).putExtras(bundleOf("NEWS_ITEM" to item)))
        }
        val builder = Uri.parse(getString(R.string.base_api_url) + getString(R.string.news_list_url)).buildUpon()
            .appendQueryParameter("pageNumber", "0")
            .appendQueryParameter("pageSize", "20")
        // Without a CATEGORY argument no postCategory parameter is sent, and the list is
        // unfiltered.
        arguments?.getString("CATEGORY")?.let { builder.appendQueryParameter("postCategory", it) }
        // A response without a "body" array parses as empty and adds no rows. A failed request is
        // only logged, so the list stays empty.
        VolleyRequest.getInstance(requireContext()).addToRequestQueue(JsonObjectRequest(Request.Method.GET, builder.build().toString(), null, { response ->
            Gson().fromJson(response.optJSONArray("body")?.toString() ?: "[]", Array<News>::class.java).forEach(adapter::addNews)
        }, { error -> Log.d("NewsListFragment", "news: $error") }))
        return RecyclerView(requireContext()).apply {
            id = R.id.news_list
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
    }
}
