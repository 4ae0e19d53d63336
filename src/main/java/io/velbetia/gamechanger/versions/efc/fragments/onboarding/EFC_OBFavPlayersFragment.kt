package io.velbetia.gamechanger.versions.efc.fragments.onboarding

import androidx.fragment.app.Fragment

/** The favourite-players onboarding step; its team pages share the selection count. */
class EFC_OBFavPlayersFragment : Fragment() {
    companion object {
        var totalSelected = 0
    }
}
