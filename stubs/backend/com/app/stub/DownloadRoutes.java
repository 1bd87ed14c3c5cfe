/* Part of the stand-in for the app's own backend (see Backend.java): the game file download. */
package com.app.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/** Game downloads: /download/game.apk serves data/game.apk, honouring "Range: bytes=N-" (206 + Content-Range). */
class DownloadRoutes {

    DownloadRoutes(Backend backend) {
        backend.rawRoute("/download/game.apk", ex -> serve(ex, backend.dataFile("game.apk")));
    }

    static void serve(HttpExchange ex, File file) throws IOException {
        byte[] all = Files.readAllBytes(file.toPath());
        String type = "application/vnd.android.package-archive";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            Backend.send(ex, 200, type, all);
            return;
        }
        String spec = range.substring(6);
        int from = Integer.parseInt(spec.substring(0, spec.indexOf('-')));
        if (from >= all.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
            Backend.send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
        Backend.send(ex, 206, type, Arrays.copyOfRange(all, from, all.length));
    }
}
