/*
 * Maps each AppBarLayout offset change to EXPANDED, COLLAPSED or IDLE, keeping the latest in a
 * private field.
 */
package io.velbetia.gamechanger.versions.av.fragments

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

internal class OnOffsetChangedListener : AppBarLayout.OnOffsetChangedListener {
    private var state: AV_LatestFragmentV2.State? = null
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        state = if (verticalOffset == 0) {
            AV_LatestFragmentV2.State.EXPANDED
        } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
            AV_LatestFragmentV2.State.COLLAPSED
        } else {
            AV_LatestFragmentV2.State.IDLE
        }
    }
}
