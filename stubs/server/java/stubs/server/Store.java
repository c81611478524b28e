// Stand-in for the heise content server: the data store (stubs/server/data/*.json, loaded once) and the
// JSON pages computed from it: meta information, stream pages, content and slideshow pages, topics, search.
package stubs.server;

import static java.util.stream.Collectors.toList;

import com.squareup.moshi.*;
import java.io.IOException;
import java.nio.file.*;
import java.time.OffsetDateTime;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.*;

final class Store {
    static final String WWW = "https://www.fenlenex.de", IMG = "https://img.fenlenex.de";
    static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);
    static final Locale DE = Locale.GERMAN;

    final Map<String, Object> meta, purchase;
    final List<Map<String, Object>> channels, items, topics, users, postings;
    final Map<String, Map<String, Object>> byPath = new HashMap<>(), byId = new HashMap<>();
    final Set<String> images = new HashSet<>();
    Forum forum;

    Store(Path dir) throws IOException {
        meta = read(dir, "meta.json");
        purchase = read(dir, "purchase.json");
        channels = list(meta, "channels");
        items = list(read(dir, "articles.json"), "items");
        topics = list(read(dir, "topics.json"), "topics");
        users = list(read(dir, "users.json"), "users");
        postings = list(read(dir, "forum.json"), "postings");
        items.sort(Comparator.comparing((Map<String, Object> it) -> time(s(it, "date"))).reversed());
        for (Map<String, Object> it : items) {
            byId.put(s(it, "id"), it);
            if (!"stream".equals(s(it, "type"))) byPath.put(path(it), it); // a stream entry's path is a stream page
            if (it.get("image") != null) images.add(s(it, "image"));
            list(it, "images").forEach(im -> images.add(s(im, "name")));
        }
        list(purchase, "offer").stream().filter(e -> e.get("name") != null).forEach(e -> images.add(s(e, "name")));
    }

    // ---- JSON helpers ----
    @SuppressWarnings("unchecked")
    static Map<String, Object> read(Path dir, String name) throws IOException {
        return (Map<String, Object>) JSON.fromJson(Files.readString(dir.resolve(name)));
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Map<String, ?> m, String k) { return (T) m.get(k); }

    static List<Map<String, Object>> list(Map<String, ?> m, String k) {
        List<Map<String, Object>> v = get(m, k);
        return v == null ? new ArrayList<>() : new ArrayList<>(v);
    }

    static List<String> strings(Map<String, ?> m, String k) { List<String> v = get(m, k); return v == null ? List.of() : v; }

    static String s(Map<String, ?> m, String k) { Object v = m.get(k); return v == null ? null : v.toString(); }

    static boolean b(Map<String, ?> m, String k) { return Boolean.TRUE.equals(m.get(k)); }

    /** An ordered map of key/value pairs; null values are left out. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static OffsetDateTime time(String iso) { return iso == null ? OffsetDateTime.MIN : OffsetDateTime.parse(iso); }

    static String abs(String url) { return url.startsWith("/") ? WWW + url : url; }

    static String flag(boolean v) { return v ? "1" : "0"; }

    static String plain(String html) { return html == null ? "" : html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim(); }

    // ---- addresses ----
    static String path(Map<String, Object> it) {
        if (it.get("path") != null) return s(it, "path");
        return "/" + s(it, "channel") + (isGallery(it) ? "/bilderstrecke/" : "/artikel/") + s(it, "slug") + "-" + s(it, "id") + ".html";
    }

    static boolean isGallery(Map<String, Object> it) { return "slideshow".equals(s(it, "type")); }

    static String topicUrl(String slug) { return WWW + "/thema/" + slug + "/"; }

    static Map<String, Object> image(String name, String alt) {
        return m("src", IMG + "/bilder/" + name + ".png", "alt", alt, "width", "1600", "height", "900");
    }

    /** A link to a URL, typed (for this site) by what the site serves there. */
    Map<String, Object> link(String url) {
        String p = url.startsWith(WWW) ? url.substring(WWW.length()) : url;
        if (!p.startsWith("/")) return m("url", url, "type", "external");
        Map<String, Object> it = byPath.get(p);
        String type = it != null ? (isGallery(it) ? "slideshow" : "content") : streamTitle(p) != null ? "stream" : "content";
        return m("url", WWW + p, "type", "internal", "content_type", type);
    }

    Map<String, Object> channel(String id) { return find(channels, "id", id); }

    Map<String, Object> topic(String slug) { return find(topics, "slug", slug); }

    Map<String, Object> user(String id) { return find(users, "id", id); }

    static Map<String, Object> find(List<Map<String, Object>> l, String k, String v) {
        return l.stream().filter(x -> v != null && v.equals(s(x, k))).findFirst().orElse(null);
    }

    // ---- meta information ----
    Map<String, Object> metaInformation() {
        List<Object> chs = new ArrayList<>();
        for (Map<String, Object> c : channels) {
            String id = s(c, "id");
            Map<String, Object> light = get(c, "light");
            List<Object> nav = list(c, "categories").stream()
                    .map(k -> m("id", s(k, "id"), "title", s(k, "title"), "link", link("/" + id + "/" + s(k, "id") + "/"))).collect(toList());
            chs.add(m("id", id, "name", s(c, "name"), "primary_color", light.get("primary"), "accent_color", light.get("accent"),
                    "colors", m("dark_mode", c.get("dark"), "light_mode", light), "link", link("/" + id + "/"),
                    "logos", m("dark_mode", m("src", WWW + "/icons/" + id + "-dark.png"), "light_mode", m("src", WWW + "/icons/" + id + "-light.png")),
                    "main_navigation", nav));
        }
        Map<String, Object> r = m("channels", chs, "imprint", link(s(meta, "imprint")), "privacy", link(s(meta, "privacy"))), account = m();
        Store.<Map<String, Object>>get(meta, "externals").forEach((k, v) -> r.put(k, m("url", abs(v.toString()), "type", "external")));
        Store.<Map<String, Object>>get(meta, "account").forEach((k, v) -> account.put(k, m("url", abs(v.toString()), "type", k.equals("login_link") ? "internal" : "external")));
        r.putAll(m("contact", m("url_android", abs(s(meta, "contact"))), "account", account,
                "agofSurveyActive", b(meta, "agofSurveyActive"), "webtrekk", m("campaign_android", s(meta, "campaign_android"))));
        return r;
    }

    // ---- stream pages ----
    boolean inChannel(Map<String, Object> it, String ch) {
        return ch.equals(s(it, "channel")) || strings(it, "cats").stream().anyMatch(c -> c.startsWith(ch + "/"));
    }

    /** Articles and galleries (newest first) that match. */
    List<Map<String, Object>> listed(Predicate<Map<String, Object>> p) {
        return items.stream().filter(it -> !"page".equals(s(it, "type"))).filter(p).collect(toList());
    }

    Map<String, Object> entry(Map<String, Object> it) {
        boolean gallery = isGallery(it);
        String fid = s(it, "forum");
        return m("date", s(it, "date"), "id", s(it, "id"), "wt_entry_suffix", s(it, "slug"), "channel", s(it, "channel"),
                "flags", m("heise_plus", flag(b(it, "plus")), "alert", flag(b(it, "alert")), "is_updated", flag(b(it, "updated")),
                        "has_bilderstrecke", flag(gallery || it.get("gallery") != null), "has_multimedia", flag(it.get("youtube") != null || b(it, "audio"))),
                "image", image(gallery ? s(list(it, "images").get(0), "name") : s(it, "image"), s(it, "title")),
                "kicker", s(it, "kicker"), "title", s(it, "title"), "text", s(it, "lead"), "link", link(path(it)),
                "post_count", fid == null ? null : String.valueOf(forum.count(fid)));
    }

    List<Map<String, Object>> entries(List<Map<String, Object>> l, int from, int size) {
        return l.stream().skip(from).limit(size).map(this::entry).collect(toList());
    }

    static Map<String, Object> stream(String id, String title, String url, boolean featured, List<Map<String, Object>> entries) {
        return m("id", id, "title", title, "hidden", 0, "flags", m("featured", flag(featured)),
                "link", url == null ? null : m("url", WWW + url, "type", "internal", "content_type", "stream"), "stream", entries);
    }

    Map<String, Object> tracked(Map<String, Object> page, String ch, String path) {
        page.put("current_channel", m("id", ch, "index", channels.indexOf(channel(ch))));
        page.put("ping_tags", m("dfp_adunit", ch + (path.endsWith(".html") ? "/artikel" : path.equals("/" + ch + "/") ? "/homepage" : "/uebersicht"), "ivw", ch));
        page.put("webtrekk", m("content_id", "www.newsportal.example" + path, "content_group", m("1", "www.newsportal.example", "2", ch)));
        return page;
    }

    /** The title of the stream page at a path (channel, category or topic page), or null if there is none. */
    String streamTitle(String p) {
        String[] seg = p.replaceAll("^/|/$", "").split("/");
        if (!p.endsWith("/") || seg.length > 2) return null;
        if (seg[0].equals("thema")) return seg.length < 2 || topic(seg[1]) == null ? null : s(topic(seg[1]), "name");
        Map<String, Object> c = channel(seg[0]);
        if (c == null || seg.length == 1) return c == null ? null : s(c, "name");
        Map<String, Object> k = find(list(c, "categories"), "id", seg[1]);
        return k == null ? null : s(k, "title") + " – " + s(c, "name");
    }

    Map<String, Object> streamPageAt(String p) {
        String title = streamTitle(p);
        if (title == null) return null;
        String[] seg = p.replaceAll("^/|/$", "").split("/");
        String ch = seg[0], id = seg[seg.length - 1];
        List<Object> streams = new ArrayList<>(), bar = null;
        if (ch.equals("thema")) {
            streams.add(stream("thema-" + id, "Alle Artikel zum Thema " + title, null, false, entries(listed(it -> strings(it, "topics").contains(id)), 0, 100)));
        } else if (seg.length == 1) { // channel overview: featured articles, then one stream per category
            List<Map<String, Object>> all = listed(it -> inChannel(it, ch)), top = all.stream().filter(it -> b(it, "featured")).limit(4).collect(toList());
            streams.add(stream("top", "Top-News", null, true, entries(top, 0, 4)));
            for (Map<String, Object> k : list(channel(ch), "categories")) {
                String key = ch + "/" + s(k, "id");
                List<Map<String, Object>> l = all.stream().filter(it -> !top.contains(it) && strings(it, "cats").contains(key)).collect(toList());
                if (!l.isEmpty()) streams.add(stream(s(k, "id"), s(k, "title"), "/" + key + "/", false, entries(l, 0, 5)));
            }
            Set<String> used = new HashSet<>();
            all.forEach(it -> used.addAll(strings(it, "topics")));
            bar = topics.stream().filter(t -> used.contains(s(t, "slug"))).map(this::topicJson).collect(toList());
        } else { // category page: its featured articles, then the others
            List<Map<String, Object>> l = listed(it -> strings(it, "cats").contains(p.substring(1, p.length() - 1)));
            List<Map<String, Object>> top = l.stream().filter(it -> b(it, "featured")).collect(toList());
            l.removeAll(top);
            if (!top.isEmpty()) streams.add(stream(id + "-top", "Top", null, true, entries(top, 0, 4)));
            if (!l.isEmpty()) streams.add(stream(id, "Neueste Meldungen", null, false, entries(l, 0, 20)));
        }
        return tracked(m("title", title, "id", id, "streams", streams, "themen_leiste_top", bar), ch.equals("thema") ? "ho" : ch, p);
    }

    Map<String, Object> topicJson(Map<String, Object> t) {
        return m("name", s(t, "name"), "aliases", strings(t, "aliases"), "url", topicUrl(s(t, "slug")));
    }

    Map<String, Object> topicList() { return m("topics", topics.stream().map(this::topicJson).collect(toList())); }

    /** Substring search in title, lead and text; make = channel id or ""; sort_by=date newest first, else title hits first. */
    Map<String, Object> search(String q, String make, String sortBy, int offset) {
        List<Object> streams = new ArrayList<>();
        String needle = q == null ? "" : q.trim().toLowerCase(DE);
        if (!needle.isEmpty()) {
            List<Map<String, Object>> hits = listed(it -> (make == null || make.isEmpty() || inChannel(it, make))
                    && (s(it, "title") + " " + s(it, "lead") + " " + plain(s(it, "text"))).toLowerCase(DE).contains(needle));
            if (!"date".equals(sortBy)) hits.sort(Comparator.comparing(it -> !s(it, "title").toLowerCase(DE).contains(needle)));
            if (offset < hits.size()) streams.add(stream("suche", "Suchergebnisse", null, false, entries(hits, Math.max(0, offset), 10)));
        }
        return tracked(m("title", "Suche", "id", "suche", "streams", streams), "ho", "/suche");
    }

    // ---- content and slideshow pages ----
    static final Pattern ITEM_LINK = Pattern.compile("href=\"@([^\"]+)\"");
    static final String PAYWALL = "<div class=\"paywall\"><p><strong>Weiterlesen mit heise+</strong></p>"
            + "<p><a href=\"hviap-ho://purchase-overview\">Jetzt heise+ abonnieren</a></p>"
            + "<p>Schon Abonnent? <a href=\"hviap-ho://login\">Hier anmelden</a></p></div>";

    /** href="@id" / href="@thema/slug" in the store's text become links with data-content-type. */
    String resolveLinks(String html) {
        return ITEM_LINK.matcher(html).replaceAll(mr -> {
            String ref = mr.group(1);
            Map<String, Object> l = link(ref.startsWith("thema/") ? "/" + ref + "/" : byId.containsKey(ref) ? path(byId.get(ref)) : "/");
            return Matcher.quoteReplacement("href=\"" + l.get("url") + "\" data-content-type=\"" + l.get("content_type") + "\"");
        });
    }

    Map<String, Object> contentPage(Map<String, Object> it, boolean entitled) {
        String text = resolveLinks(s(it, "text")), url = WWW + path(it), fid = s(it, "forum");
        boolean plus = b(it, "plus"), full = !plus || entitled;
        if (!full) text = text.substring(0, text.indexOf("</p>") + 4) + PAYWALL; // teaser: first paragraph and the paywall
        List<Object> themen = strings(it, "topics").stream()
                .map(t -> m("themenseite", t, "titel", s(topic(t), "name"), "url", topicUrl(t))).collect(toList());
        List<Object> related = listed(o -> o != it && !Collections.disjoint(strings(o, "topics"), strings(it, "topics"))).stream()
                .limit(3).map(o -> m("title", s(o, "title"), "link", link(path(o)))).collect(toList());
        Map<String, Object> content = m("title", s(it, "title"), "kicker", s(it, "kicker"), "author", s(it, "author"), "date", s(it, "date"),
                "lesedauer", it.get("date") == null ? null : plain(s(it, "text")).split(" ").length / 200 + 1,
                "flags", m("heise_plus", flag(plus), "alert", flag(b(it, "alert")), "is_updated", flag(b(it, "updated"))),
                "lead_text", s(it, "lead"), "text_html", text, "share_url", url, "links", related,
                "select_url", it.get("select") == null ? null : abs(s(it, "select")),
                "audio_url", b(it, "audio") && full ? WWW + "/audio/" + s(it, "id") + ".wav" : null,
                "forum", fid == null ? null : m("forum_id", fid, "link", m("url", WWW + "/forum/forum-" + fid + "/", "type", "internal"), "post_count", forum.count(fid)));
        if (it.get("image") != null) content.put("lead_image", m("image", image(s(it, "image"), s(it, "title")),
                "caption_html", s(it, "kicker"), "source_html", "Bild: fenlenex"));
        if (it.get("youtube") != null) content.put("lead_media", m("id", s(it, "youtube"), "type", "youtube",
                "caption", s(it, "lead"), "poster", image(s(it, "image"), s(it, "title"))));
        Map<String, Object> g = byId.get(s(it, "gallery"));
        if (g != null) {
            String first = s(list(g, "images").get(0), "name");
            content.put("slideshow", List.of(m("image", image(first, s(g, "title")), "link", link(path(g)))));
            content.put("slideshow_poster_src", IMG + "/bilder/" + first + ".png");
        }
        return tracked(m("title", s(it, "title"), "id", s(it, "id"), "content", content, "canonical_url", url, "themenseiten", themen), s(it, "channel"), path(it));
    }

    Map<String, Object> slideshowPage(Map<String, Object> it) {
        List<Object> ims = list(it, "images").stream().map(im -> {
            Map<String, Object> img = image(s(im, "name"), plain(s(im, "caption")));
            img.putAll(m("caption_html", s(im, "caption"), "source", "Bild: fenlenex"));
            return img;
        }).collect(toList());
        return tracked(m("id", s(it, "id"), "slideshow", m("title", s(it, "title"), "images", ims)), s(it, "channel"), path(it));
    }

    // ---- purchase pages ----
    Map<String, Object> purchasePage(boolean success, boolean owned) {
        List<Object> content = new ArrayList<>();
        for (Map<String, Object> e : list(purchase, success ? "success" : "offer")) {
            Map<String, Object> x = new LinkedHashMap<>(e);
            if (x.get("name") != null) x.putAll(m("src", IMG + "/bilder/" + x.remove("name") + ".png", "width", 160, "height", 90));
            if (x.get("url") != null) x.put("url", link(s(x, "url")));
            if ("offer".equals(s(x, "type"))) x.put("successPage", link("/.app/purchase/plus/success"));
            content.add(x);
        }
        if (owned && !success) content.add(1, m("type", "paragraph", "content", "Ihr Konto hat heise+ bereits.", "strong", true));
        String p = success ? "/.app/purchase/plus/success" : "/.app/purchase/plus";
        return tracked(m("id", success ? "purchase-success" : "purchase-offer", "canonical_url", WWW + p,
                success ? "purchase_success" : "purchase_offer", m("content", content, "logoUrl", IMG + "/bilder/heiseplus-logo.png",
                        "errorTemplate", m("text", s(purchase, "errorText"), "url", link("/heiseplus/")))), "heiseplus", p);
    }
}
