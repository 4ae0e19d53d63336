package io.velbetia.gamechanger.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.auth0.android.jwt.JWT;

/**
 * Signs the user in with the club's sign-in service and keeps the session's token. The user ID is
 * the token's "sub" claim.
 */
public class AuthMethod {

    private static final String PREFS = "gamechanger_auth";
    private static final String TOKEN = "id_token";

    private final Context context;
    private JWT token;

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
     * The signed-in user's session with the sign-in service, or null when nobody is signed in.
     */
    public CustomerSession getCurrentCustomerSession() {
        String userID = getUserID();
        return userID == null ? null : new CustomerSession(userID);
    }

    public static class CustomerSession {

        private final String customerId;

        CustomerSession(String customerId) {
            this.customerId = customerId;
        }

        public String getCustomerId() {
            return customerId;
        }
    }
}
