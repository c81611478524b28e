// Stand-in for the heise content server: HTTPS on 127.0.0.1:443 for the app's host names, routing by path,
// SSO login with the ssohls cookie, account flags, the heise+ gate, purchase endpoints, images; data from Store.
package stubs.server;

import static stubs.server.Store.*;

import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public final class ContentServer {
    /** One request: method, path, query and form parameters, body, X-IAP-Token and the logged-in user (or null). */
    static final class Req {
        String method, path, body, iapToken;
        final Map<String, String> query = new LinkedHashMap<>();
        Map<String, Object> user;
    }

    /** A reply: status, content type, body and an optional cookie. */
    static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8", cookie;
        byte[] body;
    }

    static final String COOKIE = "ssohls";
    final Store store;
    final Forum forum;
    final Map<String, String> sessions = new ConcurrentHashMap<>();  // session -> user id
    final Set<String> iapTokens = ConcurrentHashMap.newKeySet();     // validated purchase tokens: none are ever issued
    final Map<String, byte[]> pngs = new ConcurrentHashMap<>();
    final SecureRandom random = new SecureRandom();
    private HttpsServer server;
    private ExecutorService executor;

    ContentServer(Path data) throws IOException {
        store = new Store(data);
        store.forum = forum = new Forum(store);
    }

    public static ContentServer start() throws IOException {
        ContentServer cs = new ContentServer(Path.of(System.getProperty("contentserver.data", "stubs/server/data")));
        char[] pw = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("contentserver.keystore", "target/tls/server.p12"))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            cs.server = HttpsServer.create(new InetSocketAddress(System.getProperty("contentserver.address", "127.0.0.1"), 443), 50);
            cs.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (GeneralSecurityException e) {
            throw new IOException("content server TLS setup failed", e);
        }
        cs.executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "content-server"); t.setDaemon(true); return t; });
        cs.server.setExecutor(cs.executor);
        cs.server.createContext("/", cs::exchange);
        cs.server.start();
        // One request over TLS before the app's first: in the emulated JVM of Arm machines the first handshake loads
        // and compiles the TLS classes, which outlasts the app's 20 s timeouts while the app starts beside it.
        HttpsURLConnection warmUp = (HttpsURLConnection) new URL("https://www.fenlenex.de/").openConnection();
        warmUp.getResponseCode();
        warmUp.disconnect();
        return cs;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("content server on https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    // ---- transport ----
    void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            r.iapToken = ex.getRequestHeaders().getFirst("X-IAP-Token");
            parse(ex.getRequestURI().getRawQuery(), r.query);
            try (InputStream in = ex.getRequestBody()) { r.body = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
            if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) parse(r.body, r.query);
            for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
                for (String c : h.split(";\\s*"))
                    if (c.startsWith(COOKIE + "=") && sessions.containsKey(c.substring(7))) r.user = store.user(sessions.get(c.substring(7)));
            reply = answer(r);
        } catch (Exception e) {
            e.printStackTrace();
            reply = status(500, m("error", "internal error"));
        }
        if (reply == null) reply = status(404, m("error", "not found"));
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", reply.type);
        h.set("Cache-Control", reply.type.startsWith("image") ? "max-age=86400" : "no-store"); // personal pages: no stale copies
        if (reply.cookie != null) h.set("Set-Cookie", reply.cookie);
        int n = reply.body == null ? 0 : reply.body.length;
        ex.sendResponseHeaders(reply.status, n == 0 ? -1 : n);
        if (n > 0) try (OutputStream out = ex.getResponseBody()) { out.write(reply.body); }
        ex.close();
    }

    static void parse(String raw, Map<String, String> into) {
        if (raw != null && !raw.isEmpty()) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            into.putIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
    }

    static Reply status(int code, Object json) {
        Reply r = new Reply();
        r.status = code;
        r.body = json == null ? null : JSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    static Reply json(Object o) { return o == null ? null : o instanceof Reply ? (Reply) o : status(200, o); }

    // ---- routing ----
    static final Pattern ASSOCIATION = Pattern.compile("/account/purchases/([^/]+)/association");

    Reply answer(Req r) throws IOException {
        String p = r.path;
        Map<String, Object> u = r.user;
        if (p.startsWith("/forum/")) return json(forum.handle(r));
        switch (p) {
            case "/ho_base_structure.json": return json(store.metaInformation());
            case "/themen/": return r.query.containsKey("topic-list") ? json(store.topicList()) : null;
            case "/suche": return json(store.search(null, null, null, 0)); // tracking page only
            case "/suche/": return json(store.search(r.query.get("q"), r.query.get("make"), r.query.get("sort_by"), Forum.num(r.query.get("offset"), 0)));
            case "/sso/login/": return login(r);
            case "/sso/login/urls": return json(u == null ? m("logged_in", 0, "sso_logged_in", 0) : m("logged_in", 1, "sso_logged_in", 1, "heise_id", s(u, "id")));
            case "/account/me": return u == null ? status(401, m("error", "not_logged_in"))
                    : json(m("heise_id", s(u, "id"), "reduceAds", b(u, "reduceAds"), "removeAds", b(u, "removeAds")));
            case "/.app/purchase/plus": return json(store.purchasePage(false, entitled(r)));
            case "/.app/purchase/plus/success": return json(store.purchasePage(true, entitled(r)));
            case "/account/purchases/google-play-store": return validate(r);
            default:
        }
        Matcher mt = ASSOCIATION.matcher(p);
        if (mt.matches()) return !iapTokens.contains(mt.group(1)) ? status(404, m("error", "unknown_token"))
                : u == null ? status(401, m("error", "not_logged_in")) : status(204, null);
        if (p.startsWith("/bilder/") || p.startsWith("/icons/")) return png(p);
        if (p.matches("/audio/\\d+\\.wav") && store.byId.containsKey(p.replaceAll("\\D", ""))) return wav();
        Map<String, Object> it = store.byPath.get(p);
        if (it != null) return json(isGallery(it) ? store.slideshowPage(it) : store.contentPage(it, entitled(r)));
        return json(store.streamPageAt(p));
    }

    /** heise+ is readable for an account with heise+, or with a validated purchase token (none are ever issued). */
    boolean entitled(Req r) {
        return (r.user != null && b(r.user, "heiseplus")) || (r.iapToken != null && iapTokens.contains(r.iapToken));
    }

    // ---- login ----
    static Map<String, Object> loginForm(String error) {
        return m("username_field", "username", "password_field", "password", "query_fields", m("action", "login", "client", "ho-app-android"),
                "error", error == null ? null : m("text", error));
    }

    Reply login(Req r) {
        String name = r.query.get("username"), pass = r.query.get("password");
        if (name == null) return json(m("login", loginForm(null)));
        Map<String, Object> u = store.users.stream().filter(x -> name.equalsIgnoreCase(s(x, "username")) && Objects.equals(pass, s(x, "password")))
                .findFirst().orElse(null);
        if (u == null) return json(m("login", loginForm("Benutzername oder Passwort ist falsch.")));
        byte[] b = new byte[24];
        random.nextBytes(b);
        String session = HexFormat.of().formatHex(b);
        sessions.put(session, s(u, "id"));
        Reply reply = json(m("user", m("heise_id", s(u, "id"), "displayname", s(u, "displayname"))));
        reply.cookie = COOKIE + "=" + session + "; Path=/; Domain=fenlenex.de; Secure; HttpOnly" + ("1".equals(r.query.get("permanent")) ? "; Max-Age=31536000" : "");
        return reply;
    }

    // ---- purchase validation: no purchase is ever confirmed here, so no token is ever issued ----
    Reply validate(Req r) {
        if (!r.method.equals("POST")) return status(405, m("error", "method_not_allowed"));
        Object receipt;
        try { receipt = JSON.fromJson(r.body); } catch (IOException | RuntimeException e) { receipt = null; }
        if (!(receipt instanceof Map) || ((Map<?, ?>) receipt).get("purchaseToken") == null) return status(400, m("error", "invalid_receipt"));
        return status(402, m("error", "purchase_not_verified", "message", "Der Kauf konnte nicht bestätigt werden."));
    }

    // ---- media: small generated PNGs (article images, channel logos in the channel's colour) and a silent WAV ----
    Reply png(String p) throws IOException {
        Matcher mt = Pattern.compile("/(bilder|icons)/([\\w-]+?)(-dark|-light)?\\.png").matcher(p);
        if (!mt.matches()) return null;
        boolean icon = mt.group(1).equals("icons");
        Map<String, Object> ch = icon && mt.group(3) != null ? store.channel(mt.group(2)) : null;
        if (icon ? ch == null : !store.images.contains(mt.group(2) + Objects.toString(mt.group(3), ""))) return null;
        Reply r = new Reply();
        r.type = "image/png";
        r.body = pngs.computeIfAbsent(p, k -> {
            Color c = icon ? Color.decode(s(get(ch, mt.group(3).substring(1)), "primary")) : Color.getHSBColor((k.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
            BufferedImage img = new BufferedImage(icon ? 96 : 160, icon ? 32 : 90, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(c);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.setColor(c.darker());
            g.fillRect(0, img.getHeight() * 2 / 3, img.getWidth(), img.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
            return out.toByteArray();
        });
        return r;
    }

    static Reply wav() { // one second of 8-bit mono silence
        byte[] w = new byte[44 + 8000];
        ByteBuffer.wrap(w).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt(w.length - 8).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(8000);
        Arrays.fill(w, 44, w.length, (byte) 128);
        Reply r = status(200, null);
        r.type = "audio/wav";
        r.body = w;
        return r;
    }
}
