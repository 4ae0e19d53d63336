// The Teams and TV screens' content API: a player's profile, and the news search in its two forms
// (the search service's hits, and the news list's), from stubs/data/teams/ and stubs/data/content/.
package io.velbetia.gamechanger.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TeamsRoutes {

    private TeamsRoutes() {
    }

    static JsonElement route(LocalServer server, String method, String path, Map<String, String> query, String body) {
        if (!method.equals("GET")) {
            return null;
        }
        switch (path) {
            case "/api/players/opta/getsingle":
                return player(server, query.get("playerID"));
            case "/api/news/search":
            case "/api/news/search/":
                return newsSearch(server, query);
            case "/api/search": {
                JsonArray found = sorted(matching(server, query.get("q")), query.get("sort"));
                return ContentRoutes.wrap(ContentRoutes.page(found, query.get("page.number"), query.get("page.size"), 1));
            }
            default:
                return null;
        }
    }

    /** The player with that ID and their profile, or null (404). */
    private static JsonObject player(LocalServer server, String playerID) {
        JsonArray players = ContentRoutes.where(server.data("content/players").getAsJsonArray(), "playerID", playerID);
        if (playerID == null || players.isEmpty()) {
            return null;
        }
        JsonObject player = players.get(0).getAsJsonObject();
        for (JsonElement profile : ContentRoutes.where(server.data("teams/player_profiles").getAsJsonArray(), "playerID", playerID)) {
            player.add("playerProfileData", profile.getAsJsonObject().get("playerProfileData"));
        }
        return ContentRoutes.wrap(player);
    }

    /** The search service's form: the matches of query, newest first, size of them from start. */
    private static JsonObject newsSearch(LocalServer server, Map<String, String> query) {
        JsonArray found = sorted(matching(server, query.get("query")), "publishedDate:desc");
        int start = Integer.parseInt(query.getOrDefault("start", "0"));
        int size = Integer.parseInt(query.getOrDefault("size", "10"));
        JsonArray categories = server.data("content/news_categories").getAsJsonArray();
        JsonArray hit = new JsonArray();
        for (int i = start; i < Math.min(start + size, found.size()); i++) {
            JsonObject news = found.get(i).getAsJsonObject();
            JsonObject fields = new JsonObject();
            fields.add("title", list(news.get("postTitle")));
            fields.add("published_date", list(news.get("publishedDate")));
            fields.add("slug", list(news.get("postSlug")));
            JsonObject item = new JsonObject();
            item.add("fields", fields);
            item.add("imageData", news.get("imageData"));
            item.add("newsCategoryName", news.get("category"));
            for (JsonElement category : ContentRoutes.where(categories, "name", news.get("category").getAsString())) {
                item.add("newsCategoryID", category.getAsJsonObject().get("categoryID"));
            }
            hit.add(item);
        }
        JsonObject hits = new JsonObject();
        hits.addProperty("found", found.size());
        hits.add("hit", hit);
        JsonObject reply = new JsonObject();
        reply.add("hits", hits);
        return reply;
    }

    private static JsonArray list(JsonElement value) {
        JsonArray list = new JsonArray();
        list.add(value);
        return list;
    }

    /** The news whose title or text holds every word of the text. */
    private static JsonArray matching(LocalServer server, String text) {
        JsonArray out = new JsonArray();
        for (JsonElement element : server.data("content/news").getAsJsonArray()) {
            JsonObject news = element.getAsJsonObject();
            String searched = news.toString().toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : (text == null ? "" : text).toLowerCase(Locale.ROOT).split("\\s+")) {
                all &= searched.contains(word);
            }
            if (all) {
                out.add(news);
            }
        }
        return out;
    }

    /** The records by the sort's field ("field:desc" or "field:asc"); as they are without one. */
    private static JsonArray sorted(JsonArray records, String sort) {
        if (sort == null) {
            return records;
        }
        String[] by = sort.split(":");
        List<JsonElement> list = new ArrayList<>();
        records.forEach(list::add);
        Comparator<JsonElement> order = Comparator.comparing(r -> r.getAsJsonObject().has(by[0]) ? r.getAsJsonObject().get(by[0]).getAsString() : "");
        list.sort(by.length > 1 && by[1].equals("desc") ? order.reversed() : order);
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }
}
