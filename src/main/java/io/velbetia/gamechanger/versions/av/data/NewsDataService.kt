/*
 * Queries the news API's search endpoint and reports results through the optional Callback; when
 * the callback is null, nothing is called. Both public methods build a query string and go through
 * the private search. search adds paging and newest-first sorting, then unwraps each response's
 * data entries into News items. Breaking news asks for a single item and turns an empty result
 * into a breaking-news error. Other pages go to notifyFeaturedNews or notifyNews, depending on the
 * featured flag.
 */
package io.velbetia.gamechanger.versions.av.data

import android.content.Context
import android.net.Uri
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.helpers.VolleyRequest
import io.velbetia.gamechanger.models.AggregatedFeedItem
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.models.search.NewsSearch
import io.velbetia.gamechanger.viewmodels.NewsViewModel

/** News from the news API (featured, latest and breaking), reported through its Callback. */
class NewsDataService(private val callback: Callback?, private val context: Context?) {

    interface Callback {
        fun notifyError(error: VolleyError)
        fun notifyAggregatedFeed(pageNo: Int, response: List<AggregatedFeedItem>)
        fun notifyNews(response: List<News>)
        fun notifyFeaturedNews(response: List<News>)
        fun notifyNewsSearch(response: NewsSearch)
        fun notifyBreakingNews(breakingNews: News)
        fun notifyBreakingNewsError(error: VolleyError)
    }

    /** The newest breaking story, or notifyBreakingNewsError when there is none. */
    fun getBreakingNews() {
        search("(breaking:1)", 1, 1, { list ->
            list.firstOrNull()?.let { callback?.notifyBreakingNews(it) }
                ?: callback?.notifyBreakingNewsError(VolleyError("no breaking news"))
        }) { callback?.notifyBreakingNewsError(it) }
    }

    /** A page of news in a category (all when null), featured only when asked; search text filters it. */
    fun getNewsData(featured: Boolean, category: String?, page: Int, search: String?, append: Boolean) {
        // Parts that are absent are dropped before joining, e.g. featured true, category "club"
        // and no search give "(featured:1 AND newsCategory:club)"; with nothing set the query is
        // "()".
        val q = listOfNotNull("featured:1".takeIf { featured }, category?.let { "newsCategory:$it" }, search)
        search(q.joinToString(" AND ", "(", ")"), page, 10, { list ->
            if (featured) callback?.notifyFeaturedNews(list) else callback?.notifyNews(list)
        }) { callback?.notifyError(it) }
    }

    private fun search(q: String, page: Int, size: Int, onNews: (List<News>) -> Unit, onError: (VolleyError) -> Unit) {
        // Without a context no request is made, and neither onNews nor onError runs.
        val ctx = context ?: return
        val url = Uri.parse(ctx.getString(R.string.news_api) + "search").buildUpon()
            .appendQueryParameter("page.size", size.toString())
            .appendQueryParameter("page.number", page.toString())
            .appendQueryParameter("sort", "publishedDateTime:desc")
            .appendQueryParameter("q", q).build().toString()
        VolleyRequest.getInstance(ctx).addToRequestQueue(JsonObjectRequest(Request.Method.GET, url, null, { response ->
            val data = Gson().fromJson(response.toString(), NewsViewModel.NewsListResponse::class.java).data
            // A missing data list becomes empty and entries without attributes are dropped, so
            // onNews always receives a non-null list.
            onNews(data.orEmpty().mapNotNull { it.attributes })
        }, onError))
    }
}
