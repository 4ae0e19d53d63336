// The sign-in service's endpoints: a user of stubs/data/auth/users.json signs in with their password
// and gets an ID token (a JWT signed HS256 with the claims sub, name, picture, exp); registration adds
// a user for the server's run. An unknown user or a wrong password is refused.
package io.velbetia.gamechanger.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Handles only POST to /auth/login and /auth/register and returns null for anything else. A
 * refusal is thrown as IllegalArgumentException rather than returned. Registered users live in a
 * static list that is searched before the data file, and they get ids from user-2001 upward. Each
 * token expires an hour after it is issued.
 */
final class AuthRoutes {

    private static final byte[] SECRET = "local-sign-in-secret".getBytes(StandardCharsets.UTF_8);
    private static final List<JsonObject> registered = new CopyOnWriteArrayList<>();

    private AuthRoutes() {
    }

    static JsonElement routes(LocalServer server, String method, String path, Map<String, String> query, String body) {
        if (!method.equals("POST") || !(path.equals("/auth/login") || path.equals("/auth/register"))) {
            return null;
        }
        JsonObject form = JsonParser.parseString(body).getAsJsonObject();
        String username = form.get("username").getAsString();
        String password = form.get("password").getAsString();
        JsonObject user = find(server, username);
        if (path.equals("/auth/register")) {
            if (user != null || username.isEmpty() || password.isEmpty()) {
                throw new IllegalArgumentException("cannot register " + username);
            }
            user = new JsonObject();
            user.addProperty("id", "user-" + (2001 + registered.size()));
            user.addProperty("username", username);
            user.addProperty("password", password);
            user.addProperty("name", username);
            user.addProperty("picture", "");
            registered.add(user);
        } else if (user == null || !user.get("password").getAsString().equals(password)) {
            throw new IllegalArgumentException("unknown user or wrong password");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id_token", token(user));
        return reply;
    }

    private static JsonObject find(LocalServer server, String username) {
        List<JsonElement> users = new ArrayList<>(registered);
        server.data("auth/users").getAsJsonArray().forEach(users::add);
        for (JsonElement user : users) {
            if (user.getAsJsonObject().get("username").getAsString().equals(username)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static String token(JsonObject user) {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", user.get("id").getAsString());
        claims.addProperty("name", user.get("name").getAsString());
        claims.addProperty("picture", user.get("picture").getAsString());
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String unsigned = base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            return unsigned + "." + base64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
