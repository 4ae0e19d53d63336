/*
 * Finds the views of a team's page once in the constructor and binds each variable the moment its
 * setter is called, so invalidateAll and executeBindings have nothing to do. setFixture fills the
 * next match's title and kick-off views. setFixture2 to setFixture4 share bindCard, which shows or
 * hides one card each, and setTeam and setBroadcastInfo each set one text. The public views are
 * left for the owning screen to fill and wire, while the four private text views change only
 * through these setters.
 */
package io.velbetia.gamechanger.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.models.Team;
import io.velbetia.gamechanger.models.match_centre.Fixture;
import io.velbetia.gamechanger.utils.DateUtil;

/**
 * The data binding of fragment_aggregated_fixtures_object.xml, written by hand: a team's page of the
 * Latest fixtures row. Its variables are the team, its next fixture, the three after it and the
 * broadcaster; each setter binds its views as the layout's expressions do.
 */
public class FragmentAggregatedFixturesObjectBinding extends ViewDataBinding {
    @NonNull public final View backgroundImage;
    @NonNull public final LinearLayout mainContainer;
    @NonNull public final ImageView tvLogo;
    @NonNull public final TextView homeScore;
    @NonNull public final TextView awayScore;
    @NonNull public final LinearLayout nonLiveLayout;
    @NonNull public final LinearLayout matchCentreCountdownContainer;
    @NonNull public final LinearLayout broadcasterContainer;
    @NonNull public final Button ffcBtn;
    @NonNull public final Button nextMatchMatchCentreButton;
    @NonNull public final LinearLayout fixturesContainer;
    @NonNull public final TextView fixture2Card;
    @NonNull public final TextView fixture3Card;
    @NonNull public final TextView fixture4Card;
    @NonNull public final Button allNewsBtn;
    @NonNull public final TextView recyclerPlaceholder;
    @NonNull public final RecyclerView newsRecycler;
    /**
     * These are private, so from outside the class only the setters change their text.
     */
    private final TextView teamName;
    private final TextView nextMatchTitle;
    private final TextView nextMatchDate;
    private final TextView broadcasterName;
    /**
     * The stored variables only feed the getters; the views are written from them inside the
     * setters alone.
     */
    @Nullable private Team team;
    @Nullable private Fixture fixture;
    @Nullable private Fixture fixture2;
    @Nullable private Fixture fixture3;
    @Nullable private Fixture fixture4;
    @Nullable private String broadcastInfo;

    protected FragmentAggregatedFixturesObjectBinding(Object bindingComponent, View root) {
        // Zero local fields, so nothing observable is tracked and onFieldChange has no work.
        super(bindingComponent, root, 0);
        backgroundImage = root.findViewById(R.id.background_image);
        mainContainer = root.findViewById(R.id.main_container);
        tvLogo = root.findViewById(R.id.tv_logo);
        homeScore = root.findViewById(R.id.home_score);
        awayScore = root.findViewById(R.id.away_score);
        nonLiveLayout = root.findViewById(R.id.non_live_layout);
        matchCentreCountdownContainer = root.findViewById(R.id.match_centre_countdown_container);
        broadcasterContainer = root.findViewById(R.id.broadcaster_container);
        ffcBtn = root.findViewById(R.id.ffc_btn);
        nextMatchMatchCentreButton = root.findViewById(R.id.next_match_match_centre_button);
        fixturesContainer = root.findViewById(R.id.fixtures_container);
        fixture2Card = root.findViewById(R.id.fixture2_card);
        fixture3Card = root.findViewById(R.id.fixture3_card);
        fixture4Card = root.findViewById(R.id.fixture4_card);
        allNewsBtn = root.findViewById(R.id.all_news_btn);
        recyclerPlaceholder = root.findViewById(R.id.recycler_placeholder);
        newsRecycler = root.findViewById(R.id.news_recycler);
        teamName = root.findViewById(R.id.team_name);
        nextMatchTitle = root.findViewById(R.id.next_match_title);
        nextMatchDate = root.findViewById(R.id.next_match_date);
        broadcasterName = root.findViewById(R.id.broadcaster_name);
    }

    @NonNull
    public static FragmentAggregatedFixturesObjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // Inflates the layout and finds its views in the constructor, with no binding component.
        return new FragmentAggregatedFixturesObjectBinding(null, inflater.inflate(R.layout.fragment_aggregated_fixtures_object, parent, attach));
    }

    /** "Home v Away", and the kick-off where the device is. */
    private static String describe(Context context, Fixture f) {
        // Gives two lines: the string resource's home-and-away title, then the kick-off from
        // DateUtil with the pattern EEE d MMM, HH:mm. setFixture builds the same two texts but
        // puts them in separate views.
        return context.getString(R.string.aggregated_match_title, f.getHomeTeamName(), f.getAwayTeamName()) + "\n"
                + DateUtil.formatFixtureDate(context, f.getKickOffUTC(), f.getKickOffTZ(), "EEE d MMM, HH:mm");
    }

    private static void bindCard(TextView card, Fixture f) {
        // A null fixture hides the card with GONE, so it takes no room, and clears its text. Any
        // other fixture shows the card with describe's two lines, read through the card's own
        // context.
        card.setVisibility(f == null ? View.GONE : View.VISIBLE);
        card.setText(f == null ? null : describe(card.getContext(), f));
    }

    @Nullable
    public Team getTeam() {
        return team;
    }

    public void setTeam(@Nullable Team team) {
        this.team = team;
        teamName.setText(team == null ? null : team.getTeamName());
    }

    @Nullable
    public Fixture getFixture() {
        return fixture;
    }

    public void setFixture(@Nullable Fixture fixture) {
        this.fixture = fixture;
        // The root's context resolves both the title string and the date format.
        Context context = getRoot().getContext();
        // Null clears both texts but, unlike the cards, hides neither view.
        nextMatchTitle.setText(fixture == null ? null
                : context.getString(R.string.aggregated_match_title, fixture.getHomeTeamName(), fixture.getAwayTeamName()));
        nextMatchDate.setText(fixture == null ? null
                : DateUtil.formatFixtureDate(context, fixture.getKickOffUTC(), fixture.getKickOffTZ(), "EEE d MMM, HH:mm"));
    }

    @Nullable
    public Fixture getFixture2() {
        return fixture2;
    }

    public void setFixture2(@Nullable Fixture fixture2) {
        this.fixture2 = fixture2;
        // Each card is set on its own. With only two fixtures after the next one, setFixture2 and
        // setFixture3 take them, and setFixture4(null) hides the last card.
        bindCard(fixture2Card, fixture2);
    }

    @Nullable
    public Fixture getFixture3() {
        return fixture3;
    }

    public void setFixture3(@Nullable Fixture fixture3) {
        this.fixture3 = fixture3;
        bindCard(fixture3Card, fixture3);
    }

    @Nullable
    public Fixture getFixture4() {
        return fixture4;
    }

    public void setFixture4(@Nullable Fixture fixture4) {
        this.fixture4 = fixture4;
        bindCard(fixture4Card, fixture4);
    }

    @Nullable
    public String getBroadcastInfo() {
        return broadcastInfo;
    }

    public void setBroadcastInfo(@Nullable String broadcastInfo) {
        this.broadcastInfo = broadcastInfo;
        // The text goes in as given and null clears it; this setter leaves broadcasterContainer's
        // visibility alone.
        broadcasterName.setText(broadcastInfo);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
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
