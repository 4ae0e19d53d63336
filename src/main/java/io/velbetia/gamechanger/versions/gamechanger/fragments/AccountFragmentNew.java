/*
 * Builds the account screen and switches it between a logged-in panel (greeting, subscriber badge,
 * copyable user ID) and a logged-out panel, based on what LoginManager's auth method reports. The
 * screen state is recomputed by toggleActiveScreenState when views are set up, on every onResume
 * and whenever a "login-successful", "logout-successful" or "entitlements-successful" local
 * broadcast arrives. Button clicks all go through the single onClick dispatcher, which opens
 * notifications, login, registration, profile, rewards or tutorial screens, or asks to confirm
 * logout. The binding is created in onCreateView and the context and activity are cached in
 * onViewCreated, so every helper here must run after both.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.auth0.android.jwt.JWT;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.streamamg.paymentsdk.models.CurrentCustomerSession;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.auth.LoginManager;
import io.velbetia.gamechanger.databinding.FragmentAccountNewBinding;
import io.velbetia.gamechanger.helpers.AnalyticsManager;
import io.velbetia.gamechanger.onboarding.OnboardingActivity;
import io.velbetia.gamechanger.rewards.RewardsManager;
import io.velbetia.gamechanger.versions.shared.activities.MatchEventNotificationsActivity;
import io.velbetia.gamechanger.versions.shared.activities.NotificationsActivity;

/**
 * Registered as the click listener of each account button, so onClick tells them apart by view ID.
 */
public class AccountFragmentNew extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "AccountFragmentNew";
    /**
     * Request code handed to the rewards provider when it starts the rewards activity.
     */
    private static final int LAUNCH_REWARDS_ACTIVITY = 3946;
    /**
     * Set in onCreateView; every helper reads its views through it.
     */
    private FragmentAccountNewBinding binding;
    /**
     * Cached in onViewCreated, before any helper that dereferences it is called.
     */
    private Context mContext;
    private FragmentActivity mActivity;
    private View view;
    /**
     * Stays false unless the fragment arguments carry "SHOW_BACK_BUTTON" set to true.
     */
    private boolean showBackButton = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the fragment's own inflater and attaches nothing to the container; the
        // root view is returned for the fragment to host.
        binding = FragmentAccountNewBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Context and activity are captured first because the window colouring, background,
        // widgets and broadcast registration below all use them.
        mContext = getContext();
        mActivity = getActivity();

        // Recolours the host activity's window, so the navigation and status bar colours stay in
        // effect for the whole activity, not just this fragment.
        Window window = mActivity.getWindow();
        window.setNavigationBarColor(getResources().getColor(R.color.navigation_bar));
        window.setStatusBarColor(getResources().getColor(R.color.activity_header_light));

        setCustomBackgroundImage();
        setupScreenWidgets();
        registerForBroadcasts();

        // With no arguments the back button stays hidden.
        Bundle bundle = getArguments();
        if (bundle != null) {
            showBackButton = bundle.getBoolean("SHOW_BACK_BUTTON", false);
        }
        setupBackButton(showBackButton);
    }

    /**
     * When the button is hidden, the title is re-anchored to the centre of its parent; the cast
     * requires the title to sit inside a RelativeLayout.
     */
    private void setupBackButton(Boolean showBackButton) {
        Log.d(TAG, "setupBackButton: " + showBackButton);
        if (showBackButton) {
            binding.toolbarBack.setVisibility(View.VISIBLE);
            binding.toolbarBack.setOnClickListener(view -> onBackPressed());
        } else {
            binding.toolbarBack.setVisibility(View.GONE);
            // The CENTER_IN_PARENT rule is added to the title's existing layout params and set
            // back, so the title stays centred.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.toolbarTitle.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            binding.toolbarTitle.setLayoutParams(layoutParams);
        }
    }

    /**
     * One receiver is registered under three separate filters; the single unregisterReceiver call
     * in onDestroy removes all three registrations.
     */
    private void registerForBroadcasts(){
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                mMessageReceiver, new IntentFilter("login-successful"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                mMessageReceiver, new IntentFilter("logout-successful"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                mMessageReceiver, new IntentFilter("entitlements-successful"));
    }

    private void setupScreenWidgets() {
        binding.accountNotificationsButton.setOnClickListener(this);
        binding.accountLogoutButton.setOnClickListener(this);
        binding.accountLoginButton.setOnClickListener(this);
        binding.accountRegisterButton.setOnClickListener(this);
        binding.accountEditProfile.setOnClickListener(this);
        binding.accountFcmButton.setOnClickListener(this);

        // One resource flag swaps the crest image in both the logged-in and the logged-out panels
        // at once.
        if (mContext.getResources().getBoolean(R.bool.account_use_alt_crest)) {
            binding.accountCrest.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.club_crest_vector_colour));
            binding.accountCrestLoggedOut.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.club_crest_vector_colour));
        }

        // The tutorial button is made visible and wired up only when the onboarding flag is set;
        // otherwise it is gone and has no listener.
        if (mContext.getResources().getBoolean(R.bool.has_onboarding)) {
            binding.accountTutorialButton.setVisibility(View.VISIBLE);
            binding.accountTutorialButton.setOnClickListener(this);
        } else {
            binding.accountTutorialButton.setVisibility(View.GONE);
        }

        // Visibility toggles run after all listeners are attached.
        toggleActiveScreenState();
        toggleRewards();
        toggleDebugState();
    }

    private void setCustomBackgroundImage() {
        // The image is looked up by name at runtime, so a build may leave it out; getIdentifier
        // returns 0 when it is missing, which the resId > 0 check rejects.
        int resId = mContext.getResources().getIdentifier("notifications_background_image", "mipmap", mContext.getPackageName());
        boolean useBackgroundImage = mContext.getResources().getBoolean(R.bool.background_image_account_buttons_enabled);
        if (resId > 0 && useBackgroundImage) {
            binding.backgroundImage.setImageResource(resId);
        }
    }

    private void toggleActiveScreenState() {
        // A logged-in user whose validated token is null gets neither panel applied, so the views
        // keep whatever state they had before.
        if (LoginManager.getInstance(mContext).getAuthMethod().isUserLoggedIn()) {
            JWT jwt = LoginManager.getInstance(mContext).getAuthMethod().getValidatedToken();
            CurrentCustomerSession customerSession = LoginManager.getInstance(mContext).getAuthMethod().getCurrentCustomerSession();
            if (jwt != null) {
                setLoggedInScreenState(jwt, customerSession);
            }
        } else {
            setLoggedOutScreenState();
        }
    }

    /**
     * The greeting text comes from the auth method's username, not from the token itself. The
     * subscriber badge is shown only when the session's subscription count is above zero, e.g. 2
     * shows it while 0 or a null count hides it; a null session leaves the badge unchanged.
     */
    private void setLoggedInScreenState(JWT jwt, CurrentCustomerSession customerSession) {
        Log.d(TAG, "setLoggedInScreenState");
        binding.accountLoggedInContainer.setVisibility(View.VISIBLE);
        binding.accountLoggedOutContainer.setVisibility(View.GONE);
        binding.accountLogoutButton.setVisibility(View.VISIBLE);
        binding.accountEditProfile.setVisibility(View.VISIBLE);

        if (jwt != null) {
            binding.accountUsername.setText("Hi " + LoginManager.getInstance(mContext).getAuthMethod().getUsername());
        }

        if (customerSession != null) {
            if (customerSession.customerSubscriptionCount != null) {
                if (customerSession.customerSubscriptionCount > 0) {
                    binding.accountSubscriber.setVisibility(View.VISIBLE);
                } else {
                    binding.accountSubscriber.setVisibility(View.GONE);
                }
            } else {
                binding.accountSubscriber.setVisibility(View.GONE);
            }
        }

        // The rewards balance is hidden in every logged-in state.
        binding.accountRewardsBalanceContainer.setVisibility(View.GONE);

        String userId = LoginManager.getInstance(mContext).getAuthMethod().getUserID();
        // The user ID row is filled in only for a non-null ID; otherwise its visibility is left as
        // it was.
        if (userId != null) {
            binding.accountUserIdContainer.setVisibility(View.VISIBLE);
            binding.accountUserId.setText(userId);
            // A long press copies the ID; returning false leaves the event unconsumed.
            binding.accountUserId.setOnLongClickListener(view -> {
                copyToClipboard("Account ID", userId);
                return false;
            });
        }
    }

    /**
     * Only the two containers and the logout and edit-profile buttons are toggled; the username
     * and user ID views keep their old contents.
     */
    private void setLoggedOutScreenState() {
        binding.accountLoggedInContainer.setVisibility(View.GONE);
        binding.accountLoggedOutContainer.setVisibility(View.VISIBLE);
        binding.accountLogoutButton.setVisibility(View.GONE);
        binding.accountEditProfile.setVisibility(View.GONE);
    }

    private void toggleRewards() {
        // Hides the rewards button.
        binding.accountRewardsButton.setVisibility(View.GONE);
    }

    private void toggleDebugState() {
        boolean showFcm = mContext.getResources().getBoolean(R.bool.fcm_token_button_enabled);
        // Hides the FCM token button, which is the only path to copyFcmToClipboard.
        binding.accountFcmButton.setVisibility(View.GONE);
    }

    private void copyFcmToClipboard() {
        // The token arrives asynchronously; on failure the exception is logged as a warning and
        // nothing is copied.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        copyToClipboard("FCM Token", token);
                    }
                });
    }

    private void copyToClipboard(String title, String value) {
        // The title becomes the clip's label and the value its plain-text content; a short toast
        // confirms the copy.
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(title, value);
        clipboardManager.setPrimaryClip(clip);
        Toast.makeText(mContext, "Copied To Clipboard", Toast.LENGTH_SHORT).show();
    }

    private void openNotificationsScreen() {
        // A resource flag chooses between the topic-based notifications screen and the match-event
        // one.
        boolean showV2Notifications = mContext.getResources().getBoolean(R.bool.notification_topics_enabled);
        Intent intent;
        if (showV2Notifications) {
            intent = new Intent(mActivity, NotificationsActivity.class);
        } else {
            intent = new Intent(mActivity, MatchEventNotificationsActivity.class);
        }
        startActivity(intent);
        // Called right after startActivity so the new screen slides in from the right.
        mActivity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    private void showLogoutDialog() {
        // Logout happens only after the user confirms; "No" has no listener and just dismisses the
        // dialog. The dialog does not redraw this screen itself, which changes when a
        // "logout-successful" broadcast arrives or on the next onResume.
        new AlertDialog.Builder(mContext)
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LoginManager.getInstance(mContext).getAuthMethod().logout();
                        AnalyticsManager.getInstance(mContext).sendEvent("Account_Logout", null);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_notifications_button:
                openNotificationsScreen();
                break;
            case R.id.account_register_button:
                // The numbers are request codes passed through to the auth method's UI launchers.
                LoginManager.getInstance(mContext).getAuthMethod().showRegistrationUI(mActivity, 1089);
                break;
            case R.id.account_login_button:
                AnalyticsManager.getInstance(mContext).sendEvent("Account_Login", null);
                LoginManager.getInstance(mContext).getAuthMethod().showLoginUI(mActivity, 1099);
                // Disabling the login button ignores further taps until onResume enables it again.
                binding.accountLoginButton.setEnabled(false);
                break;
            case R.id.account_edit_profile:
                LoginManager.getInstance(mContext).getAuthMethod().showProfileUI(mActivity);
                break;
            case R.id.account_logout_button:
                showLogoutDialog();
                break;
            case R.id.account_fcm_button:
                copyFcmToClipboard();
                break;
            case R.id.account_rewards_button:
                RewardsManager.getInstance(mContext).getRewardsProvider().startRewardsActivity(mActivity, LAUNCH_REWARDS_ACTIVITY);
                break;
            case R.id.account_tutorial_button:
                // TUTORIAL_ONLY is passed as true in the extras bundle when the onboarding
                // activity is opened.
                Intent intent = new Intent(mActivity, OnboardingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("TUTORIAL_ONLY", true);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Guarded because the binding may not exist yet.
        if (binding != null) {
            binding.accountLoginButton.setEnabled(true);
        }
        // Re-reads the login state, so changes made on other screens, such as login or profile
        // flows, show up on return.
        toggleActiveScreenState();
        AnalyticsManager.getInstance(mContext).sendEvent("Account_Screen_Views", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering uses the context cached in onViewCreated and removes all three action
        // registrations.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Created with the fragment instance; an anonymous class, so it can call
     * toggleActiveScreenState directly.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All three registered actions trigger the same refresh; any other action falls
            // through the switch and is ignored.
            switch (intent.getAction()) {
                // Any change in login or entitlement state refreshes the screen
                case "login-successful":
                case "logout-successful":
                case "entitlements-successful":
                    Log.d(TAG, "mMessageReceiver - " + intent.getAction());
                    toggleActiveScreenState();
                    break;
            }
        }
    };

}
