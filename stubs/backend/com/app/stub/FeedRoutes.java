/* Part of the stand-in for the app's own backend (see Backend.java): news and video lists. */
package com.app.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The news list of a channel and the video list of a category, paged (page from 1, pageSize default 10). */
class FeedRoutes {
    private final JsonObject data;

    FeedRoutes(Backend backend) {
        data = backend.data("feed").getAsJsonObject();
        backend.route("/news/newsList", req -> page(req, "news", "ch", req.param("channelId"), data.get("recommend").getAsString()));
        backend.route("/video/videoList", req -> page(req, "videos", "cateId", req.param("cateId"), data.get("videoTab").getAsString()));
    }

    /** The items whose field equals value (all of them for "" or the all-value), one page of them. */
    private JsonArray page(Backend.Request req, String list, String field, String value, String all) {
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pageSize", 10));
        JsonArray matched = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject item = e.getAsJsonObject();
            if (value.isEmpty() || value.equals(all) || (item.has(field) && item.get(field).getAsString().equals(value))) {
                matched.add(item);
            }
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matched.size(), page * size); i++) {
            out.add(matched.get(i));
        }
        return out;
    }
}
