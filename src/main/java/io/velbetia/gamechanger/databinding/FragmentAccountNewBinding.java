/*
 * Binds the views of fragment_account_new to typed final fields. inflate builds the view tree and
 * hands its root to bind, which looks up each of 33 required children by id under that root and
 * fails on the first one it cannot find. The private constructor assigns every field exactly once
 * and nothing reassigns them, so a binding stays tied to the one tree it was built from. A caller
 * therefore reaches the account screen's buttons, texts, containers and toolbar through these
 * fields, and the whole tree through getRoot, instead of finding views itself.
 */
package io.velbetia.gamechanger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.utils.CropImageView;

public final class FragmentAccountNewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a RelativeLayout rather than a
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView accountBtn;

  @NonNull
  public final LinearLayout accountButtonsContainer;

  @NonNull
  public final AppCompatImageView accountCrest;

  @NonNull
  public final AppCompatImageView accountCrestLoggedOut;

  @NonNull
  public final AppCompatButton accountEditProfile;

  @NonNull
  public final AppCompatButton accountFcmButton;

  @NonNull
  public final LinearLayout accountHeaderContainer;

  @NonNull
  public final LinearLayout accountLoggedInContainer;

  @NonNull
  public final LinearLayout accountLoggedOutContainer;

  /**
   * Declared as a text view, not a button, so only text view and View methods are available on it.
   */
  @NonNull
  public final AppCompatTextView accountLoginButton;

  @NonNull
  public final AppCompatButton accountLogoutButton;

  @NonNull
  public final RelativeLayout accountMenuBottomSheet;

  @NonNull
  public final AppCompatButton accountNotificationsButton;

  /**
   * A LinearLayoutCompat container, so its children and click handling are managed as a layout
   * rather than as a single button.
   */
  @NonNull
  public final LinearLayoutCompat accountRegisterButton;

  @NonNull
  public final LinearLayout accountRewardsBalanceContainer;

  @NonNull
  public final AppCompatTextView accountRewardsBalanceTag;

  @NonNull
  public final AppCompatTextView accountRewardsBalanceValue;

  @NonNull
  public final AppCompatButton accountRewardsButton;

  @NonNull
  public final AppCompatTextView accountSubscriber;

  @NonNull
  public final AppCompatButton accountTutorialButton;

  @NonNull
  public final AppCompatTextView accountUserId;

  @NonNull
  public final LinearLayout accountUserIdContainer;

  @NonNull
  public final AppCompatTextView accountUsername;

  @NonNull
  public final AppCompatTextView accountWelcome;

  @NonNull
  public final AppCompatTextView accountWelcomeInstruction;

  @NonNull
  public final AppCompatTextView accountWelcomeNew;

  @NonNull
  public final AppCompatTextView accountWelcomeTag;

  /**
   * An app-defined image view class; bind fails with a ClassCastException if the view with this id
   * in the layout is of another type.
   */
  @NonNull
  public final CropImageView backgroundImage;

  /**
   * Typed as plain View, so only View methods such as visibility and background are available on
   * it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View loginFormSplitter;

  /**
   * The androidx appcompat Toolbar, not the platform one; the view with this id must be that class
   * for bind to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageButton toolbarBack;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  private FragmentAccountNewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView accountBtn,
      @NonNull LinearLayout accountButtonsContainer, @NonNull AppCompatImageView accountCrest,
      @NonNull AppCompatImageView accountCrestLoggedOut, @NonNull AppCompatButton accountEditProfile,
      @NonNull AppCompatButton accountFcmButton, @NonNull LinearLayout accountHeaderContainer,
      @NonNull LinearLayout accountLoggedInContainer, @NonNull LinearLayout accountLoggedOutContainer,
      @NonNull AppCompatTextView accountLoginButton, @NonNull AppCompatButton accountLogoutButton,
      @NonNull RelativeLayout accountMenuBottomSheet,
      @NonNull AppCompatButton accountNotificationsButton,
      @NonNull LinearLayoutCompat accountRegisterButton,
      @NonNull LinearLayout accountRewardsBalanceContainer,
      @NonNull AppCompatTextView accountRewardsBalanceTag,
      @NonNull AppCompatTextView accountRewardsBalanceValue,
      @NonNull AppCompatButton accountRewardsButton, @NonNull AppCompatTextView accountSubscriber,
      @NonNull AppCompatButton accountTutorialButton, @NonNull AppCompatTextView accountUserId,
      @NonNull LinearLayout accountUserIdContainer, @NonNull AppCompatTextView accountUsername,
      @NonNull AppCompatTextView accountWelcome, @NonNull AppCompatTextView accountWelcomeInstruction,
      @NonNull AppCompatTextView accountWelcomeNew, @NonNull AppCompatTextView accountWelcomeTag,
      @NonNull CropImageView backgroundImage, @NonNull View divider,
      @NonNull View loginFormSplitter, @NonNull Toolbar toolbar,
      @NonNull AppCompatImageButton toolbarBack, @NonNull AppCompatTextView toolbarTitle) {
    // No null checks happen here; the constructor is private and called only from bind, which has
    // already checked each view.
    this.rootView = rootView;
    this.accountBtn = accountBtn;
    this.accountButtonsContainer = accountButtonsContainer;
    this.accountCrest = accountCrest;
    this.accountCrestLoggedOut = accountCrestLoggedOut;
    this.accountEditProfile = accountEditProfile;
    this.accountFcmButton = accountFcmButton;
    this.accountHeaderContainer = accountHeaderContainer;
    this.accountLoggedInContainer = accountLoggedInContainer;
    this.accountLoggedOutContainer = accountLoggedOutContainer;
    this.accountLoginButton = accountLoginButton;
    this.accountLogoutButton = accountLogoutButton;
    this.accountMenuBottomSheet = accountMenuBottomSheet;
    this.accountNotificationsButton = accountNotificationsButton;
    this.accountRegisterButton = accountRegisterButton;
    this.accountRewardsBalanceContainer = accountRewardsBalanceContainer;
    this.accountRewardsBalanceTag = accountRewardsBalanceTag;
    this.accountRewardsBalanceValue = accountRewardsBalanceValue;
    this.accountRewardsButton = accountRewardsButton;
    this.accountSubscriber = accountSubscriber;
    this.accountTutorialButton = accountTutorialButton;
    this.accountUserId = accountUserId;
    this.accountUserIdContainer = accountUserIdContainer;
    this.accountUsername = accountUsername;
    this.accountWelcome = accountWelcome;
    this.accountWelcomeInstruction = accountWelcomeInstruction;
    this.accountWelcomeNew = accountWelcomeNew;
    this.accountWelcomeTag = accountWelcomeTag;
    this.backgroundImage = backgroundImage;
    this.divider = divider;
    this.loginFormSplitter = loginFormSplitter;
    this.toolbar = toolbar;
    this.toolbarBack = toolbarBack;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params generated from a container and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // parent; parent is still passed so the root's layout params are generated from it.
    View root = inflater.inflate(R.layout.fragment_account_new, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps the result pointing at the inflated root; with attachToParent true
      // and a null parent this call throws a NullPointerException.
      parent.addView(root);
    }
    // bind does the lookups, so inflated and already existing trees go through the same checks.
    return bind(root);
  }

  @NonNull
  public static FragmentAccountNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // break leaves the labeled block and skips the return, so control reaches the code after the
    // block only when a lookup found nothing.
    missingId: {
      id = R.id.account_btn;
      // findChildViewById is generic, so the found view is cast to the declared type; a view of
      // another type with this id throws a ClassCastException instead of breaking out.
      ImageView accountBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountBtn == null) {
        break missingId;
      }

      id = R.id.account_buttons_container;
      LinearLayout accountButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountButtonsContainer == null) {
        break missingId;
      }

      id = R.id.account_crest;
      AppCompatImageView accountCrest = ViewBindings.findChildViewById(rootView, id);
      if (accountCrest == null) {
        break missingId;
      }

      id = R.id.account_crest_logged_out;
      AppCompatImageView accountCrestLoggedOut = ViewBindings.findChildViewById(rootView, id);
      if (accountCrestLoggedOut == null) {
        break missingId;
      }

      id = R.id.account_edit_profile;
      // Lookups run in the same order as the fields, and that order decides which id is reported
      // when several views are missing: with both account_edit_profile and account_crest absent,
      // account_crest is checked first and is the one named.
      AppCompatButton accountEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (accountEditProfile == null) {
        break missingId;
      }

      id = R.id.account_fcm_button;
      AppCompatButton accountFcmButton = ViewBindings.findChildViewById(rootView, id);
      if (accountFcmButton == null) {
        break missingId;
      }

      id = R.id.account_header_container;
      LinearLayout accountHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountHeaderContainer == null) {
        break missingId;
      }

      id = R.id.account_logged_in_container;
      LinearLayout accountLoggedInContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountLoggedInContainer == null) {
        break missingId;
      }

      id = R.id.account_logged_out_container;
      LinearLayout accountLoggedOutContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountLoggedOutContainer == null) {
        break missingId;
      }

      id = R.id.account_login_button;
      // account_login_button must resolve to a text view; a plain button class that is not a text
      // view would fail the cast.
      AppCompatTextView accountLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginButton == null) {
        break missingId;
      }

      id = R.id.account_logout_button;
      AppCompatButton accountLogoutButton = ViewBindings.findChildViewById(rootView, id);
      if (accountLogoutButton == null) {
        break missingId;
      }

      id = R.id.account_menu_bottom_sheet;
      // The bottom sheet container is looked up like any other child, so it must already be part
      // of this layout and not added later.
      RelativeLayout accountMenuBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (accountMenuBottomSheet == null) {
        break missingId;
      }

      id = R.id.account_notifications_button;
      AppCompatButton accountNotificationsButton = ViewBindings.findChildViewById(rootView, id);
      if (accountNotificationsButton == null) {
        break missingId;
      }

      id = R.id.account_register_button;
      // account_register_button must be a LinearLayoutCompat for the cast to hold.
      LinearLayoutCompat accountRegisterButton = ViewBindings.findChildViewById(rootView, id);
      if (accountRegisterButton == null) {
        break missingId;
      }

      id = R.id.account_rewards_balance_container;
      LinearLayout accountRewardsBalanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountRewardsBalanceContainer == null) {
        break missingId;
      }

      id = R.id.account_rewards_balance_tag;
      AppCompatTextView accountRewardsBalanceTag = ViewBindings.findChildViewById(rootView, id);
      if (accountRewardsBalanceTag == null) {
        break missingId;
      }

      id = R.id.account_rewards_balance_value;
      AppCompatTextView accountRewardsBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (accountRewardsBalanceValue == null) {
        break missingId;
      }

      id = R.id.account_rewards_button;
      AppCompatButton accountRewardsButton = ViewBindings.findChildViewById(rootView, id);
      if (accountRewardsButton == null) {
        break missingId;
      }

      id = R.id.account_subscriber;
      AppCompatTextView accountSubscriber = ViewBindings.findChildViewById(rootView, id);
      if (accountSubscriber == null) {
        break missingId;
      }

      id = R.id.account_tutorial_button;
      AppCompatButton accountTutorialButton = ViewBindings.findChildViewById(rootView, id);
      if (accountTutorialButton == null) {
        break missingId;
      }

      id = R.id.account_user_id;
      AppCompatTextView accountUserId = ViewBindings.findChildViewById(rootView, id);
      if (accountUserId == null) {
        break missingId;
      }

      id = R.id.account_user_id_container;
      LinearLayout accountUserIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountUserIdContainer == null) {
        break missingId;
      }

      id = R.id.account_username;
      AppCompatTextView accountUsername = ViewBindings.findChildViewById(rootView, id);
      if (accountUsername == null) {
        break missingId;
      }

      id = R.id.account_welcome;
      AppCompatTextView accountWelcome = ViewBindings.findChildViewById(rootView, id);
      if (accountWelcome == null) {
        break missingId;
      }

      id = R.id.account_welcome_instruction;
      AppCompatTextView accountWelcomeInstruction = ViewBindings.findChildViewById(rootView, id);
      if (accountWelcomeInstruction == null) {
        break missingId;
      }

      id = R.id.account_welcome_new;
      AppCompatTextView accountWelcomeNew = ViewBindings.findChildViewById(rootView, id);
      if (accountWelcomeNew == null) {
        break missingId;
      }

      id = R.id.account_welcome_tag;
      AppCompatTextView accountWelcomeTag = ViewBindings.findChildViewById(rootView, id);
      if (accountWelcomeTag == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      // backgroundImage is the only id here in camelCase; the lookup uses R.id.backgroundImage
      // exactly as declared in the layout.
      CropImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.divider;
      // Any View type satisfies this lookup, so only the presence of the id is checked.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.login_form_splitter;
      View loginFormSplitter = ViewBindings.findChildViewById(rootView, id);
      if (loginFormSplitter == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Both toolbar and its children are searched from rootView, not from the toolbar, so
      // toolbar_back and toolbar_title only need to be somewhere under the root.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_back;
      AppCompatImageButton toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      // Last lookup; once this passes, every one of the 33 views is non-null.
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast of rootView is not checked beforehand: a root that is not a RelativeLayout throws
      // a ClassCastException here even when all children were found.
      return new FragmentAccountNewBinding((RelativeLayout) rootView, accountBtn,
          accountButtonsContainer, accountCrest, accountCrestLoggedOut, accountEditProfile,
          accountFcmButton, accountHeaderContainer, accountLoggedInContainer,
          accountLoggedOutContainer, accountLoginButton, accountLogoutButton,
          accountMenuBottomSheet, accountNotificationsButton, accountRegisterButton,
          accountRewardsBalanceContainer, accountRewardsBalanceTag, accountRewardsBalanceValue,
          accountRewardsButton, accountSubscriber, accountTutorialButton, accountUserId,
          accountUserIdContainer, accountUsername, accountWelcome, accountWelcomeInstruction,
          accountWelcomeNew, accountWelcomeTag, backgroundImage, divider, loginFormSplitter,
          toolbar, toolbarBack, toolbarTitle);
    }
    // id still holds the last id tried, which is the missing one; getResourceName turns it into a
    // full resource name of the form package:id/entry, for example ending in id/account_crest.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException so a caller sees at once which required view the layout
    // lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
