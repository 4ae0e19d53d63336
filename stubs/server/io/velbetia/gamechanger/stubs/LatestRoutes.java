// The Latest screen's servers: the aggregated feed, the StreamAMG stream-play feed and its is-live
// checks, a team's news and match-day takeovers, from stubs/data/latest/ and
// stubs/data/content/.
package io.velbetia.gamechanger.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.Comparator;
import java.util.Map;

/**
 * The aggregated feed counts pages from 1, so page[number] 2 with page[size] 10 gives records 10
 * to 19. The stream-play feed drops fixtures whose endDate has passed and sorts the rest by
 * startDate compared as text. An entry is live only strictly between its fixture's start and end.
 * /api/news/ answers here only when postCategory is given.
 */
final class LatestRoutes {

    private static final String IS_LIVE = "/streamplay/islive/";

    private LatestRoutes() {
    }

    static JsonElement route(LocalServer server, String method, String path, Map<String, String> query, String body) {
        if (!method.equals("GET")) {
            return null;
        }
        if (path.startsWith(IS_LIVE)) {
            return isLive(server, path.substring(IS_LIVE.length()));
        }
        switch (path) {
            case "/aggregated/v2/aggregated-feed": {
                JsonObject reply = new JsonObject();
                reply.add("data", ContentRoutes.page(server.data("latest/aggregated_feed").getAsJsonArray(),
                        query.get("page[number]"), query.get("page[size]"), 1));
                return reply;
            }
            case "/streamplay/feed":
            case "/streamplay/feed/":
                return streamPlayFeed(server);
            case "/api/news/":
                return query.containsKey("postCategory") ? teamNews(server, query) : null;
            case "/api/match-day-takeover": {
                JsonArray found = ContentRoutes.where(server.data("latest/takeovers").getAsJsonArray(), "matchID", query.get("matchID"));
                return ContentRoutes.wrap(query.get("matchID") == null || found.size() == 0 ? null : found.get(0));
            }
            default:
                return null;
        }
    }

    /** The fixtures whose streams have not ended, by start time. */
    private static JsonObject streamPlayFeed(LocalServer server) {
        JsonArray fixtures = new JsonArray();
        server.data("latest/stream_play").getAsJsonArray().asList().stream()
                .filter(f -> Instant.parse(f.getAsJsonObject().get("endDate").getAsString()).isAfter(Instant.now()))
                .sorted(Comparator.comparing(f -> f.getAsJsonObject().get("startDate").getAsString()))
                .forEach(fixtures::add);
        JsonObject reply = new JsonObject();
        reply.add("fixtures", fixtures);
        return reply;
    }

    /** Whether the entry's fixture is on now; null (404) for an unknown entry. */
    private static JsonObject isLive(LocalServer server, String entryId) {
        for (JsonElement element : server.data("latest/stream_play").getAsJsonArray()) {
            JsonObject fixture = element.getAsJsonObject();
            for (JsonElement media : fixture.getAsJsonArray("mediaData")) {
                if (media.getAsJsonObject().get("entryId").getAsString().equals(entryId)) {
                    Instant now = Instant.now();
                    JsonObject reply = new JsonObject();
                    reply.addProperty("isLive", now.isAfter(Instant.parse(fixture.get("startDate").getAsString()))
                            && now.isBefore(Instant.parse(fixture.get("endDate").getAsString())));
                    return reply;
                }
            }
        }
        return null;
    }

    /** A news category's articles, a page of pageSize; the team pages count pages from 1 (0 reads as 1). */
    private static JsonObject teamNews(LocalServer server, Map<String, String> query) {
        JsonArray items = ContentRoutes.where(server.data("content/news").getAsJsonArray(), "category", query.get("postCategory"));
        String pageNumber = query.get("pageNumber") == null ? null : String.valueOf(Math.max(1, Integer.parseInt(query.get("pageNumber"))));
        return ContentRoutes.wrap(ContentRoutes.page(items, pageNumber, query.get("pageSize"), 1));
    }
}
