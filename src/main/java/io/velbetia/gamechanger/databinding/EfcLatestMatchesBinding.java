/*
 * Gives typed access to the efc_latest_matches layout: a nested EfcLatestMatchMainBinding for the
 * main match, a progress bar, a recycler and a bindable Fixture variable. The static inflate and
 * bind methods pass the layout id to the data binding library, which builds the concrete subclass.
 * The overloads without a component argument fill in DataBindingUtil's default component and
 * delegate to the deprecated overloads that take one. setFixture is left to the subclass, while
 * getFixture just reads mFixture.
 */
package io.velbetia.gamechanger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.models.match_centre.Fixture;

public abstract class EfcLatestMatchesBinding extends ViewDataBinding {
  @NonNull
  public final EfcLatestMatchMainBinding mainMatch;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Holds the last fixture given to setFixture; getFixture returns it as is, so it is null until a
   * subclass stores one.
   */
  @Bindable
  protected Fixture mFixture;

  /**
   * _localFieldCount tells the base class how many observed local fields the subclass tracks; the
   * three views arrive already resolved by the caller.
   */
  protected EfcLatestMatchesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EfcLatestMatchMainBinding mainMatch, ProgressBar progressBar, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainMatch = mainMatch;
    this.progressBar = progressBar;
    this.recycler = recycler;
  }

  public abstract void setFixture(@Nullable Fixture fixture);

  @Nullable
  public Fixture getFixture() {
    return mFixture;
  }

  @NonNull
  public static EfcLatestMatchesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EfcLatestMatchesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.efc_latest_matches and returns the binding the library
    // creates for it; attachToRoot is passed through, so with true the inflated tree is added to
    // root.
    return ViewDataBinding.<EfcLatestMatchesBinding>inflateInternal(inflater, R.layout.efc_latest_matches, root, attachToRoot, component);
  }

  @NonNull
  public static EfcLatestMatchesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EfcLatestMatchesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller must add getRoot() to a container
    // itself.
    return ViewDataBinding.<EfcLatestMatchesBinding>inflateInternal(inflater, R.layout.efc_latest_matches, null, false, component);
  }

  public static EfcLatestMatchesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EfcLatestMatchesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view having been inflated from efc_latest_matches, since bind builds
    // the binding that matches this layout id.
    return (EfcLatestMatchesBinding)bind(component, view, R.layout.efc_latest_matches);
  }
}
