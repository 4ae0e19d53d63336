/*
 * Shows a paged news feed in a RecyclerView built in code. reload drops the adapter and starts
 * again at page 1, first adding the stored featured list as one row, but only on tab 0 with no
 * search. load fetches one page, either of the tab's category or of a search sorted newest first,
 * and appends it. Scrolling to the last row asks for the next page while nothing is loading and
 * the last page came back full. A response meant for a replaced adapter is dropped, so a search or
 * cancel started mid-load never mixes with the old results.
 */
package io.velbetia.gamechanger.versions.gamechanger.news_tv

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
import io.velbetia.gamechanger.helpers.ChromeTabLauncher
import io.velbetia.gamechanger.helpers.VolleyRequest
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.news_article.NativeNewsActivity
import io.velbetia.gamechanger.utils.StorageUtil

/**
 * The news of the stored news category at TAB_INDEX, newest first, a page more on scroll. The first
 * tab leads with the featured news as a horizontal row. A search lists the news that match it
 * instead, until it is cancelled.
 */
class NewsFragment : Fragment(), NewsAdapter.NewsTabListener {

    private lateinit var recycler: RecyclerView
    private lateinit var adapter: NewsAdapter
    /**
     * null selects the category feed; any non-null value, even an empty one, selects the search
     * URL.
     */
    private var query: String? = null
    /**
     * The last page applied; it is set only when a response is accepted, not when the request is
     * sent.
     */
    private var page = 1
    private var loading = false
    /**
     * Set from each accepted response; it is true when that page held fewer than PAGE_SIZE news,
     * which stops scroll loads until a later response resets it.
     */
    private var lastPage = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        recycler = RecyclerView(requireContext()).apply {
            id = R.id.news_tv_recycler
            layoutManager = LinearLayoutManager(requireContext())
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val last = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // Fires when the last visible row is the adapter's last, e.g. with 10 rows,
                    // when row 9 shows. The loading flag stops repeat requests while a page is
                    // pending.
                    if (!loading && !lastPage && last >= this@NewsFragment.adapter.itemCount - 1) load(page + 1)
                }
            })
        }
        // Builds the first adapter and sends its first request before the view is returned;
        // recycler must already be set, since reload attaches the adapter to it.
        reload()
        return recycler
    }

    fun submitSearch(query: String?) {
        this.query = query
        reload()
    }

    fun cancelSearch() = submitSearch(null)

    private fun reload() {
        // A new adapter each time; load's callbacks compare against it to drop pages from earlier
        // lists.
        adapter = NewsAdapter(requireContext(), this)
        recycler.adapter = adapter
        val featured = StorageUtil.getInstance(requireContext()).featuredNewsList
        if (query == null && requireArguments().getInt("TAB_INDEX") == 0 && !featured.isNullOrEmpty()) {
            adapter.addHorizontal(featured)
        }
        load(1)
    }

    private fun load(page: Int) {
        loading = true
        val url = if (query == null) {
            // An index beyond the stored categories, or no stored categories at all, gives a null
            // category.
            val category = StorageUtil.getInstance(requireContext()).newsCategories?.getOrNull(requireArguments().getInt("TAB_INDEX"))
            Uri.parse(getString(R.string.base_api_url) + getString(R.string.news_list_url)).buildUpon()
                .appendQueryParameter("postCategory", category?.name)
                .appendQueryParameter("pageNumber", page.toString())
                .appendQueryParameter("pageSize", PAGE_SIZE.toString())
        } else {
            // Search uses its own parameter names and sorts by publishedDate in descending order.
            Uri.parse(getString(R.string.base_api_url) + "search").buildUpon()
                .appendQueryParameter("page.number", page.toString())
                .appendQueryParameter("page.size", PAGE_SIZE.toString())
                .appendQueryParameter("q", query)
                .appendQueryParameter("sort", "publishedDate:desc")
        }.build().toString()
        // Captured so the callback can tell whether reload replaced the adapter while this request
        // was pending.
        val listAdapter = adapter
        VolleyRequest.getInstance(requireContext()).addToRequestQueue(JsonObjectRequest(Request.Method.GET, url, null, { response ->
            if (listAdapter !== adapter) return@JsonObjectRequest
            // A body that is missing or not an array parses as an empty array, e.g. a response of
            // {} gives zero news.
            val news = Gson().fromJson(response.optJSONArray("body")?.toString() ?: "[]", Array<News>::class.java)
            news.forEach(adapter::addItem)
            // Only the first page shows the empty row; an empty later page just sets lastPage.
            if (page == 1 && news.isEmpty()) adapter.addEmptySection()
            this.page = page
            // E.g. 7 news on a page of 10 marks the last page; exactly 10 allows one more request,
            // which may come back empty.
            lastPage = news.size < PAGE_SIZE
            loading = false
        }, { error -> Log.d(TAG, "news: $error") }))
    }

    override fun onNewsItemClicked(v: View, news: News) {
        // bundleOf accepts News only as a Parcelable or Serializable value; any other type makes
        // it throw.
        startActivity(Intent(activity, NativeNewsActivity::class.java).putExtras(bundleOf("NEWS_ITEM" to news)))
    }

    override fun SponsorClicked(url: String) {
        ChromeTabLauncher.getInstance(requireActivity()).launchChromeTab(Uri.parse(url))
    }

    private companion object {
        const val TAG = "NewsFragment"
        const val PAGE_SIZE = 10
    }
}
