/*
 * Binds the next-live-match hero layout by hand. The constructor looks up each view by ID once,
 * and setFixture writes the match title and date into the views the moment it is called. None of
 * the data binding machinery is used: no variable IDs are accepted, no observable fields are
 * tracked, and executeBindings does nothing. A fixture therefore reaches the views only through
 * setFixture, while the public view fields are left for callers to fill and wire up.
 */
package io.velbetia.gamechanger.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.models.match_centre.Fixture;
import io.velbetia.gamechanger.utils.DateUtil;

/**
 * The data binding of videos2_next_live_match_hero.xml, written by hand: the next live match hero of
 * the videos Latest page. Its variable is the fixture, whose setter binds the match title and date
 * as the layout's expressions do.
 */
public class Videos2NextLiveMatchHeroBinding extends ViewDataBinding {
    @NonNull public final FrameLayout container;
    @NonNull public final ImageView image;
    @NonNull public final ImageView competitionLogo;
    @NonNull public final TextView liveTag;
    @NonNull public final Button watchButton;
    @NonNull public final Button listenButton;
    @NonNull public final LinearLayout relatedVids;
    @NonNull public final RecyclerView recycler;
    private final TextView matchTitle;
    private final TextView matchDate;
    /**
     * Holds the last value passed to setFixture; nothing in this class reads it back.
     */
    @Nullable private Fixture fixture;

    protected Videos2NextLiveMatchHeroBinding(Object bindingComponent, View root) {
        // The 0 tells the base class there are no observable fields to track, which is why
        // onFieldChange always answers false.
        super(bindingComponent, root, 0);
        container = root.findViewById(R.id.container);
        image = root.findViewById(R.id.image);
        competitionLogo = root.findViewById(R.id.competition_logo);
        liveTag = root.findViewById(R.id.live_tag);
        watchButton = root.findViewById(R.id.watch_button);
        listenButton = root.findViewById(R.id.listen_button);
        relatedVids = root.findViewById(R.id.related_vids);
        recycler = root.findViewById(R.id.recycler);
        matchTitle = root.findViewById(R.id.match_title);
        matchDate = root.findViewById(R.id.match_date);
    }

    @NonNull
    public static Videos2NextLiveMatchHeroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // A null binding component is passed, and the inflated hierarchy goes to the constructor
        // for its view lookups.
        return new Videos2NextLiveMatchHeroBinding(null, inflater.inflate(R.layout.videos2_next_live_match_hero, parent, attach));
    }

    public void setFixture(@Nullable Fixture fixture) {
        this.fixture = fixture;
        Context context = getRoot().getContext();
        // A null fixture clears both texts; otherwise the title is the string resource formatted
        // with the home and then the away team name.
        matchTitle.setText(fixture == null ? null
                : context.getString(R.string.aggregated_match_title, fixture.getHomeTeamName(), fixture.getAwayTeamName()));
        // The kick-off time, its time zone and the pattern string go to DateUtil unchanged, in the
        // same call as the title, so both views show the same fixture.
        matchDate.setText(fixture == null ? null
                : DateUtil.formatFixtureDate(context, fixture.getKickOffUTC(), fixture.getKickOffTZ(), "EEE d MMM, HH:mm"));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false means no variable ID is accepted, so generic binding code cannot set the
        // fixture; callers must use setFixture.
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever pending, because setFixture writes the views at once rather than
        // scheduling a rebind.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
