package io.velbetia.gamechanger.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.auth0.android.jwt.JWT;
import com.streamamg.paymentsdk.models.CurrentCustomerSession;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.videos2.Videos2Manager;
import io.velbetia.gamechanger.videos2.VideosProvider;
import io.velbetia.gamechanger.videos2.models.Videos2Data;
import io.velbetia.gamechanger.videos2.streamline.models.StreamlineContent;

import java.util.List;

/**
 * Signs the user in with the club's sign-in service and keeps the session's token. The user ID is
 * the token's "sub" claim.
 */
public class AuthMethod {

    private static final String PREFS = "gamechanger_auth";
    private static final String TOKEN = "id_token";

    private final Context context;
    private JWT token;

    /**
     * Subscriptions the payment service holds for the signed-in user: none until it grants them.
     */
    public int subscriptionCount = 0;

    /**
     * Whether the signed-in user may watch, or only listen to, live matches: set when the video
     * provider's entitlements for the user land (see setLiveEntitlements), cleared on logout.
     */
    public boolean userHasVideoEntitlements = false;
    public boolean userHasAudioEntitlements = false;

    public AuthMethod(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Restores the session stored by an earlier sign-in.
     */
    public void initialise() {
        String stored = prefs().getString(TOKEN, null);
        token = stored == null ? null : new JWT(stored);
    }

    public boolean isUserLoggedIn() {
        return getValidatedToken() != null;
    }

    /**
     * The session's token, or null when nobody is signed in or the token has expired.
     */
    public JWT getValidatedToken() {
        if (token != null && token.isExpired(0)) {
            token = null;
        }
        return token;
    }

    public String getUserID() {
        JWT jwt = getValidatedToken();
        return jwt == null ? null : jwt.getSubject();
    }

    /**
     * Paid membership comes from the entitlements service; nobody is a paid member until it says so.
     */
    public boolean isPaidMember() {
        return false;
    }

    /**
     * Whether the sign-in service lets a new user register (a brand setting).
     */
    public boolean hasRegistration() {
        return context.getResources().getBoolean(R.bool.sign_in_has_registration);
    }

    /**
     * The signed-in user's name (the token's "name" claim), or null.
     */
    public String getUsername() {
        JWT jwt = getValidatedToken();
        return jwt == null ? null : jwt.getClaim("name").asString();
    }

    /**
     * Opens the sign-in service's login screen; a sign-in there starts the session.
     */
    public void showLoginUI(FragmentActivity activity, int requestCode) {
        StandInSignIn.show(activity, context.getString(R.string.sign_in_url), false, requestCode, idToken -> signedIn(activity, idToken));
    }

    /**
     * Opens the sign-in service's registration screen; the new user is signed in.
     */
    public void showRegistrationUI(FragmentActivity activity, int requestCode) {
        StandInSignIn.show(activity, context.getString(R.string.sign_in_url), true, requestCode, idToken -> signedIn(activity, idToken));
    }

    /**
     * Opens the sign-in service's profile screen for the signed-in user.
     */
    public void showProfileUI(Activity activity) {
        StandInSignIn.showProfile(activity, getUsername());
    }

    /**
     * Ends the session, drops the video provider's entitlements and tells the screens
     * ("logout-successful").
     */
    public void logout() {
        prefs().edit().remove(TOKEN).apply();
        token = null;
        subscriptionCount = 0;
        userHasVideoEntitlements = false;
        userHasAudioEntitlements = false;
        Videos2Manager.getInstance(context).getVideosProvider().logout();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("logout-successful"));
    }

    /**
     * Keeps the session the sign-in service issued, tells the screens ("login-successful") and
     * fetches the user's entitlements.
     */
    private void signedIn(FragmentActivity activity, String idToken) {
        prefs().edit().putString(TOKEN, idToken).apply();
        token = new JWT(idToken);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("login-successful"));
        fetchEntitlements(activity);
    }

    /**
     * Fetches the signed-in user's entitlements from the video provider, then its live events to
     * set the live match entitlements from: at sign-in, and for a session restored at start.
     */
    public void fetchEntitlements(FragmentActivity activity) {
        VideosProvider provider = Videos2Manager.getInstance(context).getVideosProvider();
        provider.getCustomerEntitlements(activity,
                () -> provider.getLiveEvents(activity, (events, liveNow) -> setLiveEntitlements(provider, events)));
    }

    /**
     * The user may watch (or listen to) live matches when the provider lets them play a live video
     * (or audio) stream that needs more than the free and freemium levels.
     */
    private void setLiveEntitlements(VideosProvider provider, List<Videos2Data> events) {
        for (Videos2Data event : events) {
            StreamlineContent.Relationships relationships = event.getStreamlineVideoData().getRelationships();
            for (StreamlineContent stream : relationships == null ? List.<StreamlineContent>of() : relationships.getContent()) {
                Videos2Data live = new Videos2Data(stream, "STREAMLINE_LIVE");
                String level = provider.getEntitlementLevel(live);
                if (!level.equals("free") && !level.equals("freemium") && provider.checkUserEntitlement(live)) {
                    userHasVideoEntitlements |= "video".equals(stream.getAttributes().getMediaType());
                    userHasAudioEntitlements |= "audio".equals(stream.getAttributes().getMediaType());
                }
            }
        }
    }

    /**
     * The signed-in user's session with the payment service, or null when nobody is signed in. The
     * user holds no subscriptions or entitlements until that service grants them.
     */
    public CurrentCustomerSession getCurrentCustomerSession() {
        String userID = getUserID();
        if (userID == null) {
            return null;
        }
        CurrentCustomerSession session = new CurrentCustomerSession();
        session.customerId = userID;
        session.customerSubscriptionCount = subscriptionCount;
        return session;
    }
}
