// The club's content API for the match centre, fixtures and tables screens: seasons, one fixture
// with its match-centre data (events, line-ups, stats, commentary, officials), league tables and
// news articles by slug, from stubs/data/match/ and stubs/data/content/.
package io.velbetia.gamechanger.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MatchRoutes {

    private MatchRoutes() {
    }

    static JsonElement route(LocalServer server, String method, String path, Map<String, String> query, String body) {
        if (!method.equals("GET")) {
            return null;
        }
        switch (path) {
            case "/api/fixtures/opta/filters/":
                return ContentRoutes.wrap(seasons(server));
            case "/api/fixtures/opta/getsingle": {
                JsonObject fixture = fixture(server, query.get("matchID"), query.get("seasonID"), query.get("teamID"));
                return fixture == null ? null : ContentRoutes.wrap(fixture);
            }
            case "/api/tables/league": {
                JsonArray tables = ContentRoutes.where(server.data("match/tables").getAsJsonArray(), "teamID", query.get("teamID"));
                return query.get("teamID") == null || tables.isEmpty() ? null : ContentRoutes.wrap(tables.get(0));
            }
            case "/api/news/slug": {
                JsonArray news = newsBySlug(server, query.get("postSlug"));
                return news.isEmpty() ? null : ContentRoutes.wrap(news);
            }
            default:
                return null;
        }
    }

    /** The seasons, newest first. */
    private static JsonArray seasons(LocalServer server) {
        List<JsonElement> seasons = new ArrayList<>(server.data("match/seasons").getAsJsonArray().asList());
        seasons.sort(Comparator.comparing((JsonElement s) -> s.getAsJsonObject().get("seasonID").getAsString()).reversed());
        JsonArray out = new JsonArray();
        seasons.forEach(out::add);
        return out;
    }

    /**
     * The fixture with that match ID (in that season and involving that team, when they are
     * given), with its match-centre data merged in: top-level fields as they are, each side's
     * fields into that side's teamData. Null when there is none.
     */
    private static JsonObject fixture(LocalServer server, String matchID, String seasonID, String teamID) {
        JsonArray found = ContentRoutes.where(ContentRoutes.fixtures(server, teamID, seasonID), "matchID", matchID);
        if (matchID == null || found.isEmpty()) {
            return null;
        }
        JsonObject fixture = found.get(0).getAsJsonObject();
        for (JsonElement element : ContentRoutes.where(server.data("match/centre").getAsJsonArray(), "matchID", matchID)) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                if (!field.getKey().equals("teamData")) {
                    fixture.add(field.getKey(), field.getValue());
                    continue;
                }
                JsonArray sides = fixture.getAsJsonArray("teamData");
                JsonArray extras = field.getValue().getAsJsonArray();
                for (int i = 0; i < Math.min(sides.size(), extras.size()); i++) {
                    JsonObject side = sides.get(i).getAsJsonObject();
                    extras.get(i).getAsJsonObject().entrySet().forEach(e -> side.add(e.getKey(), e.getValue()));
                }
            }
        }
        return fixture;
    }

    /** The articles whose slug is the last segment of the slug or path asked for. */
    private static JsonArray newsBySlug(LocalServer server, String postSlug) {
        if (postSlug == null) {
            return new JsonArray();
        }
        String[] segments = postSlug.split("/");
        String slug = segments.length == 0 ? "" : segments[segments.length - 1];
        return ContentRoutes.where(server.data("content/news").getAsJsonArray(), "postSlug", slug);
    }
}
