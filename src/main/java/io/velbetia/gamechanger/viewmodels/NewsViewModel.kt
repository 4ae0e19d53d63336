package io.velbetia.gamechanger.viewmodels

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.liveData
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.retrofit.RetrofitAggregatedInstance
import io.velbetia.gamechanger.retrofit.interfaces.AggregatedDataService
import io.velbetia.gamechanger.versions.gamechanger.fragments.AggregatedLatestFragment
import retrofit2.HttpException

/**
 * The news feeds: the Latest screen's aggregated feed.
 */
class NewsViewModel(application: Application) : AndroidViewModel(application) {

    private val service = RetrofitAggregatedInstance(application).getRetrofitAggInstance().create(AggregatedDataService::class.java)

    /**
     * The Latest feed: first the rows the Latest screen built (AggregatedLatestFragment.pagingData),
     * then the aggregated-feed pages, less the news already featured above them.
     */
    fun getAggregatedFeed(featuredNews: List<News>?): LiveData<PagingData<Any>> {
        val featuredSlugs = featuredNews.orEmpty().map { it.postSlug }.toSet()
        return Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false)) {
            FeedPagingSource(service, ArrayList(AggregatedLatestFragment.pagingData), featuredSlugs)
        }.liveData
    }

    /** Key 0 is the screen's own rows; key n is the feed's page n. */
    private class FeedPagingSource(val service: AggregatedDataService, val rows: List<Any>, val featuredSlugs: Set<String?>) : PagingSource<Int, Any>() {

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
            val page = params.key ?: 0
            if (page == 0) {
                return LoadResult.Page(rows, null, 1)
            }
            return try {
                val response = service.getAggregated(page.toString(), PAGE_SIZE.toString())
                val items = response.body()?.data ?: throw HttpException(response)
                val shown = items.filter { it.type != "aggregated-feed-news" || it.attributes?.postSlug !in featuredSlugs }
                LoadResult.Page(shown, null, if (items.size < PAGE_SIZE) null else page + 1)
            } catch (e: Exception) {
                Log.d("NewsViewModel", "aggregated feed page $page: $e")
                LoadResult.Error(e)
            }
        }

        override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null
    }

    /** A news list: the content API's in body, the news search's in data (each item's attributes). */
    data class NewsListResponse(val body: List<News>?, val data: List<NewsListResponseItem>?)

    data class NewsListResponseItem(val attributes: News?)

    companion object {
        const val PAGE_SIZE = 5
    }
}
