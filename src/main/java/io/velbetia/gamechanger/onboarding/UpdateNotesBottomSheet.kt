/*
 * A prompt sheet on BasePromptDialogFragment whose content is the update-notes layout; its only
 * action is the close button, which dismisses it.
 */
package io.velbetia.gamechanger.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.velbetia.gamechanger.databinding.UpdateNotesSheetBinding
import io.velbetia.gamechanger.versions.shared.fragments.BasePromptDialogFragment

/** What is new in this version of the app. */
class UpdateNotesBottomSheet : BasePromptDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = UpdateNotesSheetBinding.inflate(inflater, container, false)
        binding.closeButton.setOnClickListener { dismiss() }
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance() = UpdateNotesBottomSheet()
    }
}
