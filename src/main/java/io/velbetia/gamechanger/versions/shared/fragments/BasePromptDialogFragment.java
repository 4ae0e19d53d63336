package io.velbetia.gamechanger.versions.shared.fragments;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The bottom sheet that the prompt screens (register, subscribe, update) are shown in.
 */
public abstract class BasePromptDialogFragment extends BottomSheetDialogFragment {
}
