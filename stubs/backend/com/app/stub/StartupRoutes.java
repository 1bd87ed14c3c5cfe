/* Part of the stand-in for the app's own backend (see Backend.java): start-up config, channels, version, banners and ad logs. */
package com.app.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

/** Start-up config, news channels, version check, banners, ad log and the splash image. */
class StartupRoutes {
    private final JsonObject data;
    /** ad serialId -> clicks */
    final Map<String, Integer> adClicks = new ConcurrentHashMap<>();

    StartupRoutes(Backend backend) {
        data = backend.data("startup").getAsJsonObject();
        backend.route("/sys/appStartUp", this::startUp);
        backend.route("/news/navList", req -> data.get("channels"));
        backend.route("/sys/versionInfo", this::versionInfo);
        backend.route("/sys/bannerList", this::banners);
        backend.route("/sys/adLog", req -> adClicks.merge(req.require("serialId", "缺少广告"), 1, Integer::sum));
        backend.rawRoute("/img/start.png", ex -> Backend.send(ex, 200, "image/png", png()));
    }

    /** The config, with the version of the current channel list. */
    private Object startUp(Backend.Request req) {
        JsonObject control = data.getAsJsonObject("control").deepCopy();
        control.add("appChannelData", data.get("channelVersion"));
        return control;
    }

    private Object versionInfo(Backend.Request req) {
        JsonObject info = data.getAsJsonObject("version").deepCopy();
        info.addProperty("isUpdate", compare(info.get("versionName").getAsString(), req.param("version")) > 0);
        return info;
    }

    private Object banners(Backend.Request req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banners")) {
            if (e.getAsJsonObject().get("position").getAsString().equals(req.param("position"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** Compares dotted version names part by part ("1.2.0" > "1.0"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = part(x, i) - part(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] png() throws java.io.IOException {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
