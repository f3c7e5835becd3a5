// StubServer: a stand-in for the app's own HTTP server, i.e. the hosts server.example,
// app-server.example, data.example and images.example (one server answers all four; the
// Host header is ignored). Written for tests and local runs from the app's callers only;
// it is NOT the real server. JDK only (com.sun.net.httpserver), listens on 127.0.0.1:80.
//
//   Run alone:  java stubs/server/src/stub/StubServer.java <data folder>   (until killed)
//   In tests:   StubServer s = StubServer.start(dir); ... s.received("addchat"); s.stop();
//
// State the app writes is kept in memory (customers, feedback, chats, the counts of customer
// actions); pictures it uploads are written into <data>/upload/ (head/<imsi>.jpg, chat/<id>.jpg).
// So run it on a copy of stubs/server/data, with the three .db files copied in from the build.
// Everything the operator sets is a plain UTF-8 file in the data folder, read on every request
// (blank lines are ignored):
//   version/update.txt       served as a file; the app reads its first 3 characters as the
//                            version field, so line 1 is a versionCode of 2 or 3 digits, then
//                            the text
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
// Any file under version/, data/sqlite/ and upload/ is served on GET and POST without gzip,
// with a Content-Length, except the .db files, which are streamed chunked without one.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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

	private static class Chat {
		int id;
		String imsi, content, time;
		boolean pic;
	}

	private static class Feedback {
		int id;
		String imsi, content, time;
	}

	/** Only what the counts are made of. */
	private static class Action {
		String businessId, type;
	}

	private static class Score {
		String imsi, name, date, description;
		int points;
	}

	private static class Rank {
		int rank, points;
		String imsi, name;
	}

	private static class Request {
		String act;
		Map<String, String> params;
	}

	private final Path data;
	private final HttpServer http;
	private final ExecutorService pool;
	private final Object lock = new Object();
	private final List<Request> log = new ArrayList<Request>();
	private final Map<String, Map<String, String>> customers = new HashMap<String, Map<String, String>>();
	private final List<Feedback> feedback = new ArrayList<Feedback>();
	private final List<Chat> chats = new ArrayList<Chat>();
	private final List<Action> userActions = new ArrayList<Action>();
	private final List<Action> qixiuActions = new ArrayList<Action>();
	private int nextFeedbackId = 1;
	private int nextChatId = 1;

	private StubServer(File dataDir) throws IOException {
		data = dataDir.toPath().toAbsolutePath();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		pool = Executors.newFixedThreadPool(8);
		http.setExecutor(pool);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				StubServer.this.handle(ex);
			}
		});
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
			List<Map<String, String>> out = new ArrayList<Map<String, String>>();
			for (Request r : log) {
				if (r.act.equals(act)) {
					out.add(new LinkedHashMap<String, String>(r.params));
				}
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
			Map<String, String> p = new LinkedHashMap<String, String>();
			parseParams(ex.getRequestURI().getRawQuery(), p);
			parseParams(new String(body, StandardCharsets.UTF_8), p);
			String act = get(p, "act");
			if (path.startsWith("/server/") && path.endsWith(".jsp")) {
				Request r = new Request();
				r.act = act;
				r.params = Collections.unmodifiableMap(new LinkedHashMap<String, String>(p));
				synchronized (log) {
					log.add(r);
				}
			}
			if (path.equals("/server/user.jsp")) {
				if (act.equals("getmsg")) {
					messagePage(ex, get(p, "id"));
				} else {
					text(ex, user(act, p));
				}
			} else if (path.equals("/server/db.jsp")) {
				text(ex, act.equals("getDbVersion") ? dbVersion() : "-1");
			} else if (path.equals("/server/qixiu.jsp")) {
				text(ex, qixiu(act, p));
			} else if (path.equals("/servlet/ServiceServlet")) {
				picture(ex, get(p, "id"));
			} else {
				staticFile(ex, path);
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
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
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

	private static String get(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// -1 = no body (Content-Length: 0); 0 would mean chunked.
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(bytes);
			os.close();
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
		if (rel.startsWith("version/") || rel.startsWith("data/sqlite/") || rel.startsWith("upload/")) {
			serveFile(ex, data.resolve(rel));
		} else {
			notFound(ex);
		}
	}

	private void serveFile(HttpExchange ex, Path f) throws IOException {
		if (!Files.isRegularFile(f)) {
			notFound(ex);
			return;
		}
		String name = f.getFileName().toString().toLowerCase();
		String type = "application/octet-stream";
		if (name.endsWith(".txt")) {
			type = "text/plain; charset=utf-8";
		} else if (name.endsWith(".png")) {
			type = "image/png";
		} else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
			type = "image/jpeg";
		} else if (name.endsWith(".apk")) {
			type = "application/vnd.android.package-archive";
		} else if (name.endsWith(".db")) {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, 0);
			OutputStream os = ex.getResponseBody();
			Files.copy(f, os);
			os.close();
			return;
		}
		send(ex, 200, type, Files.readAllBytes(f));
	}

	private void picture(HttpExchange ex, String id) throws IOException {
		Path png = data.resolve("pics").resolve(id + ".png");
		serveFile(ex, Files.isRegularFile(png) ? png : data.resolve("pics").resolve(id + ".jpg"));
	}

	// ---------------------------------------------------------------- operator files

	private List<String> lines(String rel) {
		List<String> out = new ArrayList<String>();
		Path f = data.resolve(rel);
		if (!Files.isRegularFile(f)) {
			return out;
		}
		try {
			for (String l : Files.readAllLines(f, StandardCharsets.UTF_8)) {
				if (!l.trim().isEmpty()) {
					out.add(l.trim());
				}
			}
		} catch (IOException e) {
			out.clear();
		}
		return out;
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
		for (int i = 0; i < n; i++) {
			out[i] = i < f.length ? f[i].trim() : "";
		}
		return out;
	}

	private static Action action(Map<String, String> p) {
		Action a = new Action();
		a.businessId = get(p, "i_businessid");
		a.type = get(p, "i_acttype");
		return a;
	}

	// ---------------------------------------------------------------- server/user.jsp

	private String user(String act, Map<String, String> p) throws IOException {
		String imsi = get(p, "imsi");
		synchronized (lock) {
			if (act.equals("saveCustomer")) {
				return saveCustomer(p);
			} else if (act.equals("getUserInfo")) {
				return userInfo(get(p, "i_imsi"));
			} else if (act.equals("uploadClientInfo")) {
				return "1"; // kept only in the request log
			} else if (act.equals("addFeedback")) {
				Feedback fb = new Feedback();
				fb.id = nextFeedbackId++;
				fb.imsi = imsi;
				fb.content = get(p, "content");
				fb.time = now();
				feedback.add(fb);
				return "1";
			} else if (act.equals("getFeedback")) {
				return feedbackList(imsi);
			} else if (act.equals("getTotalRand")) {
				return rankLines(ranking(null));
			} else if (act.equals("getLastMonthRand")) {
				return rankLines(ranking(LocalDate.now().minusMonths(1).toString().substring(0, 7)));
			} else if (act.equals("getNowMonthRand")) {
				return rankLines(ranking(LocalDate.now().toString().substring(0, 7)));
			} else if (act.equals("getmyscore")) {
				return myScore(imsi);
			} else if (act.equals("getMyRand")) {
				return myRank(imsi);
			} else if (act.equals("getScoreNotice")) {
				List<String> l = lines("score_notice.txt");
				return l.isEmpty() ? "" : l.get(0);
			} else if (act.equals("isopenchat")) {
				List<String> l = lines("forum_state.txt");
				return l.isEmpty() ? "0" : l.get(0);
			} else if (act.equals("addchat")) {
				return addChat(p);
			} else if (act.equals("getchats")) {
				int from = Math.max(0, chats.size() - 50);
				return chatLines(chats.subList(from, chats.size()), imsi);
			} else if (act.equals("getMoreChats")) {
				int after = parseInt(get(p, "id"), 0);
				List<Chat> newer = new ArrayList<Chat>();
				for (Chat c : chats) {
					if (c.id > after && !c.imsi.equals(imsi)) {
						newer.add(c);
					}
				}
				return chatLines(newer, imsi);
			} else if (act.equals("getLatestMsg")) {
				return latestMessages(imsi);
			} else if (act.equals("saveCustomerAction")) {
				userActions.add(action(p));
				return "1";
			} else if (act.equals("getBusinessActNum")) {
				return actNum(userActions, get(p, "businessid"));
			} else if (act.equals("getDbfileVersion")) {
				List<String> l = lines("data/sqlite/versions.txt");
				if (l.isEmpty()) {
					return "";
				}
				String[] f = l.get(0).split(",", 3);
				return clean(f[0].trim()) + "," + (f.length > 1 ? clean(f[1].trim()) : "");
			}
			return "-1";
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
		String imsi = get(p, "i_imsi");
		String pic = get(p, "i_pic");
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
		Map<String, String> c = new LinkedHashMap<String, String>(p);
		c.remove("act");
		customers.put(imsi, c);
		return "1";
	}

	private String userInfo(String imsi) {
		Map<String, String> c = customers.get(imsi);
		if (c == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(clean(imsi));
		for (String k : new String[] {"i_clientname", "i_companyname", "i_clientmobile", "i_email", "i_qq",
				"i_companyowner", "i_address", "i_business", "i_phone"}) {
			sb.append(',').append(clean(get(c, k)));
		}
		sb.append(',').append(clean(get(c, "i_realusedcity").replace(",", "|")));
		sb.append(',').append(clean(get(c, "i_regcity").replace(",", "|")));
		return sb.append(',').append(clean(get(c, "i_client"))).toString();
	}

	private String feedbackList(String imsi) {
		Map<String, String[]> replies = new HashMap<String, String[]>();
		for (String l : lines("feedback_replies.txt")) {
			String[] f = bars(l, 3);
			replies.put(f[0], f);
		}
		StringBuilder sb = new StringBuilder();
		for (Feedback fb : feedback) {
			if (!fb.imsi.equals(imsi)) {
				continue;
			}
			String[] r = replies.get(String.valueOf(fb.id));
			sb.append(fb.id).append(',').append(clean(fb.content)).append(',').append(fb.time).append(',')
				.append(r == null ? "0,-,-" : "1," + orDash(r[1]) + "," + orDash(r[2])).append('\n');
		}
		return sb.toString();
	}

	private String addChat(Map<String, String> p) throws IOException {
		String imsi = get(p, "imsi");
		if (lines("banned_imsi.txt").contains(imsi.trim())) {
			return "-2";
		}
		Chat c = new Chat();
		c.id = nextChatId;
		c.imsi = imsi;
		c.pic = "1".equals(get(p, "ispic").trim());
		c.content = get(p, "content");
		if (c.pic) {
			byte[] jpg;
			try {
				jpg = Base64.getMimeDecoder().decode(c.content);
			} catch (IllegalArgumentException e) {
				return "-1";
			}
			Path f = data.resolve("upload/chat/" + c.id + ".jpg");
			Files.createDirectories(f.getParent());
			Files.write(f, jpg);
			c.content = "/chat/" + c.id + ".jpg";
		}
		nextChatId++;
		c.time = now();
		chats.add(c);
		return "1";
	}

	/** id,text-or-file,ispic,imsi,companyname,name,avatar,date,mine */
	private String chatLines(List<Chat> list, String requester) {
		StringBuilder sb = new StringBuilder();
		for (Chat c : list) {
			Map<String, String> cu = customers.get(c.imsi);
			if (cu == null) {
				cu = new HashMap<String, String>();
			}
			String name = get(cu, "i_clientname").trim().isEmpty() ? "游客" : cu.get("i_clientname");
			String avatar = Files.isRegularFile(data.resolve("upload/head/" + c.imsi + ".jpg"))
					? "/head/" + c.imsi + ".jpg" : "";
			sb.append(c.id).append(',').append(clean(c.content)).append(',').append(c.pic ? "1" : "0")
				.append(',').append(clean(c.imsi)).append(',').append(orDash(cu.get("i_companyname")))
				.append(',').append(clean(name)).append(',').append(clean(avatar)).append(',').append(c.time)
				.append(',').append(c.imsi.equals(requester) ? "1" : "0").append('\n');
		}
		return sb.toString();
	}

	private String latestMessages(String imsi) {
		StringBuilder sb = new StringBuilder();
		for (String l : lines("messages.txt")) {
			String[] m = bars(l, 5);
			if (!m[3].equals("*") && !m[3].equals(imsi)) {
				continue;
			}
			sb.append(orDash(m[0])).append(',').append(orDash(m[1])).append(',').append(orDash(m[2]))
				.append(',').append(orDash(m[3])).append(',').append(orDash(m[4])).append('\n');
		}
		return sb.toString();
	}

	private void messagePage(HttpExchange ex, String id) throws IOException {
		for (String l : lines("messages.txt")) {
			String[] m = bars(l, 5);
			if (!m[0].equals(id.trim())) {
				continue;
			}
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
		List<Score> out = new ArrayList<Score>();
		for (String l : lines("scores.txt")) {
			String[] f = bars(l, 5);
			Score s = new Score();
			try {
				s.points = Integer.parseInt(f[3]);
			} catch (NumberFormatException e) {
				continue; // skip a malformed ledger line
			}
			s.imsi = f[0];
			s.name = f[1];
			s.date = f[2];
			s.description = f[4];
			out.add(s);
		}
		return out;
	}

	/** Sum per imsi (optionally only dates starting with month "yyyy-MM"), points descending. */
	private List<Rank> ranking(String month) {
		final Map<String, Integer> sum = new LinkedHashMap<String, Integer>();
		Map<String, String> names = new HashMap<String, String>();
		for (Score s : ledger()) {
			if (month != null && !s.date.startsWith(month)) {
				continue;
			}
			Integer before = sum.get(s.imsi);
			sum.put(s.imsi, (before == null ? 0 : before) + s.points);
			names.put(s.imsi, s.name);
		}
		List<String> order = new ArrayList<String>(sum.keySet());
		Collections.sort(order, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				int c = sum.get(b).compareTo(sum.get(a));
				return c != 0 ? c : a.compareTo(b);
			}
		});
		List<Rank> out = new ArrayList<Rank>();
		for (String imsi : order) {
			Rank r = new Rank();
			r.rank = out.size() + 1;
			r.imsi = imsi;
			r.name = displayName(imsi, names.get(imsi));
			r.points = sum.get(imsi);
			out.add(r);
		}
		return out;
	}

	private String displayName(String imsi, String ledgerName) {
		Map<String, String> c = customers.get(imsi);
		String n = c == null ? "" : get(c, "i_clientname");
		if (n.trim().isEmpty()) {
			n = ledgerName == null ? "" : ledgerName;
		}
		return n.trim().isEmpty() ? "游客" : n;
	}

	private static String rankLines(List<Rank> ranks) {
		StringBuilder sb = new StringBuilder();
		for (Rank r : ranks) {
			sb.append(r.rank).append(',').append(clean(r.name)).append(',').append(clean(r.imsi))
				.append(',').append(r.points).append('\n');
		}
		return sb.toString();
	}

	private String myScore(String imsi) {
		List<Score> mine = new ArrayList<Score>();
		String ledgerName = null;
		for (Score s : ledger()) {
			if (s.imsi.equals(imsi)) {
				mine.add(0, s); // later lines first, then a stable sort by date
				ledgerName = s.name;
			}
		}
		Rank own = null;
		for (Rank r : ranking(null)) {
			if (r.imsi.equals(imsi)) {
				own = r;
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append(own == null ? "-" : String.valueOf(own.rank)).append(',')
			.append(clean(displayName(imsi, ledgerName))).append(',').append(orDash(imsi)).append(',')
			.append(own == null ? 0 : own.points).append('\n');
		Collections.sort(mine, new Comparator<Score>() {
			@Override
			public int compare(Score a, Score b) {
				return b.date.compareTo(a.date);
			}
		});
		for (Score s : mine) {
			sb.append(orDash(s.date)).append(',').append(orDash(s.description)).append(',')
				.append(s.points).append('\n');
		}
		return sb.toString();
	}

	private String myRank(String imsi) {
		List<Rank> ranks = ranking(null);
		for (int i = 0; i < ranks.size(); i++) {
			Rank r = ranks.get(i);
			if (!r.imsi.equals(imsi)) {
				continue;
			}
			int gap = i == 0 ? 0 : ranks.get(i - 1).points - r.points + 1;
			return r.rank + "," + clean(r.name) + "," + clean(r.imsi) + "," + r.points + "," + gap;
		}
		return "";
	}

	// ---------------------------------------------------------------- actions, db.jsp, qixiu.jsp

	/** fav,zan,lianxi,liulan where fav = count(1) - count(5), not below 0. */
	private static String actNum(List<Action> actions, String businessId) {
		int[] n = new int[6];
		for (Action a : actions) {
			int t = parseInt(a.type, 0);
			if (a.businessId.trim().equals(businessId.trim()) && t >= 1 && t <= 5) {
				n[t]++;
			}
		}
		return Math.max(0, n[1] - n[5]) + "," + n[2] + "," + n[3] + "," + n[4];
	}

	private String dbVersion() {
		List<String> parts = new ArrayList<String>();
		for (String l : lines("data/sqlite/versions.txt")) {
			if (parts.size() == 3) {
				break;
			}
			String[] f = l.replace(";", "；").split(",", 3);
			String seg = clean(f[0].trim()) + "," + (f.length > 1 ? clean(f[1].trim()) : "-");
			if (f.length > 2 && !f[2].trim().isEmpty()) {
				seg += "," + clean(f[2].trim());
			}
			parts.add(seg);
		}
		return String.join(";", parts);
	}

	private String qixiu(String act, Map<String, String> p) {
		synchronized (lock) {
			if (act.equals("saveCustomerAction")) {
				qixiuActions.add(action(p));
				return "1";
			} else if (act.equals("getBusinessActNum")) {
				return actNum(qixiuActions, get(p, "businessid"));
			}
			return "-1";
		}
	}
}
