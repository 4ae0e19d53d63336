// The local server's video endpoints: the videos config, the memberships and the Streamline API (categories,
// videos, search, advert slots, calendar events, user entitlements and session checks), from the
// records in stubs/data/streamline/.
package io.velbetia.gamechanger.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StreamlineRoutes {

    /** Entitlements granted per user ID; nobody holds any until a test grants them. */
    public static final Map<String, List<String>> GRANTED = new ConcurrentHashMap<>();

    private static final String API = "/streamline/";
    private static final Pattern RANGE = Pattern.compile("([\\w.]+):?(>=|<=)(\\d+)");

    private StreamlineRoutes() {
    }

    static JsonElement route(LocalServer server, String method, String path, Map<String, String> query, String body) {
        if (path.equals("/videos2/config")) {
            return server.data("streamline/config");
        }
        if (path.equals("/videos2/memberships")) {
            return wrap(server.data("streamline/memberships"));
        }
        if (!path.startsWith(API)) {
            return null;
        }
        String[] parts = path.substring(API.length()).split("/");
        switch (parts[0]) {
            case "categories":
                return wrap(server.data("streamline/categories"));
            case "adverts":
                return wrap(server.data("streamline/ad_slots"));
            case "calendar":
                return wrap(sorted(server.data("streamline/calendar").getAsJsonArray(), "startAt:asc"));
            case "videos":
                return parts.length == 2 ? find(server.data("streamline/videos").getAsJsonArray(), parts[1]) : null;
            case "search":
                return search(server.data("streamline/videos").getAsJsonArray(), query);
            case "users":
                return parts.length == 3 ? userEntitlements(parts[1]) : null;
            case "session":
                return method.equals("POST") ? sessionCheck(server, JsonParser.parseString(body).getAsJsonObject()) : null;
            default:
                return null;
        }
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    private static JsonObject find(JsonArray records, String id) {
        for (JsonElement record : records) {
            if (record.getAsJsonObject().get("id").getAsString().equals(id)) {
                return wrap(record);
            }
        }
        return null;
    }

    /** Matches q (clauses joined by AND, alternatives by OR), sorts, and returns page.number of page.size. */
    static JsonObject search(JsonArray videos, Map<String, String> query) {
        String q = query.getOrDefault("q", "").replace("(", "").replace(")", "");
        List<JsonElement> hits = new ArrayList<>();
        for (JsonElement video : videos) {
            JsonObject attributes = video.getAsJsonObject().getAsJsonObject("attributes");
            boolean all = true;
            for (String clause : q.isEmpty() ? new String[0] : q.split(" AND ")) {
                boolean any = false;
                for (String term : clause.split(" OR ")) {
                    any |= matches(attributes, term.trim());
                }
                all &= any;
            }
            if (all) {
                hits.add(video);
            }
        }
        JsonArray ordered = query.containsKey("sort") ? sorted(toArray(hits), query.get("sort")) : toArray(hits);
        int size = Integer.parseInt(query.getOrDefault("page.size", "10"));
        int from = (Integer.parseInt(query.getOrDefault("page.number", "1")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + size, ordered.size()); i++) {
            page.add(ordered.get(i));
        }
        JsonObject reply = wrap(page);
        JsonObject meta = new JsonObject();
        meta.addProperty("totalCount", ordered.size());
        reply.add("meta", meta);
        return reply;
    }

    /** One term: "_exists_:path", "path>=n" / "path<=n", "path:value", "path:\"exact\"", or a bare word in title or description. */
    static boolean matches(JsonObject attributes, String term) {
        Matcher range = RANGE.matcher(term);
        if (range.matches()) {
            JsonElement value = at(attributes, range.group(1));
            if (value == null) {
                return false;
            }
            long n = value.getAsLong(), bound = Long.parseLong(range.group(3));
            return range.group(2).equals(">=") ? n >= bound : n <= bound;
        }
        int colon = term.indexOf(':');
        if (colon < 0) {
            return contains(at(attributes, "title"), term, false) || contains(at(attributes, "description"), term, false);
        }
        String field = term.substring(0, colon);
        String value = term.substring(colon + 1);
        if (field.equals("_exists_")) {
            return at(attributes, value) != null;
        }
        boolean exact = value.startsWith("\"");
        return contains(at(attributes, field), value.replace("\"", ""), exact);
    }

    private static boolean contains(JsonElement element, String value, boolean exact) {
        if (element == null) {
            return false;
        }
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (contains(item, value, exact)) {
                    return true;
                }
            }
            return false;
        }
        String text = element.getAsString().toLowerCase();
        return exact ? text.equals(value.toLowerCase()) : text.contains(value.toLowerCase());
    }

    /** The value at a dotted path, or null. */
    private static JsonElement at(JsonObject object, String path) {
        JsonElement current = object;
        for (String key : path.split("\\.")) {
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = current.getAsJsonObject().get(key);
        }
        return current == null || current.isJsonNull() ? null : current;
    }

    /** Records ordered by the attribute that "path:asc" or "path:desc" names. */
    private static JsonArray sorted(JsonArray records, String sort) {
        String[] parts = sort.split(":");
        Comparator<JsonElement> order = Comparator.comparing(r -> Objects.toString(at(r.getAsJsonObject().getAsJsonObject("attributes"), parts[0]), ""));
        List<JsonElement> list = new ArrayList<>();
        records.forEach(list::add);
        list.sort(parts.length > 1 && parts[1].equals("desc") ? order.reversed() : order);
        return toArray(list);
    }

    private static JsonArray toArray(List<JsonElement> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static JsonObject userEntitlements(String userID) {
        JsonObject attributes = new JsonObject();
        JsonArray entitlements = new JsonArray();
        GRANTED.getOrDefault(userID, List.of()).forEach(entitlements::add);
        attributes.add("entitlements", entitlements);
        attributes.addProperty("bypassStreamlineSessionChecks", 0);
        JsonObject data = new JsonObject();
        data.addProperty("type", "user-entitlements");
        data.add("attributes", attributes);
        return wrap(data);
    }

    /**
     * Grants a token for content that is free, freemium to a signed-in user, or that needs an
     * entitlement the user was granted; else a 403 error document.
     */
    private static JsonObject sessionCheck(LocalServer server, JsonObject body) {
        JsonObject request = body.getAsJsonObject("data").getAsJsonObject("attributes");
        String videoID = request.get("videoID").getAsString();
        String userID = request.has("userID") ? request.get("userID").getAsString() : null;
        JsonObject content = content(server, videoID);
        if (content == null) {
            return error("404", "Content not found");
        }
        JsonElement needed = at(content.getAsJsonObject("attributes"), "entitlements");
        List<String> held = userID == null ? List.of() : GRANTED.getOrDefault(userID, List.of());
        boolean granted = needed == null;
        for (JsonElement entitlement : needed == null ? new JsonArray() : needed.getAsJsonArray()) {
            String name = entitlement.getAsString();
            granted |= name.equals("free") || (name.equals("freemium") && userID != null) || held.contains(name);
        }
        if (!granted) {
            return error("403", "No entitlement for this content");
        }
        JsonObject attributes = new JsonObject();
        attributes.addProperty("token", UUID.randomUUID().toString());
        attributes.addProperty("session", UUID.randomUUID().toString());
        JsonObject data = new JsonObject();
        data.addProperty("type", "streamline-session-check");
        data.add("attributes", attributes);
        return wrap(data);
    }

    /** A video, or a calendar event's stream, by ID. */
    private static JsonObject content(LocalServer server, String id) {
        JsonObject video = find(server.data("streamline/videos").getAsJsonArray(), id);
        if (video != null) {
            return video.getAsJsonObject("data");
        }
        for (JsonElement event : server.data("streamline/calendar").getAsJsonArray()) {
            JsonElement streams = at(event.getAsJsonObject(), "relationships.content");
            JsonObject stream = streams == null ? null : find(streams.getAsJsonArray(), id);
            if (stream != null) {
                return stream.getAsJsonObject("data");
            }
        }
        return null;
    }

    static JsonObject error(String status, String detail) {
        JsonObject error = new JsonObject();
        error.addProperty("status", status);
        error.addProperty("detail", detail);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject reply = new JsonObject();
        reply.add("errors", errors);
        return reply;
    }
}
