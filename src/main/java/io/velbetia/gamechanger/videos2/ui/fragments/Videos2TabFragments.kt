package io.velbetia.gamechanger.videos2.ui.fragments

import androidx.annotation.StringRes
import io.velbetia.gamechanger.R

/**
 * The pages of the main video pager, named as MainActivity.goToVideos2Tab asks for them ("Latest",
 * "Browse", "Live").
 */
enum class Videos2TabFragments(@param:StringRes val title: Int) {
    LATEST(R.string.videos2_tab_latest),
    BROWSE(R.string.videos2_tab_browse),
    LIVE(R.string.videos2_tab_live),
    ACCOUNT(R.string.title_account)
}
