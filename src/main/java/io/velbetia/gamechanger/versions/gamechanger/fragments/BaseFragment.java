package io.velbetia.gamechanger.versions.gamechanger.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import io.velbetia.gamechanger.MainActivity;
import io.velbetia.gamechanger.R;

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

    /**
     * Gives the tab at index a custom view (R.layout.custom_tab) with its title from titles in
     * the tab font, at most maxLines lines, coloured as selected or not.
     */
    public static void addCustomTab(Context context, Typeface font, TabLayout tabLayout, String[] titles, int index, int maxLines) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        AppCompatTextView text = view.findViewById(R.id.tab_text);
        text.setText(titles[index]);
        text.setTypeface(font, Typeface.NORMAL);
        text.setMaxLines(maxLines);
        text.setTextColor(ContextCompat.getColor(context, tabLayout.getSelectedTabPosition() == index ? R.color.main_tab_text_on : R.color.main_tab_text_off));
        tab.setCustomView(view);
    }

    /** Opens a detail screen over the host's tabs; Back returns. */
    public void loadDetailFragment(Fragment fragment, String tag) {
        ((MainActivity) requireActivity()).onLoadDetailFragment(fragment, tag);
    }
}
