// Backend replacement for the app's API: a small HTTP server (JDK HttpServer, Gson) holding its state in memory.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

import server.State.*;

import static server.State.*;

public class Backend {

	// Basic auth of the app (R.string.http_basic_client / http_basic_pass); system properties may override.
	static final String CLIENT = System.getProperty("server.client", "obsatro-android");
	static final String PASS = System.getProperty("server.pass", "obsatro-secret");

	static final int ANY = 0, PUBLIC = 1, USER = 2;

	static final class Http extends RuntimeException {
		final int status;

		Http(int status) {
			super("HTTP " + status, null, false, false);
			this.status = status;
		}
	}

	interface Handler {
		Object handle(Req r) throws Exception;
	}

	static final class Route {
		final String method;
		final String[] parts;
		final int auth;
		final Handler handler;

		Route(String spec, int auth, Handler handler) {
			this.method = spec.substring(0, spec.indexOf(' '));
			this.parts = spec.substring(spec.indexOf(' ') + 1).split("/");
			this.auth = auth;
			this.handler = handler;
		}
	}

	static final class Req {
		final List<String> vars = new ArrayList<>();
		final Map<String, String> query = new HashMap<>();
		byte[] body;
		String host, token;
		User me;

		String v(int i) {
			return vars.get(i);
		}

		String q(String k) {
			return query.get(k);
		}

		long num(String k, long def) {
			String s = query.get(k);
			return s == null || s.isEmpty() ? def : Long.parseLong(s);
		}

		/** A raw text body (the app's String bodies), or a JSON-quoted string. */
		String text() {
			String s = new String(body, StandardCharsets.UTF_8).trim();
			return s.startsWith("\"") ? JsonParser.parseString(s).getAsString() : s;
		}

		JsonObject json() {
			JsonElement e = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
			if (e == null || !e.isJsonObject()) throw new Http(400);
			return e.getAsJsonObject();
		}
	}

	private static final List<Route> routes = new ArrayList<>();
	private static HttpServer server;
	static State st = new State();

	static void on(String spec, int auth, Handler h) {
		routes.add(new Route(spec, auth, h));
	}

	/** Starts the server on localhost with empty state. */
	public static synchronized void start(int port) throws IOException {
		stop();
		// Each start drops every user, token, message and image, because all state lives in
		// memory; the real backend keeps its accounts from one run to the next.
		st = new State();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", Backend::exchange);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	public static int port() {
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 18089);
		start(port);
		System.out.println("Backend listening on http://localhost:" + port());
	}

	private static void exchange(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json;charset=UTF-8";
		byte[] out = null;
		try {
			Object result;
			synchronized (routes) {
				result = dispatch(ex);
			}
			if (result == null) status = 204;
			else if (result instanceof byte[]) {
				out = (byte[]) result;
				type = "image/jpeg";
			} else out = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
		} catch (Http e) {
			status = e.status;
		} catch (Exception e) {
			// Malformed numbers or JSON from the client are its fault (400).
			status = e instanceof IllegalStateException || e instanceof IllegalArgumentException
					|| e instanceof com.google.gson.JsonParseException ? 400 : 500;
			if (status == 500) e.printStackTrace();
		}
		if (out != null) ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out == null ? -1 : out.length);
		if (out != null) try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
		ex.close();
	}

	private static String decode(String s) throws IOException {
		return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
	}

	private static Object dispatch(HttpExchange ex) throws Exception {
		String[] segs = ex.getRequestURI().getRawPath().split("/");
		Req r = new Req();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) for (String kv : query.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) r.query.put(decode(kv.substring(0, i)), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		r.host = ex.getRequestHeaders().getFirst("Host");
		if (r.host == null) r.host = "localhost:" + port();
		try (InputStream in = ex.getRequestBody()) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
			r.body = buf.toByteArray();
		}
		Route route = null;
		for (Route c : routes) {
			if (!c.method.equals(ex.getRequestMethod()) || c.parts.length != segs.length) continue;
			boolean match = true;
			for (int i = 0; i < segs.length && match; i++) match = c.parts[i].equals("*") || c.parts[i].equals(segs[i]);
			if (match) {
				route = c;
				break;
			}
		}
		if (route == null) throw new Http(404);
		for (int i = 0; i < segs.length; i++) if (route.parts[i].equals("*")) r.vars.add(decode(segs[i]));

		// Auth: Basic with the app's client credentials, or a Bearer token (anonymous or user).
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		boolean known = false;
		if (auth != null && auth.startsWith("Basic ")) {
			String cred = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
			known = cred.equals(CLIENT + ":" + PASS);
			if (!known && route.auth != ANY) throw new Http(401);
		} else if (auth != null && auth.startsWith("Bearer ")) {
			r.token = auth.substring(7).trim();
			String uid = st.tokens.get(r.token);
			known = uid != null;
			if (known) r.me = st.users.get(uid);
		}
		// No or unknown credentials, or no user token on a user endpoint: 403 makes the app fetch an anonymous token.
		if (route.auth == PUBLIC && !known || route.auth == USER && r.me == null) throw new Http(403);
		if (r.me != null) r.me.seen = System.currentTimeMillis();
		return route.handler.handle(r);
	}

	// ---- helpers ----

	static String token(String userId) {
		String t = UUID.randomUUID().toString();
		st.tokens.put(t, userId);
		return t;
	}

	static Map<String, Object> updated(String error) {
		List<Object> errors = new ArrayList<>();
		if (error != null) errors.add(m("message", error, "propertyPath", error));
		return m("success", error == null, "errors", errors);
	}

	static <T> List<T> page(List<T> list, long offset, long count) {
		int from = (int) Math.min(Math.max(offset, 0), list.size());
		return list.subList(from, (int) Math.min(list.size(), from + Math.max(count, 0)));
	}

	static Img ownImg(Req r) {
		for (Img i : r.me.imgs) if (("" + i.id).equals(r.v(0))) return i;
		throw new Http(404);
	}

	static boolean validEmail(String e) {
		return e != null && e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	static Integer parse(String s) {
		return s == null || !s.matches("-?\\d+") ? null : Integer.valueOf(s);
	}

	static List<Object> conversation(User me, User p, long limit, long before, String host) {
		List<Msg> all = st.conversation(me.id, p.id);
		List<Object> l = new ArrayList<>();
		for (Msg msg : all) if (msg.ts < before) l.add(msg(msg, me.id));
		return l.subList(Math.max(0, l.size() - (int) limit), l.size());
	}

	static Map<String, Object> chat(User me, User p, long limit, long before, String host) {
		return m("partner", st.contact(me, p, host), "messages", conversation(me, p, limit, before, host));
	}

	/** Asks p to share their photos with me, unless p already does. */
	static void ask(User me, User p) {
		if (!"ALLOWED".equals(st.perm(p.id, me.id))) {
			st.perms.put(key(p.id, me.id), "REQUESTED");
			st.add(st.photoEvents, p.id, me.id, "PHOTO_REQUESTED");
			st.message(me.id, p.id, "REQUEST_FOR_PIC", "");
		}
	}

	static void permit(User me, User p, boolean allow) {
		st.perms.put(key(me.id, p.id), allow ? "ALLOWED" : "DENIED");
		if (allow) st.add(st.photoEvents, p.id, me.id, "PHOTO_RELEASED");
	}

	static Object register(Req r) {
		JsonObject b = r.json();
		String email = str(b, "email"), pass = str(b, "password");
		Integer gender = parse(str(b, "gender")), search = parse(str(b, "searchGender"));
		String[] region = row(REGIONS, str(b, "region"));
		List<Object> errors = new ArrayList<>();
		if (email == null || email.trim().isEmpty()) errors.add(m("message", "email missing", "propertyPath", "email_missing"));
		else if (!validEmail(email)) errors.add(m("message", "email invalid", "propertyPath", "email"));
		else if (st.byEmail(email) != null) errors.add(m("message", "email exists", "propertyPath", "email_exists"));
		if (pass == null || pass.isEmpty()) errors.add(m("message", "password missing", "propertyPath", "password_missing"));
		if (region == null || !region[1].equals(str(b, "country")))
			errors.add(m("message", "location missing", "propertyPath", "location_missing"));
		if (gender == null || gender < 1 || gender > 5 || search == null || search < 1 || search > 5)
			errors.add(m("message", "gender invalid", "propertyPath", "gender"));
		Integer y = parse(str(b, "yearOfBirth1")), mo = parse(str(b, "monthOfBirth1")), d = parse(str(b, "dayOfBirth1"));
		if (y == null || mo == null || d == null) errors.add(m("message", "birthday invalid", "propertyPath", "birthday"));
		if (!errors.isEmpty()) return m("registrationStatus", "FAILURE", "errors", errors);

		User u = new User();
		u.id = "" + ++seq;
		u.email = email.trim();
		u.pass = pass;
		u.name = str(b, "nickname");
		u.tz = str(b, "timeZoneId");
		u.confirmed = b.has("emailConfirmed") && b.get("emailConfirmed").getAsBoolean();
		u.confirm = UUID.randomUUID().toString();
		u.dl = UUID.randomUUID().toString();
		u.created = u.seen = System.currentTimeMillis();
		JsonObject p = u.profile;
		p.addProperty("gender", GENDERS[gender - 1]);
		p.addProperty("searchGender", GENDERS[search - 1]);
		p.addProperty("country", Integer.valueOf(region[1]));
		p.addProperty("subRegion", Integer.valueOf(allOf(region[0])));
		p.add("birthday1", GSON.toJsonTree(new GregorianCalendar(y, mo - 1, d).getTime()));
		for (String k : new String[]{"familyStatus1", "size1", "shape1", "hairLength1", "hairColor1", "eyesColor1", "ethnicity1", "sexuality1"})
			if (parse(str(b, k)) != null) p.addProperty(k, parse(str(b, k)));
		List<Integer> wells = new ArrayList<>();
		if (b.has("wells")) for (JsonElement w : b.getAsJsonArray("wells")) if (parse(w.getAsString()) != null) wells.add(parse(w.getAsString()));
		p.add("wells", GSON.toJsonTree(wells));
		// No search sex preference chosen yet: an empty list, which the app reads as all of them.
		p.add("searchSexPreferences", new com.google.gson.JsonArray());
		st.users.put(u.id, u);
		return m("registrationStatus", "SUCCESS", "userId", u.id, "errors", errors, "memberStatus", "MEMBER", "result", "OK",
				"userReference", u.id, "promoCodeStatus", "NOCODE", "autologinCode", u.dl, "email", u.email,
				"registrationId", Integer.parseInt(u.id));
	}

	static {
		Routes.register();
	}
}
