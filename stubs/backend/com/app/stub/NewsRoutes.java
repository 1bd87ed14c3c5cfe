/* Part of the stand-in for the app's own backend (see Backend.java): article detail and comments. */
package com.app.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** News detail (/news/newArcDetail) and every /comment/* path but praise: comment lists, publishing, reports. */
class NewsRoutes {
    static final int PAGE_SIZE = 10;
    /** articleId -> its comments, newest first (game ratings included: they carry "star"). */
    private static final Map<String, List<JsonObject>> COMMENTS = new ConcurrentHashMap<>();
    static final List<JsonObject> REPORTS = new CopyOnWriteArrayList<>();
    private final AtomicInteger commentSeq = new AtomicInteger();

    NewsRoutes(Backend backend) {
        JsonObject data = backend.data("news").getAsJsonObject();
        Map<String, JsonObject> articles = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("articles")) {
            articles.put(e.getAsJsonObject().get("articleId").getAsString(), e.getAsJsonObject());
        }
        COMMENTS.clear();
        REPORTS.clear();
        JsonObject seed = data.getAsJsonObject("comments");
        for (String id : seed.keySet()) {
            for (JsonElement e : seed.getAsJsonArray(id)) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("commentId", "c" + commentSeq.incrementAndGet());
                c.addProperty("articleId", id);
                comments(id).add(c);
            }
        }

        backend.route("/news/newArcDetail", req -> {
            JsonObject a = articles.get(req.param("articleId"));
            if (a == null) {
                throw new Backend.Fail("文章不存在或已被删除");
            }
            String id = str(a, "articleId");
            String type = str(a, "articleType");
            JsonObject out = new JsonObject();
            out.addProperty("articleId", id);
            out.addProperty("articleType", type);
            out.addProperty("articleContent", "<html><body><h2>" + str(a, "title") + "</h2>" + str(a, "body") + "</body></html>");
            out.addProperty("authorName", str(a, "authorName"));
            out.addProperty("authorHeadPic", "http://img.example/author/" + id + ".png");
            out.addProperty("commentNum", String.valueOf(comments(id).size()));
            out.addProperty("shareNum", str(a, "shareNum"));
            out.addProperty("isReward", a.has("isReward") && a.get("isReward").getAsBoolean());
            out.addProperty("readRewardTime", a.has("readRewardTime") ? str(a, "readRewardTime") : "30");
            out.addProperty("shareTitle", str(a, "title"));
            out.addProperty("shareUrl", "http://wapp.newsapp.example/share/detail?articleId=" + id);
            if ("1".equals(type)) {
                // related: up to 3 other type-1 articles
                JsonArray about = new JsonArray();
                for (JsonObject o : articles.values()) {
                    if (about.size() < 3 && "1".equals(str(o, "articleType")) && !id.equals(str(o, "articleId"))) {
                        JsonObject n = new JsonObject();
                        n.addProperty("articleId", str(o, "articleId"));
                        n.addProperty("articleType", "1");
                        n.addProperty("title", str(o, "title"));
                        about.add(n);
                    }
                }
                out.add("aboutList", about);
                out.add("adList", data.get("ads"));
                out.add("topAdInfo", data.get("topAd"));
            }
            return out;
        });

        Backend.Route list = req -> {
            List<JsonObject> all = comments(req.require("articleId", "缺少文章"));
            int from = (Math.max(1, req.intParam("page", 1)) - 1) * PAGE_SIZE;
            JsonArray page = new JsonArray();
            for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
                page.add(all.get(i));
            }
            return page;
        };
        backend.route("/comment/newCmtList", list);
        backend.route("/comment/commentList", list);

        backend.route("/comment/publishComment", req -> {
            JsonObject user = backend.user(req);
            String articleId = req.require("articleId", "评论失败, 请稍后再试");
            String content = req.param("content").trim();
            if (content.isEmpty()) {
                throw new Backend.Fail("评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("commentId", "c" + commentSeq.incrementAndGet());
            c.addProperty("articleId", articleId);
            c.addProperty("uid", str(user, "uid"));
            c.addProperty("nickName", str(user, "nickName"));
            c.addProperty("headPic", str(user, "headPic"));
            c.addProperty("content", content);
            c.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            if (!req.param("star").isEmpty()) {
                c.addProperty("star", req.param("star"));
            }
            comments(articleId).add(0, c);
            return c;
        });

        backend.route("/comment/report", req -> {
            JsonObject r = Backend.GSON.toJsonTree(req.params).getAsJsonObject();
            req.require("articleId", "举报失败, 请稍后再试");
            req.require("reason", "请选择举报原因");
            REPORTS.add(r);
            return null;
        });
    }

    /** The live comment list of an article, newest first. */
    static List<JsonObject> comments(String articleId) {
        return COMMENTS.computeIfAbsent(articleId, k -> new CopyOnWriteArrayList<>());
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
