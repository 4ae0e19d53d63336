/*
 * Shows the account screen, switching between a logged-in panel (name, avatar or crest, subscriber
 * badge, logout and edit-profile buttons) and a logged-out panel (login and register buttons)
 * based on the auth method held by LoginManager. onCreate captures the context and registers one
 * receiver for three local broadcasts. onCreateView inflates the layout, and onViewCreated looks
 * up the views before applying the state. The same state check runs again on every resume and on
 * every login, logout or entitlements broadcast. onDestroy unregisters the receiver.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.auth0.android.jwt.JWT;
import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;
import com.streamamg.paymentsdk.models.CurrentCustomerSession;

import de.hdodenhof.circleimageview.CircleImageView;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.auth.LoginManager;
import io.velbetia.gamechanger.helpers.AnalyticsManager;
import io.velbetia.gamechanger.versions.shared.activities.MatchEventNotificationsActivity;
import io.velbetia.gamechanger.versions.shared.activities.NotificationsActivity;

public class AccountFragment extends BaseFragment {

    private static final String TAG = "AccountFragment";

    /**
     * Kept from onCreateView because toggleDebugState and setLoggedOutScreenState look up their
     * buttons through this field rather than through a parameter.
     */
    private View view;
    private LinearLayout loggedInContainer;
    private LinearLayout loggedOutContainer;

    private AppCompatButton logoutButton;
    private AppCompatButton notificationsButton;
    private AppCompatButton loginButton;
    private AppCompatButton registerButton;
    private AppCompatButton fcmTokenButton;
    private AppCompatButton accountEditProfile;

    private AppCompatImageView accountCrest;
    private CircleImageView accountImage;
    private AppCompatTextView accountName;
    private AppCompatTextView accountSubscriber;

    /**
     * Set once in onCreate; mContext is reused for resources, LoginManager, analytics, dialogs and
     * the broadcast registration that onDestroy must undo with the same instance.
     */
    private Context mContext;
    private Activity mActivity;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_account, container, false);
        return view;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getContext();
        mActivity = getActivity();

        // Each call adds a separate filter for the same receiver object, so all three actions
        // reach mMessageReceiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, new IntentFilter("login-successful"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, new IntentFilter("logout-successful"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, new IntentFilter("entitlements-successful"));
    }

    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loggedInContainer = view.findViewById(R.id.account_logged_in_container);
        loggedOutContainer = view.findViewById(R.id.account_logged_out_container);

        accountCrest = view.findViewById(R.id.account_crest);
        accountImage = view.findViewById(R.id.account_image);
        accountName = view.findViewById(R.id.account_username);
        accountSubscriber = view.findViewById(R.id.account_subscriber);
        accountEditProfile = view.findViewById(R.id.account_edit_profile);
        logoutButton = view.findViewById(R.id.account_logout_button);

        // Must come after every findViewById above, since both screen states change the visibility
        // of those views.
        toggleActiveScreenState();

        // When the flag is false the button is hidden and never gets a listener.
        final boolean notificationsEnabled = mContext.getResources().getBoolean(R.bool.notification_controls_enabled);
        notificationsButton = view.findViewById(R.id.account_notifications_button);
        if (!notificationsEnabled) {
            notificationsButton.setVisibility(View.GONE);
        } else {
            notificationsButton.setOnClickListener(v -> {

                Log.d(TAG, "NOTIFICATIONS CLICKED");

                Intent mIntent;
                // The topics flag picks which settings activity opens; the slide animation is
                // applied right after startActivity so it covers that transition.
                if(mContext.getResources().getBoolean(R.bool.notification_topics_enabled)) {
                    mIntent = new Intent(getActivity(), NotificationsActivity.class);
                } else {
                    mIntent = new Intent(getActivity(), MatchEventNotificationsActivity.class);
                }
                startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            });
        }

        toggleDebugState();
    }

    // The FCM token button is always hidden, whatever the resource flag says.
    private void toggleDebugState() {
        mContext.getResources().getBoolean(R.bool.fcm_token_button_enabled);
        fcmTokenButton = view.findViewById(R.id.account_fcm_button);
        fcmTokenButton.setVisibility(View.GONE);
    }

    /**
     * Ignores the clicked View and hands off to copyFcmToClipboard.
     */
    private void onFcmButtonClick(View view) {
        copyFcmToClipboard();
    }

    private void copyFcmToClipboard() {
        // getToken is asynchronous, so the clipboard write and toast happen only in the completion
        // listener; on failure the warning is logged and nothing is copied or shown.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                        return;
                    }
                    // Get new FCM registration token
                    String token = task.getResult();
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("FCM Token", token));
                    Toast.makeText(mContext, "Copied To Clipboard", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Three outcomes: logged in with a validated token shows the logged-in state; logged out shows
     * the logged-out state; logged in but with a null token changes nothing, so the views keep
     * whatever visibility they had before.
     */
    private void toggleActiveScreenState() {
        Log.d(TAG, "toggleActiveScreenState");
        if(LoginManager.getInstance(mContext).getAuthMethod().isUserLoggedIn()) {
            Log.d(TAG, "isUserLoggedIn");
            JWT jwt = LoginManager.getInstance(mContext).getAuthMethod().getValidatedToken();
            CurrentCustomerSession customerSession = LoginManager.getInstance(mContext).getAuthMethod().getCurrentCustomerSession();
            if (jwt != null) {
                Log.d(TAG, "customerSession....");
                setLoggedInScreenState(jwt, customerSession);
            }
        } else {
            Log.d(TAG, "isUserLoggedIn....NO!");
            setLoggedOutScreenState();
        }
    }

    /**
     * Called only with a non-null jwt, so the name is always set here. The subscriber badge
     * follows the session: count 2 shows it, count 0 or a null count hides it, and a null session
     * leaves it as it was.
     */
    private void setLoggedInScreenState(JWT jwt, CurrentCustomerSession customerSession) {

        Log.d(TAG, "setLoggedInScreenState");

        loggedInContainer.setVisibility(View.VISIBLE);
        loggedOutContainer.setVisibility(View.GONE);
        logoutButton.setVisibility(View.VISIBLE);
        accountEditProfile.setVisibility(View.VISIBLE);

        if(jwt != null) {
            accountName.setText(LoginManager.getInstance(mContext).getAuthMethod().getUsername());
        }

        if(customerSession != null) {
            if(customerSession.customerSubscriptionCount != null) {
                if(customerSession.customerSubscriptionCount > 0) {
                    accountSubscriber.setVisibility(View.VISIBLE);
                } else {
                    accountSubscriber.setVisibility(View.GONE);
                }
            } else {
                accountSubscriber.setVisibility(View.GONE);
            }
        }

        // The token is fetched again instead of reusing the jwt argument; its "picture" claim
        // decides between the remote avatar and the default crest.
        JWT validateToken = LoginManager.getInstance(mContext).getAuthMethod().getValidatedToken();

        if (validateToken != null) {
            Log.d(TAG, "JWT!");

            // With a picture URL the crest is hidden and Glide loads the URL into the circular
            // image without a crossfade; with no claim value the crest shows and the image is
            // hidden.
            if(validateToken.getClaim("picture").asString() != null) {

                accountCrest.setVisibility(View.GONE);
                accountImage.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(validateToken.getClaim("picture").asString())
                        .dontAnimate()
                        .into(accountImage);
            } else {
                accountCrest.setVisibility(View.VISIBLE);
                accountImage.setVisibility(View.GONE);
            }
        } else {
            Log.d(TAG, "NO JWT!");
            accountCrest.setVisibility(View.VISIBLE);
            accountImage.setVisibility(View.GONE);
        }

        // Listeners are set again each time this state is applied, replacing the previous ones.
        // Logout runs only after "Yes" in the dialog and is followed by an analytics event. This
        // handler does not redraw the screen; that happens when toggleActiveScreenState runs again
        // from a broadcast or onResume.
        logoutButton.setOnClickListener(v -> {
            Log.d(TAG, "LOGOUT BUTTON");
            new AlertDialog.Builder(mContext)
                    .setTitle("Logout")
                    .setMessage("Are you sure you want to logout?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        LoginManager.getInstance(mContext).getAuthMethod().logout();
                        AnalyticsManager.getInstance(mContext).sendEvent("Account_Logout", null);
                    })
                    .setNegativeButton("No", null)
                    .show();
        });

        // Opens the auth method's profile editor for the hosting activity.
        accountEditProfile.setOnClickListener(v -> {
            LoginManager.getInstance(mContext).getAuthMethod().showProfileUI(getActivity());
        });
    }

    private void setLoggedOutScreenState() {
        loggedInContainer.setVisibility(View.GONE);
        loggedOutContainer.setVisibility(View.VISIBLE);
        logoutButton.setVisibility(View.GONE);
        accountEditProfile.setVisibility(View.GONE);

        // These buttons are looked up only here, so loginButton stays null until the logged-out
        // state has been shown once; onResume checks for that.
        loginButton = view.findViewById(R.id.account_login_button);
        registerButton = view.findViewById(R.id.account_register_button);

        loginButton.setOnClickListener(v -> {
            AnalyticsManager.getInstance(mContext).sendEvent("Account_Login", null);
            // Request codes 1099 (login) and 1089 (register) go to the auth method with the
            // activity. The login button is disabled after the tap so repeated taps cannot open
            // the login UI twice, and onResume enables it again.
            LoginManager.getInstance(mContext).getAuthMethod().showLoginUI(getActivity(), 1099);
            loginButton.setEnabled(false);
        });

        registerButton.setOnClickListener(v -> {
            LoginManager.getInstance(mContext).getAuthMethod().showRegistrationUI(getActivity(), 1089);
        });
    }

    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Re-enables login after returning from the login UI. The null check covers a resume
        // before any logged-out state was built.
        if(loginButton != null) {
            loginButton.setEnabled(true);
        }
        // Recomputes the screen on each resume and logs one screen-view analytics event per
        // resume.
        toggleActiveScreenState();
        AnalyticsManager.getInstance(mContext).sendEvent("Account_Screen_Views", null);
    }

    /**
     * All three registered actions are handled the same way, by recomputing the screen state; any
     * other action falls through the switch and does nothing.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            switch(intent.getAction()) {
                case "login-successful":
                case "entitlements-successful":
                case "logout-successful":
                    Log.d(TAG, "mMessageReceiver - " + intent.getAction());
                    toggleActiveScreenState();
                    break;
            }
        }
    };

    public void onDestroy() {
        super.onDestroy();
        // A single unregister call removes this receiver for all three filters registered in
        // onCreate.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }
}
