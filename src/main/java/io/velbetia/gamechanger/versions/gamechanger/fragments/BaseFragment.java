package io.velbetia.gamechanger.versions.gamechanger.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

/**
 * The app's base screen fragment: its top padding view, if it names one, takes the status bar's
 * height as padding, so the content clears the bar when the screen draws edge to edge.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View topPaddingView = getTopPaddingView();
        if (topPaddingView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(topPaddingView, (padded, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                padded.setPadding(padded.getPaddingLeft(), bars.top, padded.getPaddingRight(), padded.getPaddingBottom());
                return insets;
            });
        }
    }

    /**
     * The view padded by the status bar; none by default.
     */
    public View getTopPaddingView() {
        return null;
    }

    public void setTopPaddingView(View view) {
    }

    /**
     * Leaves the screen as the system Back does.
     */
    public void onBackPressed() {
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }
}
