/*
 * Stand-in for the app's own backend, which is not to be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers every path the app calls, with real logic over the data files
 * in stubs/backend/data. The app reaches it through the JVM's proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N); the hosts in the app stay as they are, and a
 * route is chosen by the request's path alone. https:// requests come as CONNECT tunnels
 * (-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=tunnelPort()) to an HttpsServer with the same
 * routes, whose certificate the JDK's keytool makes for each run; clientContext trusts it.
 */
package com.app.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class Backend {

    /** One path's logic: returns the reply's data (wrapped as {"code":"0","msg":"","data":...}). */
    public interface Route {
        Object handle(Request req) throws Exception;
    }

    /** Thrown by a route to answer with an error body: {"code":code,"msg":msg}. */
    public static class Fail extends RuntimeException {
        public final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }

        public Fail(String msg) {
            this("1", msg);
        }
    }

    /** A request: its path and its parameters, from the query string and a form body together. */
    public static class Request {
        public final String path;
        public final String method;
        public final Map<String, String> params = new HashMap<>();
        public final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            URI uri = exchange.getRequestURI();
            this.path = uri.getPath();
            this.method = exchange.getRequestMethod();
            parse(uri.getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (body.length > 0) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The param, or a Fail with the message when it is missing. */
        public String require(String name, String msg) {
            String value = param(name);
            if (value.isEmpty()) {
                throw new Fail(msg);
            }
            return value;
        }
    }

    public static final Gson GSON = new Gson();

    /** Accounts, shared by every route: uid -> user record whose keys are UserInfor's fields. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, HttpHandler> rawRoutes = new ConcurrentHashMap<>();
    private final File dataDir;
    private HttpServer server;
    private HttpsServer tlsServer;
    private ServerSocket tunnel;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    /** An SSLContext that trusts this run's certificate, for the app's https:// requests. */
    public SSLContext clientContext;

    public Backend(File dataDir) {
        this.dataDir = dataDir;
        new StartupRoutes(this);
        new FeedRoutes(this);
        new UserRoutes(this);
        new MineRoutes(this);
        new GameRoutes(this);
        new DownloadRoutes(this);
        new NewsRoutes(this);
        new VideoRoutes(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A path answered by its own handler (files, pages), not by a JSON envelope. */
    public void rawRoute(String path, HttpHandler handler) {
        rawRoutes.put(path, handler);
    }

    /** The data file stubs/backend/data/NAME.json, parsed. */
    public JsonElement data(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name + ".json").toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("no data file " + name, e);
        }
    }

    public File dataFile(String name) {
        return new File(dataDir, name);
    }

    /** The user named by the request's uid, or a Fail when there is none. */
    public JsonObject user(Request req) {
        JsonObject user = users.get(req.param("uid"));
        if (user == null) {
            throw new Fail("2", "请先登录");
        }
        return user;
    }

    public Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
        server.start();
        startTls();
        return this;
    }

    private void startTls() throws IOException {
        char[] pass = "backend".toCharArray();
        File store = new File(System.getProperty("java.io.tmpdir"), "backend-" + ProcessHandle.current().pid() + ".p12");
        store.delete();
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
                    "-storetype", "PKCS12", "-storepass", new String(pass), "-alias", "backend", "-keyalg", "RSA", "-validity", "30",
                    "-dname", "CN=backend.example", "-ext", "SAN=dns:backend.example").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext serverContext = SSLContext.getInstance("TLS");
            serverContext.init(kmf.getKeyManagers(), null, null);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            clientContext = SSLContext.getInstance("TLS");
            clientContext.init(null, tmf.getTrustManagers(), null);
            tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            tlsServer.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        } finally {
            store.delete();
        }
        tlsServer.createContext("/", this::serve);
        tlsServer.setExecutor(pool);
        tlsServer.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pool.execute(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    pool.execute(() -> connect(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    /** One CONNECT: reads the request head, answers 200 and joins the client to the HttpsServer byte for byte. */
    private void connect(Socket client) {
        try {
            InputStream in = client.getInputStream();
            for (int tail = 0; tail != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b < 0) {
                    client.close();
                    return;
                }
                tail = tail << 8 | b;
            }
            Socket upstream = new Socket(InetAddress.getLoopbackAddress(), tlsServer.getAddress().getPort());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            pool.execute(() -> pipe(in, upstream, client));
            pipe(upstream.getInputStream(), client, upstream);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Copies from in to the socket to, then closes both ends. */
    private static void pipe(InputStream in, Socket to, Socket from) {
        try {
            in.transferTo(to.getOutputStream());
        } catch (IOException e) {
            // the other side closed
        }
        try {
            to.close();
            from.close();
        } catch (IOException ignored) {
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        tlsServer.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        HttpHandler raw = rawRoutes.get(path);
        if (raw != null) {
            raw.handle(exchange);
            return;
        }
        Route route = routes.get(path);
        JsonObject reply = new JsonObject();
        int status = 200;
        if (route == null) {
            status = 404;
            reply.addProperty("code", "404");
            reply.addProperty("msg", "no such path: " + path);
        } else {
            try {
                Object data = route.handle(new Request(exchange));
                reply.addProperty("code", "0");
                reply.addProperty("msg", "");
                if (data != null) {
                    reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
                }
            } catch (Fail fail) {
                reply.addProperty("code", fail.code);
                reply.addProperty("msg", fail.getMessage());
            } catch (Exception e) {
                status = 500;
                reply.addProperty("code", "500");
                reply.addProperty("msg", String.valueOf(e));
            }
        }
        send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** java com.app.stub.Backend [port]: serves until stopped. */
    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(new File("stubs/backend/data")).start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend on 127.0.0.1:" + backend.port() + ", CONNECT tunnel on " + backend.tunnelPort());
    }
}
