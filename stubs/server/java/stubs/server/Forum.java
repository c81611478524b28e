// Stand-in for the heise content server: the forum (postings listing, user info, old forum pages with their
// links, writing, rating, reporting, ignoring users); postings, votes and ignore lists change in memory.
package stubs.server;

import static java.util.stream.Collectors.toList;
import static stubs.server.Store.*;

import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.*;

final class Forum {
    static final class Post {
        String id, forum, parent, thread, user, subject, body, created, modified;
        int level;
        boolean sticky;
        final Map<String, Integer> votes = new LinkedHashMap<>();
    }

    final Store store;
    final List<Post> posts = new ArrayList<>();
    final Map<String, Set<String>> ignored = new HashMap<>();
    final List<String> reports = new ArrayList<>();
    int nextId;

    Forum(Store store) {
        this.store = store;
        for (Map<String, Object> p : store.postings) {
            Post x = add(s(p, "id"), s(p, "forum"), post(s(p, "parent")), s(p, "user"), s(p, "subject"), s(p, "body"), s(p, "time"));
            x.sticky = b(p, "sticky");
            Map<String, Number> v = get(p, "votes");
            if (v != null) v.forEach((u, n) -> x.votes.put(u, n.intValue()));
        }
        store.users.forEach(u -> ignored.put(s(u, "id"), new LinkedHashSet<>(strings(u, "ignored"))));
    }

    Post add(String id, String forum, Post parent, String user, String subject, String body, String time) {
        Post x = new Post();
        x.id = id; x.forum = forum; x.user = user; x.subject = subject; x.body = body; x.created = x.modified = time;
        x.parent = parent == null ? null : parent.id;
        x.thread = parent == null ? id : parent.thread;
        x.level = parent == null ? 0 : parent.level + 1;
        posts.add(x);
        nextId = Math.max(nextId, Integer.parseInt(id) + 1);
        return x;
    }

    Post post(String id) { return posts.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null); }

    boolean known(String fid) { return store.items.stream().anyMatch(it -> fid.equals(s(it, "forum"))); }

    synchronized int count(String fid) { return (int) posts.stream().filter(p -> p.forum.equals(fid)).count(); }

    static String now() { return OffsetDateTime.now(ZoneId.of("Europe/Berlin")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")); }

    static Map<String, Object> link(String path) { return m("url", WWW + path, "type", "internal"); }

    // ---- listing in the Elasticsearch-like shape ----
    Map<String, Object> hit(Post p) {
        List<Post> thread = posts.stream().filter(o -> o.thread.equals(p.thread)).collect(toList());
        Post root = post(p.thread);
        Map<String, Object> user = store.user(p.user);
        return m("_index", "forum", "_id", p.id, "_source", m("id", p.id, "admin_icon", user != null && b(user, "admin") ? 1 : 0, "deleted", 0,
                "subject", p.subject, "body", p.body, "level", p.level, "parent", p.parent, "thread", p.thread,
                "link", WWW + "/forum/posting-" + p.id + "/", "time_created", p.created, "modified", p.modified,
                "content_count", thread.size(), "rating", m("avg", p.votes.isEmpty() ? null : p.votes.values().stream().mapToInt(i -> i).average().getAsDouble()),
                "thread_stats", m("reply_count", thread.size() - 1, "sticky", root != null && root.sticky ? 1 : 0),
                "written_by", p.user, "written_by_token", p.user));
    }

    synchronized Map<String, Object> listing(Map<String, String> q) {
        String fid = q.get("forum"), tid = q.get("thread"), level = q.get("level");
        List<Post> l = posts.stream().filter(p -> (fid == null || p.forum.equals(fid)) && (tid == null || p.thread.equals(tid))
                && (level == null || String.valueOf(p.level).equals(level))).collect(toList());
        Comparator<Post> byTime = Comparator.comparing(p -> time(p.created));
        l.sort("asc".equals(q.get("order")) ? byTime : byTime.reversed());
        int from = num(q.get("from"), 0), size = num(q.get("size"), 1000);
        return m("took", 1, "result", m("total", l.size(), "hits", l.stream().skip(from).limit(size).map(this::hit).collect(toList())));
    }

    static int num(String v, int dflt) {
        try { return Integer.parseInt(v); } catch (NumberFormatException e) { return dflt; }
    }

    Map<String, Object> userInfo(String tokens) {
        Map<String, Object> r = m();
        for (String t : String.valueOf(tokens).split(",")) if (store.user(t) != null) r.put(t, m("displayname", s(store.user(t), "displayname")));
        return r;
    }

    // ---- old forum pages ----
    Map<String, Object> oldPost(Post p, String viewer) {
        return m("id", p.id, "subject", p.subject, "answer_link", link("/forum/posting-" + p.id + "/antworten/"),
                "edit_link", p.user.equals(viewer) ? link("/forum/posting-" + p.id + "/bearbeiten/") : null,
                "rate_links", m("1", m("title", "Guter Beitrag", "link", link("/forum/posting-" + p.id + "/bewerten/?wert=1")),
                        "-1", m("title", "Schlechter Beitrag", "link", link("/forum/posting-" + p.id + "/bewerten/?wert=-1"))));
    }

    Map<String, Object> oldPage(String fid, List<Post> l, String viewer) {
        return m("forum", m("new_topic_link", link("/forum/forum-" + fid + "/neu/"),
                "posts", l.stream().map(p -> oldPost(p, viewer)).collect(toList())), "ping_tags", m("dfp_adunit", "forum", "ivw", "forum"));
    }

    Map<String, Object> write(String mode, String fid, String pid, String subject, String body) {
        return m("subject_field", m("name", "subject", "value", subject), "message_field", m("name", "text", "value", body),
                "email_field", m("name", "notify"), "query_fields", m("mode", mode, "forum_id", fid, "posting_id", pid == null ? "" : pid),
                "form", m("action", WWW + "/forum/schreiben/"));
    }

    static Map<String, Object> report(String msg) { return m("forum", m("message", msg)); }

    static final Pattern PATH = Pattern.compile("/forum/(forum|posting|user)-(\\d+)/(.*)");

    /** Answers a /forum/ request; null means 404. */
    synchronized Object handle(ContentServer.Req r) {
        String viewer = r.user == null ? null : s(r.user, "id");
        if (r.path.equals("/forum/data/postings/")) return listing(r.query);
        if (r.path.equals("/forum/user/info/")) return userInfo(r.query.get("tokens"));
        if (r.path.equals("/forum/ignored-users/"))
            return viewer == null ? m() : m("forum", m("ignored_users", new ArrayList<>(ignored.get(viewer))));
        if (r.path.equals("/forum/schreiben/") && r.method.equals("POST")) return send(r, viewer);
        Matcher mt = PATH.matcher(r.path);
        if (!mt.matches()) return null;
        String kind = mt.group(1), id = mt.group(2), rest = mt.group(3);
        if (kind.equals("user")) {
            if (store.user(id) == null) return null;
            if (rest.equals("ignore-link/")) return m("forum", m("ignore_link", WWW + "/forum/user-" + id + "/ignorieren/"));
            if (!rest.equals("ignorieren/")) return null;
            if (viewer == null) return report("Bitte melden Sie sich an, um Nutzer zu ignorieren.");
            if (viewer.equals(id)) return report("Sie können sich nicht selbst ignorieren.");
            ignored.get(viewer).add(id);
            return report("Beiträge von <b>" + s(store.user(id), "displayname") + "</b> werden Ihnen nicht mehr angezeigt.");
        }
        if (kind.equals("forum")) {
            if (!known(id)) return null;
            if (rest.isEmpty()) return oldPage(id, posts.stream().filter(p -> p.forum.equals(id) && p.level == 0)
                    .sorted(Comparator.comparing((Post p) -> time(p.created)).reversed()).collect(toList()), viewer);
            return rest.equals("neu/") ? postPage(r, write("new", id, null, null, null)) : null;
        }
        Post p = post(id);
        if (p == null) return null;
        switch (rest) {
            case "": return oldPage(p.forum, List.of(p), viewer);
            case "antworten/": return postPage(r, write("answer", p.forum, p.id, p.subject.startsWith("Re: ") ? p.subject : "Re: " + p.subject, null));
            case "bearbeiten/":
                if (viewer != null && !viewer.equals(p.user)) return ContentServer.status(403, m("error", "Nur eigene Beiträge können bearbeitet werden."));
                return postPage(r, write("edit", p.forum, p.id, p.subject, p.body));
            case "bewerten/": return rate(p, viewer, num(r.query.get("wert"), 0));
            case "feedback-links/":
                List<Object> l = new ArrayList<>();
                for (String[] g : new String[][]{{"illegal", "illegal"}, {"spam", "Spam oder Werbung"}, {"beleidigung", "Beleidigung"}})
                    l.add(m("href", WWW + "/forum/posting-" + p.id + "/melden/?grund=" + g[0], "name", g[1]));
                return l;
            case "melden/":
                reports.add(p.id + ":" + r.query.getOrDefault("grund", ""));
                return report("Vielen Dank! Ihre Meldung zum Beitrag <b>" + p.subject + "</b> ist eingegangen.");
            default: return null;
        }
    }

    Map<String, Object> postPage(ContentServer.Req r, Map<String, Object> write) {
        return r.user == null ? m("login", ContentServer.loginForm("Bitte melden Sie sich an, um im Forum zu schreiben."))
                : m("forum", m("write", write));
    }

    Map<String, Object> rate(Post p, String viewer, int value) {
        String msg;
        int err = 1;
        if (viewer == null) msg = "Bitte melden Sie sich an, um Beiträge zu bewerten.";
        else if (viewer.equals(p.user)) msg = "Eigene Beiträge können Sie nicht bewerten.";
        else if (value != 1 && value != -1) msg = "Ungültige Bewertung.";
        else { p.votes.put(viewer, value); msg = "Vielen Dank für Ihre Bewertung."; err = 0; }
        return m("forum", m("posts", List.of(m("id", p.id, "rate_result", m("message", msg, "is_error", err)))));
    }

    Map<String, Object> send(ContentServer.Req r, String viewer) {
        Map<String, String> f = r.query;
        String mode = f.getOrDefault("mode", ""), fid = f.getOrDefault("forum_id", ""), pid = f.getOrDefault("posting_id", "");
        String subject = f.getOrDefault("subject", "").trim(), body = f.getOrDefault("text", "").trim();
        Post parent = post(pid);
        Map<String, Object> again = write(mode, fid, pid, subject, body);
        if (viewer == null) return m("forum", m("write", again), "login", ContentServer.loginForm("Bitte melden Sie sich an."));
        String error = !known(fid) || !Set.of("new", "answer", "edit").contains(mode) || (!mode.equals("new") && (parent == null || !parent.forum.equals(fid)))
                ? "Unbekanntes Forum oder unbekannter Beitrag." : subject.isEmpty() || body.isEmpty() ? "Bitte geben Sie Betreff und Text ein."
                : mode.equals("edit") && !parent.user.equals(viewer) ? "Nur eigene Beiträge können bearbeitet werden." : null;
        if (error != null) return m("forum", m("write", again, "error", error));
        if (mode.equals("edit")) {
            parent.subject = subject; parent.body = body; parent.modified = now();
            return m("forum", m("message", "Ihr Beitrag wurde geändert.", "posting_id", parent.id));
        }
        Post x = add(String.valueOf(nextId), fid, mode.equals("new") ? null : parent, viewer, subject, body, now());
        return m("forum", m("message", "Ihr Beitrag wurde veröffentlicht.", "posting_id", x.id));
    }
}
