/*
 * Looks up the match views and the included countdown binding once, then lets callers set the
 * fixture through setFixture or through setVariable by id. The title is written at once in the
 * setter, so there are never pending bindings to run.
 */
package io.velbetia.gamechanger.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.models.match_centre.Fixture;

/**
 * The data binding of efc_latest_match_main.xml, written by hand: the main match of a team's
 * matches tab. Its variable is the fixture, whose setter binds the match title.
 */
public class EfcLatestMatchMainBinding extends ViewDataBinding {
    @NonNull public final ImageView image;
    @NonNull public final TextView title;
    @NonNull public final TextView liveEvents;
    @NonNull public final LayoutCountdownBinding countdown;
    @Nullable private Fixture fixture;

    public EfcLatestMatchMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        image = root.findViewById(R.id.image);
        title = root.findViewById(R.id.title);
        liveEvents = root.findViewById(R.id.live_events);
        countdown = LayoutCountdownBinding.bind(root.findViewById(R.id.countdown));
        // The root's tag is cleared before setRootTag stores this binding on it, so
        // DataBindingUtil.getBinding(root) returns this object.
        root.setTag(null);
        setRootTag(root);
    }

    public void setFixture(@Nullable Fixture fixture) {
        this.fixture = fixture;
        // A fixture with home team A and away team B shows A v B; null clears the title.
        title.setText(fixture == null ? null : fixture.getHomeTeamName() + " v " + fixture.getAwayTeamName());
    }

    @Nullable
    public Fixture getFixture() {
        return fixture;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 3 is the variable id of "fixture"
        if (variableId != 3) return false;
        // A variable that is not a Fixture throws ClassCastException here.
        setFixture((Fixture) variable);
        return true;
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

    /**
     * Empty because setFixture writes the view itself, so nothing is left waiting.
     */
    @Override
    protected void executeBindings() {
    }
}
