package io.velbetia.gamechanger.versions.av.interfaces

/** The parent of a main screen, which owns its menu. */
interface MainFragmentInterface {
    fun showMenu()
}
