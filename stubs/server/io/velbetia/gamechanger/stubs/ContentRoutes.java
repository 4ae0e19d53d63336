// The club's content API, as the splash, teams, fixtures and news screens call it: records from
// stubs/data/content/, filtered, paged and wrapped the way the app parses them.
package io.velbetia.gamechanger.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ContentRoutes {

    private ContentRoutes() {
    }

    static JsonElement route(LocalServer server, String method, String path, Map<String, String> query, String body) {
        if (!method.equals("GET")) {
            return null;
        }
        switch (path) {
            case "/api/settings": {
                JsonObject settings = new JsonObject();
                settings.add("settings", server.data("content/settings"));
                return wrap(settings);
            }
            case "/api/globals":
                return wrap(server.data("content/globals"));
            case "/api/sponsors":
                return wrap(server.data("content/sponsors"));
            case "/api/promo-overlays":
                return wrap(server.data("content/promo_overlays"));
            case "/api/teams":
                return wrap(server.data("content/teams"));
            case "/api/filters":
                return filters(server);
            case "/api/squads/opta/basic/":
                return wrap(where(server.data("content/players").getAsJsonArray(), "teamID", query.get("teamID")));
            case "/api/fixtures/opta/":
                return wrap(fixtures(server, query.get("teamID"), query.get("seasonID")));
            case "/api/fixtures/featured":
                return featuredMatch(server);
            case "/api/news/categories":
                return wrap(server.data("content/news_categories"));
            case "/api/news/":
                return wrap(news(server, query));
            case "/geofences":
                return server.data("content/geofences");
            case "/rewards/page":
                return server.data("content/rewards_page");
            default:
                return null;
        }
    }

    static JsonObject wrap(JsonElement body) {
        JsonObject reply = new JsonObject();
        reply.add("body", body);
        return reply;
    }

    /** The records whose field equals the value; all of them when the value is null. */
    static JsonArray where(JsonArray records, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement record : records) {
            JsonElement v = record.getAsJsonObject().get(field);
            if (value == null || (v != null && !v.isJsonNull() && v.getAsString().equals(value))) {
                out.add(record);
            }
        }
        return out;
    }

    /** The filters are the teams, by id and name. */
    private static JsonObject filters(LocalServer server) {
        JsonArray teams = new JsonArray();
        for (JsonElement team : server.data("content/teams").getAsJsonArray()) {
            JsonObject filter = new JsonObject();
            filter.add("teamID", team.getAsJsonObject().get("teamID"));
            filter.add("teamName", team.getAsJsonObject().get("teamName"));
            teams.add(filter);
        }
        JsonObject reply = new JsonObject();
        reply.add("teams", teams);
        return reply;
    }

    /** A team's fixtures (home or away), in one season when it is given. */
    static JsonArray fixtures(LocalServer server, String teamID, String seasonID) {
        JsonArray out = new JsonArray();
        for (JsonElement element : where(server.data("content/fixtures").getAsJsonArray(), "seasonID", seasonID)) {
            JsonObject fixture = element.getAsJsonObject();
            if (teamID == null || teamID.equals(fixture.get("homeTeamID").getAsString())
                    || teamID.equals(fixture.get("awayTeamID").getAsString())) {
                out.add(fixture);
            }
        }
        return out;
    }

    /** The fixture marked featured, or the season-ended flags when there is none. */
    private static JsonObject featuredMatch(LocalServer server) {
        JsonArray featured = where(server.data("content/fixtures").getAsJsonArray(), "featured", "true");
        JsonObject reply = new JsonObject();
        if (featured.size() > 0) {
            reply.addProperty("seasonEnded", false);
            reply.add("body", featured.get(0));
        } else {
            reply.addProperty("seasonEnded", true);
            reply.addProperty("showSeasonSummary", true);
        }
        return reply;
    }

    /** News, newest first, featured or not when asked, one page of pageSize from pageNumber 0. */
    private static JsonArray news(LocalServer server, Map<String, String> query) {
        JsonArray items = where(server.data("content/news").getAsJsonArray(), "featured", query.get("featured"));
        return page(items, query.get("pageNumber"), query.get("pageSize"), 0);
    }

    /** One page of the records; firstPage is the number of the first page (0 or 1). */
    static JsonArray page(JsonArray records, String pageNumber, String pageSize, int firstPage) {
        if (pageSize == null) {
            return records;
        }
        int size = Integer.parseInt(pageSize);
        int from = (pageNumber == null ? 0 : Integer.parseInt(pageNumber) - firstPage) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, records.size()); i++) {
            out.add(records.get(i));
        }
        return out;
    }
}
