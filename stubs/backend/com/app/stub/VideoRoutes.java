/* Part of the stand-in for the app's own backend (see Backend.java): video detail, praise and favourites. */
package com.app.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Video detail (play count, praise, series, related, collect state), article praise and the user's favourites. */
class VideoRoutes {
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    private final JsonArray sets;
    /** uid -> collected article ids */
    private final Map<String, Set<String>> favorites = new LinkedHashMap<>();

    VideoRoutes(Backend backend) {
        JsonObject data = backend.data("video").getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            videos.put(e.getAsJsonObject().get("articleId").getAsString(), e.getAsJsonObject());
        }
        sets = data.getAsJsonArray("sets");
        backend.route("/news/videoDetail", this::detail);
        backend.route("/comment/praise", this::praise);
        backend.route("/my/addFavorite", req -> favorite(backend, req, true));
        backend.route("/my/delFavorites", req -> favorite(backend, req, false));
    }

    private synchronized Object detail(Backend.Request req) {
        JsonObject video = videos.get(req.param("articleId"));
        if (video == null) {
            throw new Backend.Fail("视频不存在或已删除");
        }
        video.addProperty("clickNum", String.valueOf(video.get("clickNum").getAsInt() + 1));
        JsonObject out = video.deepCopy();
        String id = video.get("articleId").getAsString();
        out.addProperty("commentNum", String.valueOf(NewsRoutes.comments(id).size()));
        Set<String> collected = favorites.get(req.param("uid"));
        out.addProperty("isCollect", collected != null && collected.contains(id));
        JsonArray related = new JsonArray();
        for (JsonElement set : sets) {
            JsonArray ids = set.getAsJsonObject().getAsJsonArray("videos");
            if (ids.contains(video.get("articleId"))) {
                JsonArray list = new JsonArray();
                for (JsonElement e : ids) {
                    list.add(entity(videos.get(e.getAsString())));
                }
                out.add("setVideo", list);
                out.add("setNotice", set.getAsJsonObject().get("setNotice"));
                out.add("updateNotice", set.getAsJsonObject().get("updateNotice"));
            }
        }
        for (JsonObject other : videos.values()) {
            if (other != video && other.get("cateId").equals(video.get("cateId"))) {
                related.add(entity(other));
            }
        }
        out.add("relatedVideo", related);
        return out;
    }

    /** A list row (NewsEntity). */
    private static JsonObject entity(JsonObject video) {
        JsonObject e = new JsonObject();
        e.add("articleId", video.get("articleId"));
        e.addProperty("articleType", "3");
        e.add("title", video.get("articleTitle"));
        e.add("thumb", video.get("plotImg"));
        e.add("duration", video.get("duration"));
        return e;
    }

    /** operateType 0 adds a praise, 1 removes one; the count never goes below 0. */
    private synchronized Object praise(Backend.Request req) {
        JsonObject video = videos.get(req.require("articleId", "文章不存在"));
        if (video == null) {
            throw new Backend.Fail("文章不存在");
        }
        int count = video.get("praiseNum").getAsInt() + ("1".equals(req.param("operateType")) ? -1 : 1);
        video.addProperty("praiseNum", String.valueOf(Math.max(0, count)));
        JsonObject out = new JsonObject();
        out.add("praiseNum", video.get("praiseNum"));
        return out;
    }

    private synchronized Object favorite(Backend backend, Backend.Request req, boolean add) {
        String uid = backend.user(req).get("uid").getAsString();
        String id = req.require("articleId", "文章不存在");
        Set<String> ids = favorites.computeIfAbsent(uid, k -> new HashSet<>());
        if (add) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
        return null;
    }
}
