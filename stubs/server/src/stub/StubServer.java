// StubServer: a stand-in for the app's own HTTP server, i.e. the hosts server.example,
// app-server.example, data.example and images.example (one server answers all four; the
// Host header is ignored). Written for tests and local runs from the app's callers only;
// it is NOT the real server. JDK only (com.sun.net.httpserver), listens on 127.0.0.1:80.
//
//   Run alone:  java stubs/server/src/stub/StubServer.java <data folder>   (until killed)
//   In tests:   StubServer s = StubServer.start(dir); ... s.received("addchat"); s.stop();
//
// State the app writes is kept in memory (customers, client info, feedback, chats, customer
// actions); pictures it uploads are written into <data>/upload/ (head/<imsi>.jpg, chat/<id>.jpg).
// So run it on a copy of stubs/server/data, with the three .db files copied in from the build.
// Everything the operator sets is a plain UTF-8 file in the data folder, read on every request
// (blank lines are ignored):
//   version/update.txt       served as a file; the app reads its first 3 characters as the
//                            version field, so line 1 is a 2-digit versionCode, then the text
//   version/update.apk       served as a file (the APK the download service fetches)
//   data/sqlite/qipei.db, qipei_qixiu.db, qipei_wuliu.db   served as files (copy them in)
//   data/sqlite/versions.txt three lines "version,date,notes" for qipei, qixiu, wuliu
//                            (notes without ',' or ';')
//   messages.txt             lines "id|title|time|target|content"; target = an imsi or *
//   scores.txt               ledger lines "imsi|name|yyyy-MM-dd|points|description"
//   score_notice.txt         one line "id,title,content,time"
//   feedback_replies.txt     lines "feedbackId|replyText|replyTime"
//   forum_state.txt          "1" = chat closed/upgrading, "0" = open (missing = "0")
//   banned_imsi.txt          one imsi per line (may not send chats)
//   pics/<businessid>.png or .jpg   business pictures for the images servlet
// Any file under version/, data/sqlite/ and upload/ is served on GET, HEAD and POST with a
// Content-Length and without gzip.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private record Chat(int id, String imsi, boolean pic, String content, String time) {}
    private record Feedback(int id, String imsi, String content, String contact, String time) {}
    private record Action(String imsi, String businessId, String type, String businessType, String phone, String time) {}
    private record Score(String imsi, String name, String date, int points, String description) {}
    private record Rank(int rank, String imsi, String name, int points) {}

    private final Path data;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Object lock = new Object();
    private final List<Map.Entry<String, Map<String, String>>> log = new ArrayList<>();
    private final Map<String, Map<String, String>> customers = new HashMap<>();
    private final Map<String, Map<String, String>> clientInfo = new HashMap<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private final List<Chat> chats = new ArrayList<>();
    private final List<Action> userActions = new ArrayList<>();
    private final List<Action> qixiuActions = new ArrayList<>();
    private int nextFeedbackId = 1;
    private int nextChatId = 1;

    private StubServer(File dataDir) throws IOException {
        data = dataDir.toPath().toAbsolutePath();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1:80 and serves the given data folder; returns the running server. */
    public static StubServer start(File dataDir) throws IOException {
        StubServer s = new StubServer(dataDir);
        s.http.start();
        return s;
    }

    /** Stops at once and frees the port. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Parameters of every request with that act so far, in arrival order. */
    public List<Map<String, String>> received(String act) {
        synchronized (log) {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map.Entry<String, Map<String, String>> e : log) {
                if (e.getKey().equals(act)) out.add(new LinkedHashMap<>(e.getValue()));
            }
            return out;
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java StubServer.java <data folder>");
            System.exit(2);
        }
        start(new File(args[0]));
        System.out.println("StubServer listening on http://127.0.0.1:80/ with data folder "
                + new File(args[0]).getAbsolutePath());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<>();
            parseParams(ex.getRequestURI().getRawQuery(), p);
            parseParams(new String(body, StandardCharsets.UTF_8), p);
            String act = p.getOrDefault("act", "");
            if (path.startsWith("/server/") && path.endsWith(".jsp")) {
                synchronized (log) {
                    log.add(Map.entry(act, Collections.unmodifiableMap(new LinkedHashMap<>(p))));
                }
            }
            switch (path) {
                case "/server/user.jsp" -> {
                    if (act.equals("getmsg")) messagePage(ex, p.getOrDefault("id", ""));
                    else text(ex, user(act, p));
                }
                case "/server/db.jsp" -> text(ex, act.equals("getDbVersion") ? dbVersion() : "-1");
                case "/server/qixiu.jsp" -> text(ex, qixiu(act, p));
                case "/servlet/ServiceServlet" -> picture(ex, p.getOrDefault("id", ""));
                default -> staticFile(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException ignored) {
                // headers were already sent
            }
        } finally {
            ex.close();
        }
    }

    /** Splits on '&' and the first '=', URL-decodes each part as UTF-8 (raw text if that fails). */
    private static void parseParams(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
        // -1 = no body (Content-Length: 0); 0 would mean chunked, which the app can't size.
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static void text(HttpExchange ex, String s) throws IOException {
        send(ex, 200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private void staticFile(HttpExchange ex, String path) throws IOException {
        String rel = path.startsWith("/") ? path.substring(1) : path;
        boolean allowed = rel.startsWith("version/") || rel.startsWith("data/sqlite/") || rel.startsWith("upload/");
        if (!allowed) {
            notFound(ex);
            return;
        }
        serveFile(ex, data.resolve(rel));
    }

    private void serveFile(HttpExchange ex, Path f) throws IOException {
        if (!Files.isRegularFile(f)) {
            notFound(ex);
            return;
        }
        String name = f.getFileName().toString().toLowerCase();
        String type = name.endsWith(".txt") ? "text/plain; charset=utf-8"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    private void picture(HttpExchange ex, String id) throws IOException {
        Path png = data.resolve("pics").resolve(id + ".png");
        serveFile(ex, Files.isRegularFile(png) ? png : data.resolve("pics").resolve(id + ".jpg"));
    }

    // ---------------------------------------------------------------- operator files

    private List<String> lines(String rel) {
        Path f = data.resolve(rel);
        if (!Files.isRegularFile(f)) return List.of();
        try {
            List<String> out = new ArrayList<>();
            for (String l : Files.readAllLines(f, StandardCharsets.UTF_8)) {
                if (!l.trim().isEmpty()) out.add(l.trim());
            }
            return out;
        } catch (IOException e) {
            return List.of();
        }
    }

    /** One reply field: no commas, no line breaks. */
    private static String clean(String s) {
        return s == null ? "" : s.replace(",", "，").replace("\r", "").replace("\n", "");
    }

    private static String orDash(String s) {
        String c = clean(s);
        return c.trim().isEmpty() ? "-" : c;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String[] bars(String line, int n) {
        String[] f = line.split("\\|", n);
        String[] out = new String[n];
        for (int i = 0; i < n; i++) out[i] = i < f.length ? f[i].trim() : "";
        return out;
    }

    // ---------------------------------------------------------------- server/user.jsp

    private String user(String act, Map<String, String> p) throws IOException {
        String imsi = p.getOrDefault("imsi", "");
        synchronized (lock) {
            switch (act) {
                case "saveCustomer": return saveCustomer(p);
                case "getUserInfo": return userInfo(p.getOrDefault("i_imsi", ""));
                case "uploadClientInfo":
                    Map<String, String> info = new LinkedHashMap<>(p);
                    info.put("time", now());
                    clientInfo.put(p.getOrDefault("i_imsi", ""), info);
                    return "1";
                case "addFeedback":
                    feedback.add(new Feedback(nextFeedbackId++, imsi, p.getOrDefault("content", ""),
                            p.getOrDefault("contact", ""), now()));
                    return "1";
                case "getFeedback": return feedbackList(imsi);
                case "getTotalRand": return rankLines(ranking(null));
                case "getLastMonthRand": return rankLines(ranking(LocalDate.now().minusMonths(1).toString().substring(0, 7)));
                case "getNowMonthRand": return rankLines(ranking(LocalDate.now().toString().substring(0, 7)));
                case "getmyscore": return myScore(imsi);
                case "getMyRand": return myRank(imsi);
                case "getScoreNotice": {
                    List<String> l = lines("score_notice.txt");
                    return l.isEmpty() ? "" : l.get(0);
                }
                case "isopenchat": {
                    List<String> l = lines("forum_state.txt");
                    return l.isEmpty() ? "0" : l.get(0);
                }
                case "addchat": return addChat(p);
                case "getchats": {
                    int from = Math.max(0, chats.size() - 50);
                    return chatLines(chats.subList(from, chats.size()), imsi);
                }
                case "getMoreChats": {
                    int after = parseInt(p.getOrDefault("id", ""), 0);
                    List<Chat> newer = new ArrayList<>();
                    for (Chat c : chats) if (c.id() > after && !c.imsi().equals(imsi)) newer.add(c);
                    return chatLines(newer, imsi);
                }
                case "getLatestMsg": return latestMessages(imsi);
                case "saveCustomerAction":
                    userActions.add(new Action(p.getOrDefault("i_imsi", ""), p.getOrDefault("i_businessid", ""),
                            p.getOrDefault("i_acttype", ""), p.getOrDefault("i_bussinesstype", ""),
                            p.getOrDefault("i_phonenumber", ""), now()));
                    return "1";
                case "getBusinessActNum": return actNum(userActions, p.getOrDefault("businessid", ""));
                case "getDbfileVersion": {
                    List<String> l = lines("data/sqlite/versions.txt");
                    if (l.isEmpty()) return "";
                    String[] f = l.get(0).split(",", 3);
                    return clean(f[0].trim()) + "," + (f.length > 1 ? clean(f[1].trim()) : "");
                }
                default: return "-1";
            }
        }
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private String saveCustomer(Map<String, String> p) throws IOException {
        String imsi = p.getOrDefault("i_imsi", "");
        String pic = p.getOrDefault("i_pic", "");
        if (!pic.trim().isEmpty()) {
            byte[] jpg;
            try {
                jpg = Base64.getMimeDecoder().decode(pic);
            } catch (IllegalArgumentException e) {
                return "-1";
            }
            Path f = data.resolve("upload/head/" + imsi + ".jpg");
            Files.createDirectories(f.getParent());
            Files.write(f, jpg);
        }
        Map<String, String> c = new LinkedHashMap<>(p);
        c.remove("act");
        customers.put(imsi, c);
        return "1";
    }

    private String userInfo(String imsi) {
        Map<String, String> c = customers.get(imsi);
        if (c == null) return "";
        StringBuilder sb = new StringBuilder(clean(imsi));
        for (String k : new String[] {"i_clientname", "i_companyname", "i_clientmobile", "i_email", "i_qq",
                "i_companyowner", "i_address", "i_business", "i_phone"}) {
            sb.append(',').append(clean(c.getOrDefault(k, "")));
        }
        sb.append(',').append(clean(c.getOrDefault("i_realusedcity", "").replace(",", "|")));
        sb.append(',').append(clean(c.getOrDefault("i_regcity", "").replace(",", "|")));
        return sb.append(',').append(clean(c.getOrDefault("i_client", ""))).toString();
    }

    private String feedbackList(String imsi) {
        Map<String, String[]> replies = new HashMap<>();
        for (String l : lines("feedback_replies.txt")) {
            String[] f = bars(l, 3);
            replies.put(f[0], f);
        }
        StringBuilder sb = new StringBuilder();
        for (Feedback fb : feedback) {
            if (!fb.imsi().equals(imsi)) continue;
            String[] r = replies.get(String.valueOf(fb.id()));
            sb.append(fb.id()).append(',').append(clean(fb.content())).append(',').append(fb.time()).append(',')
              .append(r == null ? "0,-,-" : "1," + orDash(r[1]) + "," + orDash(r[2])).append('\n');
        }
        return sb.toString();
    }

    private String addChat(Map<String, String> p) throws IOException {
        String imsi = p.getOrDefault("imsi", "");
        if (lines("banned_imsi.txt").contains(imsi.trim())) return "-2";
        boolean pic = "1".equals(p.getOrDefault("ispic", "0").trim());
        int id = nextChatId;
        String content = p.getOrDefault("content", "");
        if (pic) {
            byte[] jpg;
            try {
                jpg = Base64.getMimeDecoder().decode(content);
            } catch (IllegalArgumentException e) {
                return "-1";
            }
            Path f = data.resolve("upload/chat/" + id + ".jpg");
            Files.createDirectories(f.getParent());
            Files.write(f, jpg);
            content = "/chat/" + id + ".jpg";
        }
        nextChatId++;
        chats.add(new Chat(id, imsi, pic, content, now()));
        return "1";
    }

    /** id,text-or-file,ispic,imsi,companyname,name,avatar,date,mine */
    private String chatLines(List<Chat> list, String requester) {
        StringBuilder sb = new StringBuilder();
        for (Chat c : list) {
            Map<String, String> cu = customers.getOrDefault(c.imsi(), Map.of());
            String name = cu.getOrDefault("i_clientname", "").trim().isEmpty() ? "游客" : cu.get("i_clientname");
            String avatar = Files.isRegularFile(data.resolve("upload/head/" + c.imsi() + ".jpg"))
                    ? "/head/" + c.imsi() + ".jpg" : "";
            sb.append(c.id()).append(',').append(clean(c.content())).append(',').append(c.pic() ? "1" : "0")
              .append(',').append(clean(c.imsi())).append(',').append(orDash(cu.get("i_companyname")))
              .append(',').append(clean(name)).append(',').append(clean(avatar)).append(',').append(c.time())
              .append(',').append(c.imsi().equals(requester) ? "1" : "0").append('\n');
        }
        return sb.toString();
    }

    private String latestMessages(String imsi) {
        StringBuilder sb = new StringBuilder();
        for (String l : lines("messages.txt")) {
            String[] m = bars(l, 5);
            if (!m[3].equals("*") && !m[3].equals(imsi)) continue;
            sb.append(orDash(m[0])).append(',').append(orDash(m[1])).append(',').append(orDash(m[2]))
              .append(',').append(orDash(m[3])).append(',').append(orDash(m[4])).append('\n');
        }
        return sb.toString();
    }

    private void messagePage(HttpExchange ex, String id) throws IOException {
        for (String l : lines("messages.txt")) {
            String[] m = bars(l, 5);
            if (!m[0].equals(id.trim())) continue;
            String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(m[1]) + "</title></head>\n"
                    + "<body><h3>" + esc(m[1]) + "</h3>\n<p>" + esc(m[2]) + "</p>\n<div>" + esc(m[4]) + "</div></body></html>\n";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        notFound(ex);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- scores

    private List<Score> ledger() {
        List<Score> out = new ArrayList<>();
        for (String l : lines("scores.txt")) {
            String[] f = bars(l, 5);
            try {
                out.add(new Score(f[0], f[1], f[2], Integer.parseInt(f[3]), f[4]));
            } catch (NumberFormatException e) {
                // skip a malformed ledger line
            }
        }
        return out;
    }

    /** Sum per imsi (optionally only dates starting with month "yyyy-MM"), points descending. */
    private List<Rank> ranking(String month) {
        Map<String, Integer> sum = new LinkedHashMap<>();
        Map<String, String> names = new HashMap<>();
        for (Score s : ledger()) {
            if (month != null && !s.date().startsWith(month)) continue;
            sum.merge(s.imsi(), s.points(), Integer::sum);
            names.put(s.imsi(), s.name());
        }
        List<String> order = new ArrayList<>(sum.keySet());
        order.sort(Comparator.comparing((String i) -> -sum.get(i)).thenComparing(i -> i));
        List<Rank> out = new ArrayList<>();
        for (String i : order) out.add(new Rank(out.size() + 1, i, displayName(i, names.get(i)), sum.get(i)));
        return out;
    }

    private String displayName(String imsi, String ledgerName) {
        String n = customers.getOrDefault(imsi, Map.of()).getOrDefault("i_clientname", "");
        if (n.trim().isEmpty()) n = ledgerName == null ? "" : ledgerName;
        return n.trim().isEmpty() ? "游客" : n;
    }

    private static String rankLines(List<Rank> ranks) {
        StringBuilder sb = new StringBuilder();
        for (Rank r : ranks) {
            sb.append(r.rank()).append(',').append(clean(r.name())).append(',').append(clean(r.imsi()))
              .append(',').append(r.points()).append('\n');
        }
        return sb.toString();
    }

    private String myScore(String imsi) {
        List<Score> mine = new ArrayList<>();
        String ledgerName = null;
        for (Score s : ledger()) {
            if (s.imsi().equals(imsi)) {
                mine.add(0, s); // later lines first, then a stable sort by date
                ledgerName = s.name();
            }
        }
        Rank own = null;
        for (Rank r : ranking(null)) if (r.imsi().equals(imsi)) own = r;
        StringBuilder sb = new StringBuilder();
        sb.append(own == null ? "-" : String.valueOf(own.rank())).append(',')
          .append(clean(displayName(imsi, ledgerName))).append(',').append(orDash(imsi)).append(',')
          .append(own == null ? 0 : own.points()).append('\n');
        mine.sort(Comparator.comparing(Score::date).reversed());
        for (Score s : mine) {
            sb.append(orDash(s.date())).append(',').append(orDash(s.description())).append(',')
              .append(s.points()).append('\n');
        }
        return sb.toString();
    }

    private String myRank(String imsi) {
        List<Rank> ranks = ranking(null);
        for (int i = 0; i < ranks.size(); i++) {
            Rank r = ranks.get(i);
            if (!r.imsi().equals(imsi)) continue;
            int gap = i == 0 ? 0 : ranks.get(i - 1).points() - r.points() + 1;
            return r.rank() + "," + clean(r.name()) + "," + clean(r.imsi()) + "," + r.points() + "," + gap;
        }
        return "";
    }

    // ---------------------------------------------------------------- actions, db.jsp, qixiu.jsp

    /** fav,zan,lianxi,liulan where fav = count(1) - count(5), not below 0. */
    private static String actNum(List<Action> actions, String businessId) {
        int[] n = new int[6];
        for (Action a : actions) {
            int t = parseInt(a.type(), 0);
            if (a.businessId().trim().equals(businessId.trim()) && t >= 1 && t <= 5) n[t]++;
        }
        return Math.max(0, n[1] - n[5]) + "," + n[2] + "," + n[3] + "," + n[4];
    }

    private String dbVersion() {
        List<String> parts = new ArrayList<>();
        for (String l : lines("data/sqlite/versions.txt")) {
            if (parts.size() == 3) break;
            String[] f = l.replace(";", "；").split(",", 3);
            String seg = clean(f[0].trim()) + "," + (f.length > 1 ? clean(f[1].trim()) : "-");
            if (f.length > 2 && !f[2].trim().isEmpty()) seg += "," + clean(f[2].trim());
            parts.add(seg);
        }
        return String.join(";", parts);
    }

    private String qixiu(String act, Map<String, String> p) {
        synchronized (lock) {
            switch (act) {
                case "saveCustomerAction":
                    qixiuActions.add(new Action(p.getOrDefault("i_imsi", ""), p.getOrDefault("i_businessid", ""),
                            p.getOrDefault("i_acttype", ""), "", "", now()));
                    return "1";
                case "getBusinessActNum": return actNum(qixiuActions, p.getOrDefault("businessid", ""));
                default: return "-1";
            }
        }
    }
}
