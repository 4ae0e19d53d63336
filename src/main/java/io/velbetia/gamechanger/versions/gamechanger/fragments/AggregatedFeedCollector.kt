/*
 * Hands each PagingData value it is invoked with to the fragment's adapter, submitting it against
 * the fragment's lifecycle.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments

import androidx.paging.PagingData

class AggregatedFeedCollector(
    private val fragment: AggregatedLatestFragment
) : Function1<PagingData<Any>, Unit> {
    override fun invoke(pagingData: PagingData<Any>) {
        fragment.adapter.submitData(fragment.lifecycle, pagingData)
    }
}
