/*
 * Stand-in for the app's back end (see stubs/server/README.md). It answers on loopback:
 *   GET  /navi                         the navigation document (sealed with the navi key)
 *   GET  /query?type=PID&info=...      the binary protocol; POST /upload?type=PID&info=... too
 *   GET|POST /rest/<path>              the REST stack (ResponseData, sealed with the info key)
 *   GET|POST /rb/<path>                the RB stack (plain JSON)
 *   GET  /apk/<name>                   the package file a 301 entry's url names
 *   GET  /img/<name>.png               a stored picture (stubs/server/img; the home items' url)
 *   GET  /h5/rebate.html, tppsign.html the store's 汇币 and 待办 pages (MineOps)
 * StubServer.start(port) starts it; stop() ends it.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** The port NAVI_ADDRESS names in the app's settings (assets/winproperty.properties). */
    public static final int DEFAULT_PORT = 18765;

    static final int ERR_BAD_REQUEST = 3;

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final StubData mData;
    private final BinaryOps mBinary;
    private final RestOps mRest;
    private final String mBase;

    private StubServer(int port, StubData data) throws IOException {
        mData = data;
        mBinary = new BinaryOps(data);
        mRest = new RestOps(data);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with the seed data. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, StubData.load());
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public StubData data() {
        return mData;
    }

    /** The navigation document: every address points back here. */
    public JsonObject naviDocument() {
        JsonObject seed = mData.seed();
        JsonObject navi = new JsonObject();
        navi.addProperty("ver", seed.get("naviVersion").getAsString());
        navi.addProperty("query", mBase + "query");
        navi.addProperty("upload", mBase + "upload");
        navi.addProperty("login", mBase + "query");
        navi.addProperty("message", mBase + "rest/");
        navi.addProperty("smsr", mBase + "rest/");
        navi.addProperty("actAddress", mBase + "rest/");
        navi.addProperty("h5Address", mBase + "h5/");
        navi.addProperty("searchAddress", mBase + "rest/");
        navi.addProperty("address1", mBase + "rb/");
        navi.addProperty("serviceAddress", mBase + "rest/");
        navi.addProperty("webAddress", mBase + "h5/");
        navi.addProperty("salt", seed.get("salt").getAsString());
        navi.addProperty("sync", seed.get("sync").getAsString());
        navi.addProperty("loginType", seed.get("loginType").getAsString());
        navi.addProperty("dver", seed.get("dver").getAsLong());
        return navi;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.equals("/")) {
                send(exchange, 200, new byte[0]);
            } else if (path.equals("/navi")) {
                send(exchange, 200, WireCodec.seal(naviDocument().toString(), WireCodec.naviKey()));
            } else if (path.equals("/query") || path.equals("/upload")) {
                send(exchange, 200, binary(query));
            } else if (path.startsWith("/rest/")) {
                rest(exchange, path.substring("/rest/".length()), query, body);
            } else if (path.startsWith("/rb/")) {
                rb(exchange, path.substring("/rb/".length()), query, body);
            } else if (path.equals("/h5/couponcheck.html")) {
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                send(exchange, 200, OrderMoreOps.COUPON_PAGE.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                found(exchange, picture(path.substring("/img/".length())));
            } else if (path.startsWith("/apk/")) {
                found(exchange, apk(path.substring("/apk/".length())));
            } else {
                String page = MineOps.page(mData.seed(), path, query.get("userid"));
                if (page != null) {
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                }
                found(exchange, page == null ? null : page.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0]);
        } finally {
            exchange.close();
        }
    }

    /** The stored picture stubs/server/img/name (a PNG), or null. */
    private static byte[] picture(String name) throws IOException {
        java.nio.file.Path file = StubData.project().resolve("stubs/server/img").resolve(name);
        return name.matches("[\\w-]+\\.png") && java.nio.file.Files.isRegularFile(file) ? java.nio.file.Files.readAllBytes(file) : null;
    }

    /**
     * The package file /apk/name of the seed's 301 entry whose url names it, or null: a placeholder
     * archive (a zip holding the package name), since no package is built here.
     */
    private byte[] apk(String name) throws IOException {
        for (com.google.gson.JsonElement e : mData.seed().getAsJsonArray("apks")) {
            String url = BinaryOps.str(e.getAsJsonObject(), "url");
            if (url != null && url.endsWith("/apk/" + name)) {
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                    zip.putNextEntry(new java.util.zip.ZipEntry("package.txt"));
                    zip.write(BinaryOps.str(e.getAsJsonObject(), "packageName").getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                return bytes.toByteArray();
            }
        }
        return null;
    }

    private byte[] binary(Map<String, String> query) {
        byte[] key = WireCodec.infoKey(mData.seed().get("salt").getAsString());
        int type;
        JsonObject req;
        try {
            type = Integer.parseInt(query.get("type"));
        } catch (RuntimeException e) {
            return WireCodec.frame(0, ERR_BAD_REQUEST, null, null, key);
        }
        try {
            String info = query.get("info");
            req = info == null ? new JsonObject() : JsonParser.parseString(WireCodec.openParam(info, key)).getAsJsonObject();
        } catch (RuntimeException e) {
            return WireCodec.frame(type, ERR_BAD_REQUEST, null, null, key);
        }
        BinaryOps.Reply reply = mBinary.handle(type, req);
        return WireCodec.frame(type, reply.error, reply.content, null, key);
    }

    private void rest(HttpExchange exchange, String path, Map<String, String> query, byte[] body) throws IOException {
        byte[] key = WireCodec.infoKey(mData.seed().get("salt").getAsString());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        boolean multipart = contentType.startsWith("multipart/");
        JsonObject req;
        try {
            if ("POST".equals(exchange.getRequestMethod()) && !multipart) {
                String text = new String(body, StandardCharsets.UTF_8);
                req = text.isEmpty() ? new JsonObject() : parse(WireCodec.openBase64(text, key));
            } else {
                String info = query.get("info");
                req = info == null ? new JsonObject() : parse(WireCodec.openParam(info, key));
            }
        } catch (RuntimeException e) {
            req = null;
        }
        JsonObject part = multipart ? filePart(contentType, body) : new JsonObject();
        for (String name : part.keySet()) {
            if (req != null) {
                req.add(name, part.get(name));
            }
        }
        JsonObject reply = req == null
                ? RestOps.envelope(RestOps.SUBCODE_FAIL, "bad request", null)
                : mRest.rest(path, exchange.getRequestHeaders().getFirst("token"), req);
        String text = reply.toString();
        // A multipart upload reads a plain answer, but a single image upload (its file part
        // application/octet-stream) reads a sealed one, as every other REST answer.
        boolean plain = multipart && !String.valueOf(BinaryOps.str(part, "fileType")).startsWith("application/octet-stream");
        send(exchange, 200, plain ? text.getBytes(StandardCharsets.UTF_8) : WireCodec.seal(text, key));
    }

    /** The first file part of a multipart body: {fileName, fileType, file (base64)}; {} without one. */
    private static JsonObject filePart(String contentType, byte[] body) {
        JsonObject part = new JsonObject();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = contentType.indexOf("boundary=");
        int name = text.indexOf("filename=\"");
        int head = name < 0 ? -1 : text.indexOf("\r\n\r\n", name);
        int end = at < 0 || head < 0 ? -1 : text.indexOf("\r\n--" + contentType.substring(at + 9).split(";")[0].replace("\"", ""), head);
        if (end < 0) {
            return part;
        }
        String fileName = text.substring(name + 10, text.indexOf('"', name + 10));
        part.addProperty("fileName", new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        for (String line : text.substring(name, head).split("\r\n")) {
            if (line.toLowerCase(java.util.Locale.ROOT).startsWith("content-type:")) {
                part.addProperty("fileType", line.substring(13).trim());
            }
        }
        part.addProperty("file", java.util.Base64.getEncoder().encodeToString(
                java.util.Arrays.copyOfRange(body, head + 4, end)));
        return part;
    }

    private void rb(HttpExchange exchange, String path, Map<String, String> query, byte[] body) throws IOException {
        JsonObject req;
        try {
            String info = query.get("info");
            String text = "POST".equals(exchange.getRequestMethod())
                    ? new String(body, StandardCharsets.UTF_8)
                    : info == null ? null : URLDecoder.decode(info.replace("+", "%2B"), StandardCharsets.UTF_8);
            req = text == null || text.isEmpty() ? new JsonObject() : parse(text);
        } catch (RuntimeException e) {
            req = new JsonObject();
        }
        JsonObject reply = mRest.rb(path, exchange.getRequestHeaders().getFirst("token"), req);
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject parse(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * Raw query values, percent-decoded. info of the binary and REST stacks stays encoded (its
     * codec decodes it); a '+' is kept as it is, since the RB stack sends raw JSON.
     */
    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /** Answers the bytes, or 404 when there are none. */
    private static void found(HttpExchange exchange, byte[] bytes) throws IOException {
        send(exchange, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes);
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Runs the stand-in alone: java ... stubserver.StubServer [port] */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stub server on " + server.mBase);
    }
}
