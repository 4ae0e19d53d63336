// The news search the home-screen widgets call (R.string.news_api + "search"): the content news
// (stubs/data/content/news.json) as a search index, searched, sorted and paged as the Streamline
// search does.
package io.velbetia.gamechanger.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class NewsRoutes {

    private NewsRoutes() {
    }

    static JsonElement route(LocalServer server, String method, String path, Map<String, String> query, String body) {
        if (!method.equals("GET") || !path.equals("/news-api/search")) {
            return null;
        }
        JsonArray index = new JsonArray();
        for (JsonElement element : server.data("content/news").getAsJsonArray()) {
            JsonObject news = element.getAsJsonObject();
            // the index holds flags as 1 or 0
            news.addProperty("featured", news.has("featured") && news.get("featured").getAsBoolean() ? 1 : 0);
            JsonObject record = new JsonObject();
            record.add("id", news.get("postID"));
            record.add("attributes", news);
            index.add(record);
        }
        return StreamlineRoutes.search(index, query);
    }
}
