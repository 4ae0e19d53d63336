package io.velbetia.gamechanger

import androidx.fragment.app.FragmentManager
import io.velbetia.gamechanger.versions.lfc.fragments.LFC_RegisterPromptBottomSheet

object BespokeLogicLfc {

  /** Asks a signed-out user to register for the free videos. */
  fun showRegistrationPrompt(fragmentManager: FragmentManager) {
    LFC_RegisterPromptBottomSheet.newInstance().show(fragmentManager, "RegisterPromptBottomSheet")
  }
}
