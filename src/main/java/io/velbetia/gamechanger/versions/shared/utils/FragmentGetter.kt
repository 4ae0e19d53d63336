package io.velbetia.gamechanger.versions.shared.utils

import androidx.fragment.app.Fragment
import io.velbetia.gamechanger.versions.efc.fragments.EFC_PlayerListFragment
import io.velbetia.gamechanger.versions.ffc.fragments.FFC_FixturesFragment
import io.velbetia.gamechanger.versions.ffc.fragments.FFC_TablesFragment

/**
 * The screens the tabs of several brands share; each read gives a new instance.
 */
object FragmentGetter {

    val tableFragment: Fragment
        get() = FFC_TablesFragment()

    val fixturesFragment: Fragment
        get() = FFC_FixturesFragment()

    val squadFragment: Fragment
        get() = EFC_PlayerListFragment()
}
