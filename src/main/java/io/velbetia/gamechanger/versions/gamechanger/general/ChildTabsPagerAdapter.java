/*
 * Supplies the fragments for a ViewPager's child tabs, with one page per title and the fragment
 * kind chosen by the tab type given at construction. News and Video pages receive their position
 * as TAB_INDEX. Tables, Matches and Players pages are set up from the team at the same index in
 * teamsList. instantiateItem keeps the position-0 News or Video fragment so that submitSearch and
 * cancelSearch can forward to it, and they do nothing until that page exists.
 */
package io.velbetia.gamechanger.versions.gamechanger.general;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import io.velbetia.gamechanger.models.Team;
import io.velbetia.gamechanger.versions.gamechanger.news_tv.NewsFragment;
import io.velbetia.gamechanger.versions.gamechanger.news_tv.tv.VideoFragment;
import io.velbetia.gamechanger.versions.shared.utils.FragmentGetter;

import java.util.List;

import javax.annotation.Nullable;

public class ChildTabsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The titles serve as page labels, and their length fixes the page count.
     */
    private String[] tabTitles;
    private int tabCount;
    private String tabType;
    List<Team> teamsList;

    private VideoFragment videoAllFragment;
    private NewsFragment newsAllFragment;

    public ChildTabsPagerAdapter(FragmentManager fm, String[] tabTitles, String tabType){
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabTitles = tabTitles;
        this.tabType = tabType;
        tabCount = tabTitles.length;
    }

    /**
     * For team-based tab types, teamsList must have at least as many entries as there are titles,
     * because getItem indexes it by page position.
     */
    public ChildTabsPagerAdapter(FragmentManager fm, String[] tabTitles, String tabType, List<Team> teamsList){
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabTitles = tabTitles;
        this.tabType = tabType;
        tabCount = tabTitles.length;
        this.teamsList = teamsList;
    }

    /**
     * currentTab is matched against the literal "Video" or "News", and any other value is ignored.
     */
    public void submitSearch(String currentTab, String query){
        if(currentTab.equals("Video")){
            if(videoAllFragment!=null){
                videoAllFragment.submitSearch(query);
            }
        }
        else if(currentTab.equals("News")){
            if(newsAllFragment!=null){
                newsAllFragment.submitSearch(query);
            }
        }
    }

    public void cancelSearch(String currentTab){
        if(currentTab.equals("Video")){
            if(videoAllFragment!=null){
                videoAllFragment.cancelSearch();
            }
        }
        else if(currentTab.equals("News")){
            if(newsAllFragment!=null){
                newsAllFragment.cancelSearch();
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Nullable
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        // An unrecognised tabType yields null. For example, with "Matches" at position 2, the page
        // is the fixtures fragment with TEAM set to teamsList.get(2) and VERSION set to 1.
        switch (tabType){
            case "News":
                bundle.putInt("TAB_INDEX", position);
                fragment = new NewsFragment();
                fragment.setArguments(bundle);
                return fragment;
            case "Video":
                bundle.putInt("TAB_INDEX", position);
                fragment = new VideoFragment();
                fragment.setArguments(bundle);
                return fragment;
            case "Tables":
                fragment = FragmentGetter.INSTANCE.getTableFragment();
                // With the three-argument constructor teamsList is null, so the fragment is
                // returned with no arguments.
                if(teamsList!=null){
                    bundle.putSerializable("TEAM_ID", teamsList.get(position).getTeamID());
                    fragment.setArguments(bundle);
                }
                return fragment;
            case "Matches":
                fragment = FragmentGetter.INSTANCE.getFixturesFragment();
                if(teamsList!=null){
                    bundle.putSerializable("TEAM", teamsList.get(position));
                    bundle.putSerializable("VERSION", 1);
                    fragment.setArguments(bundle);
                }
                return fragment;
            case "Players":
                fragment = FragmentGetter.INSTANCE.getSquadFragment();
                if(teamsList!=null){
                    bundle.putSerializable("TEAM", teamsList.get(position));
                    fragment.setArguments(bundle);
                }
                return fragment;
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment it already holds instead of calling getItem, so
        // the reference is captured here, where every returned page passes.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if(tabType.equals("Video")) {
            // Only the first page is kept, so searches reach that page alone.
            if (position == 0) {
                videoAllFragment = (VideoFragment) fragment;
            }
        }
        else if(tabType.equals("News")){
            if(position == 0){
                newsAllFragment = (NewsFragment) fragment;
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
