package io.velbetia.gamechanger.versions.gamechanger.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import io.velbetia.gamechanger.R;

/**
 * The app's base screen inside MainActivity.
 */
public class BaseFragment extends Fragment {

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
}
