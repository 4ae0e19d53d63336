// The local server's StreamAMG endpoints: the video sections (the categories, or one section's
// videos), the video search, and the customer's session with its entitlements and playback session
// keys, from the records in stubs/data/videos/. A customer holds the entitlements that
// StreamlineRoutes.GRANTED gives their user ID, none until a test grants them.
package io.velbetia.gamechanger.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class VideosRoutes {

    private VideosRoutes() {
    }

    static JsonElement route(LocalServer server, String method, String path, Map<String, String> query, String body) {
        if (!method.equals("GET")) {
            return null;
        }
        switch (path) {
            case "/api/videos/sections":
                return sections(server, query);
            case "/amg/search":
                return search(server, query);
            case "/amg/entitlements":
                return entitlements(query);
            case "/amg/ksession":
                return kSession(server, query);
            default:
                return null;
        }
    }

    /** All the sections, or the one that section names with a page (pageIndex from 0) of its videos. */
    private static JsonObject sections(LocalServer server, Map<String, String> query) {
        JsonObject feed = server.data("videos/sections").getAsJsonObject();
        if (query.containsKey("section")) {
            JsonArray found = new JsonArray();
            for (JsonElement element : feed.getAsJsonArray("sections")) {
                JsonObject section = element.getAsJsonObject();
                if (section.get("id").getAsString().equals(query.get("section"))) {
                    section.add("itemData", ContentRoutes.page(section.getAsJsonArray("itemData"), query.get("pageIndex"), query.get("pageSize"), 0));
                    found.add(section);
                }
            }
            feed.add("sections", found);
        }
        return feed;
    }

    private static JsonArray videos(LocalServer server) {
        JsonArray videos = new JsonArray();
        server.data("videos/sections").getAsJsonObject().getAsJsonArray("sections")
                .forEach(section -> videos.addAll(section.getAsJsonObject().getAsJsonArray("itemData")));
        return videos;
    }

    /**
     * The videos that match query (clauses joined by AND: "path:word", fuzzy "path:word~1",
     * "path:>=n", "path:<=n", "_exists_:path"), a page of them.
     */
    private static JsonObject search(LocalServer server, Map<String, String> query) {
        String q = query.getOrDefault("query", "").replace("(", "").replace(")", "");
        JsonArray hits = new JsonArray();
        for (JsonElement video : videos(server)) {
            boolean all = true;
            for (String term : q.isEmpty() ? new String[0] : q.split(" AND ")) {
                all &= StreamlineRoutes.matches(video.getAsJsonObject(), term.trim().replace("~1", ""));
            }
            if (all) {
                hits.add(video);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("itemData", ContentRoutes.page(hits, query.get("pageIndex"), query.get("pageSize"), 0));
        return reply;
    }

    /** The user ID (the "sub" claim) of the customer's token, or null. */
    private static String user(String token) {
        try {
            String claims = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
            return JsonParser.parseString(claims).getAsJsonObject().get("sub").getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The customer's session: their ID and the entitlements granted them, comma-separated. */
    private static JsonObject entitlements(Map<String, String> query) {
        String user = user(query.get("apijwttoken"));
        if (user == null) {
            return StreamlineRoutes.error("401", "Not signed in");
        }
        List<String> granted = StreamlineRoutes.GRANTED.getOrDefault(user, List.of());
        JsonObject session = new JsonObject();
        session.addProperty("customerId", user);
        session.addProperty("customerEntitlements", String.join(",", granted));
        session.addProperty("customerSubscriptionCount", granted.size());
        JsonObject reply = new JsonObject();
        reply.add("CurrentCustomerSession", session);
        return reply;
    }

    /**
     * A session key for the entry (status -1) when it is free ("?"), for any customer ("*" or no
     * entitlements, and a live stream's entry), or needs an entitlement the customer holds; else
     * status 1 and no key.
     */
    private static JsonObject kSession(LocalServer server, Map<String, String> query) {
        String user = user(query.get("apijwttoken"));
        String entry = query.get("entryid");
        JsonArray needed = new JsonArray();
        for (JsonElement video : videos(server)) {
            JsonObject record = video.getAsJsonObject();
            if (record.getAsJsonObject("mediaData").get("entryId").getAsString().equals(entry)) {
                needed = record.getAsJsonObject("metaData").getAsJsonArray("sysEntryEntitlements");
            }
        }
        List<String> held = user == null ? List.of() : StreamlineRoutes.GRANTED.getOrDefault(user, List.of());
        boolean granted = user != null && needed.isEmpty();
        for (JsonElement entitlement : needed) {
            String name = entitlement.getAsString();
            granted |= name.equals("?") || (user != null && (name.equals("*") || held.contains(name)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", granted ? -1 : 1);
        if (granted) {
            JsonObject session = new JsonObject();
            session.addProperty("customerId", user);
            reply.add("currentCustomerSession", session);
            reply.addProperty("kSession", UUID.randomUUID().toString());
        }
        return reply;
    }
}
