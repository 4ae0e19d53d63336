package io.velbetia.gamechanger.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import io.velbetia.gamechanger.retrofit.interfaces.AggregatedDataService
import io.velbetia.gamechanger.versions.av.fragments.AV_LatestFragmentV2
import retrofit2.HttpException

/**
 * The aggregated feed, a page per key (pages count from 1), each of the size the pager asks for.
 * The first page starts with the screen's own rows (AV_LatestFragmentV2.pagingData).
 */
class AV_AggregatedListPagingSource(private val service: AggregatedDataService) : PagingSource<Int, Any>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        val page = params.key ?: 1
        return try {
            val response = service.getAggregated(page.toString(), params.loadSize.toString())
            val items = response.body()?.data ?: throw HttpException(response)
            LoadResult.Page(if (page == 1) AV_LatestFragmentV2.pagingData + items else items, if (page == 1) null else page - 1, if (items.size < params.loadSize) null else page + 1)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null
}
