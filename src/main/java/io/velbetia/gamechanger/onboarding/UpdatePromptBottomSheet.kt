package io.velbetia.gamechanger.onboarding

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.velbetia.gamechanger.databinding.UpdatePromptSheetBinding
import io.velbetia.gamechanger.versions.shared.fragments.BasePromptDialogFragment

/** A newer version is in the store: Update opens the app's store page. */
class UpdatePromptBottomSheet : BasePromptDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = UpdatePromptSheetBinding.inflate(inflater, container, false)
        binding.closeButton.setOnClickListener { dismiss() }
        binding.updateButton.setOnClickListener {
            // The id comes from packageName at run time, so the page opened is that of whichever
            // package is running.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${requireContext().packageName}")))
            dismiss()
        }
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance() = UpdatePromptBottomSheet()
    }
}
