/* Part of the stand-in for the app's own backend (see Backend.java): game center, ranking, game detail and grade scale. */
package com.app.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Game center, rankings, game detail and grade scale over data/game.json. A game's score counts its
 * seeded ratings (per star, 5 to 1) and the stars posted with its comments (NewsRoutes' store).
 */
class GameRoutes {
    private static final String HOST = "http://service.example";
    private final JsonObject data;
    private final List<JsonObject> games = new ArrayList<>();

    GameRoutes(Backend backend) {
        data = backend.data("game").getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("games")) {
            games.add(e.getAsJsonObject());
        }
        int size = data.get("pageSize").getAsInt();
        backend.route("/game/gameCenter", req -> {
            int page = req.intParam("page", 1);
            JsonObject out = new JsonObject();
            out.add("gameList", page(games, page, size));
            if (page == 1) {
                out.add("rankList", page(ranked(), 1, 3));
                out.add("rankListPosition", data.get("rankListPosition"));
            }
            return out;
        });
        backend.route("/game/rankList", req -> {
            if (!"1".equals(req.param("type"))) {
                throw new Backend.Fail("没有这个榜单");
            }
            return page(ranked(), req.intParam("page", 1), size);
        });
        backend.route("/news/gameDetail", req -> {
            JsonObject game = game(req);
            JsonObject out = summary(game);
            for (Map.Entry<String, JsonElement> e : grade(game, req).entrySet()) {
                out.add(e.getKey(), e.getValue());
            }
            String id = game.get("articleId").getAsString();
            out.add("content", game.get("content"));
            out.addProperty("shareUrl", HOST + "/share/game?id=" + id);
            out.addProperty("plotImg", HOST + "/img/plot" + id + ".jpg");
            if (game.has("video")) {
                out.addProperty("videoCurl", HOST + "/video/game" + id + ".mp4");
            }
            JsonArray strategy = new JsonArray();
            for (JsonElement s : data.getAsJsonArray("strategies")) {
                if (game.getAsJsonArray("strategy").contains(s.getAsJsonObject().get("articleId"))) {
                    strategy.add(s);
                }
            }
            out.add("strategyList", strategy);
            JsonArray related = new JsonArray();
            for (JsonObject g : games) {
                if (game.getAsJsonArray("related").contains(g.get("articleId"))) {
                    related.add(summary(g));
                }
            }
            out.add("relatedGame", related);
            return out;
        });
        backend.route("/game/gradeScale", req -> grade(game(req), req));
    }

    private JsonObject game(Backend.Request req) {
        for (JsonObject g : games) {
            if (g.get("articleId").getAsString().equals(req.param("articleId"))) {
                return g;
            }
        }
        throw new Backend.Fail("游戏不存在");
    }

    /** score, gradeNum, gradeScale (percent of 5 .. 1 stars) and the asking user's latest star */
    private JsonObject grade(JsonObject game, Backend.Request req) {
        int[] counts = new int[5];
        for (int i = 0; i < 5; i++) {
            counts[i] = game.getAsJsonArray("ratings").get(i).getAsInt();
        }
        String latest = "0";
        for (JsonObject c : NewsRoutes.comments(game.get("articleId").getAsString())) {
            int star = Integer.parseInt(c.get("star").getAsString());
            if (star >= 1 && star <= 5) {
                counts[5 - star]++;
                // comments come newest first: the first one of this user is the latest
                if ("0".equals(latest) && !req.param("uid").isEmpty() && req.param("uid").equals(c.get("uid").getAsString())) {
                    latest = String.valueOf(star);
                }
            }
        }
        int total = 0;
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            total += counts[i];
            sum += counts[i] * (5 - i);
        }
        JsonObject out = new JsonObject();
        JsonArray scale = new JsonArray();
        for (int count : counts) {
            scale.add(String.valueOf(total == 0 ? 0 : Math.round(count * 100f / total)));
        }
        out.addProperty("score", total == 0 ? "0.0" : String.format("%.1f", sum / (float) total));
        out.addProperty("gradeNum", String.valueOf(total));
        out.add("gradeScale", scale);
        out.addProperty("latestStar", latest);
        return out;
    }

    /** games by downloads, most first */
    private List<JsonObject> ranked() {
        List<JsonObject> list = new ArrayList<>(games);
        list.sort((a, b) -> Integer.compare(b.get("downloads").getAsInt(), a.get("downloads").getAsInt()));
        return list;
    }

    private JsonArray page(List<JsonObject> list, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < list.size() && i < page * size; i++) {
            out.add(summary(list.get(i)));
        }
        return out;
    }

    private JsonObject summary(JsonObject game) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"articleId", "articleTitle", "slogan", "appSize", "packageName"}) {
            out.add(key, game.get(key));
        }
        String id = game.get("articleId").getAsString();
        out.addProperty("appIcon", HOST + "/img/game" + id + ".png");
        out.addProperty("appUrl", HOST + "/download/game.apk?id=" + id);
        return out;
    }
}
