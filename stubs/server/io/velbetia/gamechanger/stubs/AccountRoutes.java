// The shop, ticketing and ticketing-session endpoints the account area's screens call: the shop's
// categories and the ticketing tiles from stubs/data/account/, and a signed-in user's ticketing
// session by user id.
package io.velbetia.gamechanger.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class AccountRoutes {

    private static final String TOKEN = "/ticketing/token/";

    private AccountRoutes() {
    }

    static JsonElement route(LocalServer server, String method, String path, Map<String, String> query, String body) {
        if (!method.equals("GET")) {
            return null;
        }
        if (path.equals("/api/shop")) {
            return ContentRoutes.wrap(server.data("account/shop"));
        }
        if (path.equals("/api/ticketing")) {
            return ContentRoutes.wrap(server.data("account/ticketing"));
        }
        if (path.startsWith(TOKEN)) {
            return ticketingSession(server, path.substring(TOKEN.length()));
        }
        return null;
    }

    /** The ticketing service's sign-in url for a known user, to which the app adds "&returnurl="; null for others. */
    private static JsonObject ticketingSession(LocalServer server, String userID) {
        if (ContentRoutes.where(server.data("auth/users").getAsJsonArray(), "id", userID).isEmpty()) {
            return null;
        }
        JsonObject session = new JsonObject();
        session.addProperty("returnurl", "http://127.0.0.1:" + LocalServer.PORT + "/ticketing/sso?user=" + userID);
        return session;
    }
}
