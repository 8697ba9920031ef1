// Backend replacement for the app's API: the in-memory state, its JSON views and the data tables.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;
import java.util.function.Predicate;

class State {

	static final long DAY = 86400000L;
	static final long ONLINE_MS = 10 * 60 * 1000L;

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
			.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create();

	static final String[] GENDERS = {"FEMALE", "MALE", "COUPLE_FM", "COUPLE_FF", "COUPLE_MM"};

	// Geo table, the ids of the app's assets geo_*.sql: countries id|code|English|German, regions id|countryId|English|German,
	// subregions id|regionId|English|German. Each region has one "all" subregion, listed first.
	static final String[] COUNTRIES = {"1|DE|Germany|Deutschland", "2|AT|Austria|Österreich", "3|CH|Switzerland|Schweiz"};
	static final String[] REGIONS = {"10|1|Bavaria|Bayern", "11|1|Berlin|Berlin", "12|1|North Rhine-Westphalia|Nordrhein-Westfalen",
			"20|2|Vienna|Wien", "21|2|Tyrol|Tirol", "30|3|Zurich|Zürich"};
	static final String[] SUBREGIONS = {"100|10|All of Bavaria|Ganz Bayern", "101|10|Munich|München", "102|10|Nuremberg|Nürnberg",
			"103|10|Augsburg|Augsburg", "110|11|All of Berlin|Ganz Berlin", "111|11|Berlin|Berlin", "112|11|Spandau|Spandau",
			"120|12|All of North Rhine-Westphalia|Ganz Nordrhein-Westfalen", "121|12|Cologne|Köln", "122|12|Düsseldorf|Düsseldorf",
			"123|12|Dortmund|Dortmund", "200|20|All of Vienna|Ganz Wien", "201|20|Vienna|Wien", "210|21|All of Tyrol|Ganz Tirol",
			"211|21|Innsbruck|Innsbruck", "300|30|All of Zurich|Ganzer Kanton Zürich", "301|30|Zurich|Zürich", "302|30|Winterthur|Winterthur"};

	// Questions of the day: the question, then its answers; day n asks QUESTIONS[n % length].
	static final String[][] QUESTIONS = {
			{"Where would you go on a first date?", "Café", "Cinema", "Walk in the park", "Dinner"},
			{"What matters most in a partner?", "Humour", "Looks", "Loyalty"},
			{"How do you spend a free Sunday?", "Sleeping in", "Sports", "With friends", "Travelling"},
			{"Cats or dogs?", "Cats", "Dogs", "Both", "Neither"},
			{"What is your ideal holiday?", "Beach", "Mountains", "City trip"}};

	// Prices in coins; the feature bit a buy sets on the partner's featureMask for the buyer.
	static final String[] FEATURES = {"OPEN_PROFILE", "VIEW_PROFILE", "CHAT", "ASK_FOR_PICTURES_PERMISSION", "TOP_LISTING"};
	static final int[] FEATURE_PRICES = {20, 10, 30, 15, 50};
	static final int[] FEATURE_BITS = {1, 2, 4, 8, 0};

	// Store packages (Play SKU, coins) and the free coins per earnable transaction type.
	static final String[] PACKAGES = {"coins_100|100", "coins_300|300", "coins_1000|1000"};
	static final String[] FREE = {"DAILY_LOGIN|5", "REGISTRATION|50", "PICTURE_UPLOAD|20", "STORE_RATING|20",
			"HOT_OR_NOT|10", "FULL_PROFILE_FILLED|30", "QOD_ANSWERED|10"};

	static final class User {
		String id, email, pass, name, tz, dl, confirm;
		boolean confirmed, notify = true, global;
		JsonObject profile = new JsonObject();
		long created, seen;
		final List<Img> imgs = new ArrayList<>();
	}

	static final class Img {
		long id;
		byte[] data;
		boolean main;
	}

	/** One relation event from one user to another: visit, vote, favourite, match, compliment, photo event, newsfeed item. */
	static final class Ev {
		String id, to, from, kind;
		long ts;
		boolean read, gone, voterRead;

		Ev(String to, String from, String kind, long ts) {
			this.id = "" + (++seq);
			this.to = to;
			this.from = from;
			this.kind = kind;
			this.ts = ts;
		}
	}

	static final class Msg {
		final long id = ++seq, ts = System.currentTimeMillis();
		final String from, to, type, text;
		boolean read;

		Msg(String from, String to, String type, String text) {
			this.from = from;
			this.to = to;
			this.type = type;
			this.text = text;
		}
	}

	static final class Tx {
		final String user, type, feature, partner;
		final int coins;
		final long ts = System.currentTimeMillis();

		Tx(String user, int coins, String type, String feature, String partner) {
			this.user = user;
			this.coins = coins;
			this.type = type;
			this.feature = feature;
			this.partner = partner;
		}
	}

	static long seq = 1000;

	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> tokens = new HashMap<>(); // token -> user id, "" for anonymous
	final Map<Long, Img> images = new HashMap<>();
	final List<Ev> visits = new ArrayList<>(), votes = new ArrayList<>(), favs = new ArrayList<>(),
			matches = new ArrayList<>(), compliments = new ArrayList<>(), photoEvents = new ArrayList<>(),
			news = new ArrayList<>();
	final List<Msg> msgs = new ArrayList<>();
	final List<Tx> txs = new ArrayList<>();
	final Map<String, String> perms = new HashMap<>(); // owner>viewer -> Permission
	final Map<String, Integer> masks = new HashMap<>(); // buyer>partner -> feature bits
	final Set<String> reports = new HashSet<>(), hidden = new HashSet<>(), qodRead = new HashSet<>();
	final Map<String, Long> seenTs = new HashMap<>();
	final Map<String, Integer> qodAnswers = new HashMap<>(); // user|day or user|partner|day -> index
	final Map<String, JsonObject> devices = new LinkedHashMap<>();
	final List<JsonObject> events = new ArrayList<>();

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
		return map;
	}

	static String[] row(String[] table, Object id) {
		for (String r : table) if (r.startsWith(id + "|")) return r.split("\\|");
		return null;
	}

	static Integer integer(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsInt();
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static int featureIndex(String type) {
		int i = Arrays.asList(FEATURES).indexOf(type);
		if (i < 0) throw new Backend.Http(404);
		return i;
	}

	static int freeAmount(String type) {
		for (String f : FREE) if (f.startsWith(type + "|")) return Integer.parseInt(f.split("\\|")[1]);
		throw new Backend.Http(404);
	}

	// ---- users and relations ----

	User user(String id) {
		User u = id == null ? null : users.get(id);
		if (u == null) throw new Backend.Http(404);
		return u;
	}

	User byEmail(String email) {
		for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
		return null;
	}

	List<User> others(User me) {
		List<User> l = new ArrayList<>();
		for (User u : users.values()) if (u != me) l.add(u);
		return l;
	}

	static boolean online(User u, long now) {
		return now - u.seen < ONLINE_MS;
	}

	static int age(User u) {
		JsonElement b = u.profile.get("birthday1");
		if (b == null || b.isJsonNull()) return 0;
		Calendar born = Calendar.getInstance(), now = Calendar.getInstance();
		born.setTime(GSON.fromJson(b, Date.class));
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		return now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
	}

	/** Whether candidate fits the searcher's search preferences (gender, age range, subregions). */
	static boolean fits(User searcher, User candidate) {
		JsonObject s = searcher.profile;
		String g = str(s, "searchGender");
		if (g != null && !g.equals(str(candidate.profile, "gender"))) return false;
		int age = age(candidate);
		Integer min = integer(s, "searchAgeMin"), max = integer(s, "searchAgeMax");
		if (min != null && age < min || max != null && max > 0 && age > max) return false;
		JsonElement subs = s.get("searchSubRegions");
		if (subs == null || !subs.isJsonArray() || subs.getAsJsonArray().size() == 0) return true;
		Integer sub = integer(candidate.profile, "subRegion");
		if (sub == null) return false;
		String[] r = row(SUBREGIONS, sub);
		for (JsonElement e : subs.getAsJsonArray())
			if (e.getAsInt() == sub || r != null && String.valueOf(e.getAsInt()).equals(allOf(r[1]))) return true;
		return false;
	}

	static String allOf(String regionId) {
		for (String r : SUBREGIONS) if (r.split("\\|")[1].equals(regionId)) return r.split("\\|")[0];
		return null;
	}

	static String key(String a, String b) {
		return a + ">" + b;
	}

	Ev find(List<Ev> list, String to, String from, String kind) {
		for (Ev e : list)
			if (!e.gone && e.to.equals(to) && e.from.equals(from) && (kind == null || kind.equals(e.kind))) return e;
		return null;
	}

	/** Live events of a list between existing users that pass the test, newest first. */
	List<Ev> live(List<Ev> list, Predicate<Ev> test) {
		List<Ev> l = new ArrayList<>();
		for (Ev e : list) if (!e.gone && users.containsKey(e.from) && users.containsKey(e.to) && test.test(e)) l.add(e);
		l.sort((a, b) -> Long.compare(b.ts, a.ts));
		return l;
	}

	List<Ev> to(List<Ev> list, String to) {
		return live(list, e -> e.to.equals(to));
	}

	/** Matches: users who fit each other's search preferences; a match once made or declined is not made again. */
	void buildMatches(User me) {
		for (User p : others(me)) {
			if (!fits(me, p) || !fits(p, me)) continue;
			for (User[] pair : new User[][]{{me, p}, {p, me}}) {
				boolean known = false;
				for (Ev e : matches) known |= e.to.equals(pair[0].id) && e.from.equals(pair[1].id);
				if (!known) matches.add(new Ev(pair[0].id, pair[1].id, "", Math.max(me.created, p.created)));
			}
		}
	}

	/** A mutual like makes an instant match for both, reviving a declined one. */
	void instantMatch(User a, User b) {
		for (User[] pair : new User[][]{{a, b}, {b, a}}) {
			Ev match = null;
			for (Ev e : matches) if (e.to.equals(pair[0].id) && e.from.equals(pair[1].id)) match = e;
			if (match == null) matches.add(match = new Ev(pair[0].id, pair[1].id, "", 0));
			match.kind = "instant";
			match.ts = System.currentTimeMillis();
			match.read = match.gone = false;
		}
	}

	/** Adds an event, replacing the live one of the same kind between the same users. */
	Ev add(List<Ev> list, String to, String from, String kind) {
		Ev old = find(list, to, from, kind);
		if (old != null) old.gone = true;
		Ev e = new Ev(to, from, kind, System.currentTimeMillis());
		list.add(e);
		return e;
	}

	int balance(String user) {
		int sum = 0;
		for (Tx t : txs) if (t.user.equals(user)) sum += t.coins;
		return sum;
	}

	/** The newest transaction of that type, only today's for DAILY_LOGIN. */
	Tx lastTx(String user, String type) {
		long today = System.currentTimeMillis() / DAY * DAY;
		Tx last = null;
		for (Tx t : txs)
			if (t.user.equals(user) && type.equals(t.type) && (!type.equals("DAILY_LOGIN") || t.ts >= today)) last = t;
		return last;
	}

	/** Whether the user can still earn the free coins of that type (the earn list's "available"). */
	boolean canEarn(User u, String type) {
		return lastTx(u.id, type) == null;
	}

	/** Whether the user did what the free coins of that type are for: a photo, a vote, a QOD answer. */
	boolean earned(User u, String type) {
		if (type.equals("PICTURE_UPLOAD")) return !u.imgs.isEmpty();
		boolean done = !type.equals("HOT_OR_NOT") && !type.equals("QOD_ANSWERED");
		for (Ev e : votes) done |= type.equals("HOT_OR_NOT") && e.from.equals(u.id);
		for (String k : qodAnswers.keySet()) done |= type.equals("QOD_ANSWERED") && k.startsWith(u.id + "|");
		return done;
	}

	/** Credits the free coins of that type unless already credited (the claim route, and the action that earns them). */
	boolean earn(User u, String type) {
		if (!canEarn(u, type)) return false;
		txs.add(new Tx(u.id, freeAmount(type), type, null, null));
		return true;
	}

	String perm(String owner, String viewer) {
		String p = perms.get(key(owner, viewer));
		return p == null ? "NONE" : p;
	}

	void message(String from, String to, String type, String text) {
		msgs.add(new Msg(from, to, type, text));
		hidden.remove(key(from, to));
		hidden.remove(key(to, from));
	}

	List<Msg> conversation(String a, String b) {
		List<Msg> l = new ArrayList<>();
		for (Msg msg : msgs)
			if (msg.from.equals(a) && msg.to.equals(b) || msg.from.equals(b) && msg.to.equals(a)) l.add(msg);
		return l;
	}

	// ---- JSON views (field names of the app's DTOs) ----

	static String url(String host, Img i) {
		return "http://" + host + "/img/" + i.id + ".jpg";
	}

	static Img mainImg(User u) {
		for (Img i : u.imgs) if (i.main) return i;
		return null;
	}

	Map<String, Object> account(User u, String host) {
		List<String> gallery = new ArrayList<>();
		for (Img i : u.imgs) if (!i.main) gallery.add(url(host, i)); // the main photo is profilePhotoUrl
		Img main = mainImg(u);
		return m("id", u.id, "profile", u.profile, "status", "MEMBER", "profilePhotoUrl", main == null ? null : url(host, main),
				"galleryPhotoUrls", gallery, "hasApprovedImage", !u.imgs.isEmpty(), "globalPermisionGranted", u.global,
				"contactName", u.name);
	}

	Map<String, Object> own(User u, String host) {
		Map<String, Object> a = account(u, host);
		a.putAll(m("email", u.email, "ppm", false, "fpm", false, "hasUploadedImage", !u.imgs.isEmpty()));
		return a;
	}

	Map<String, Object> partner(User me, User p, String host) {
		Map<String, Object> a = account(p, host);
		Ev like = find(votes, p.id, me.id, null);
		List<Object> qa = new ArrayList<>();
		for (Map.Entry<String, Integer> e : qodAnswers.entrySet()) {
			String[] k = e.getKey().split("\\|");
			if (k.length == 2 && k[0].equals(p.id)) {
				String[] q = QUESTIONS[(int) (Long.parseLong(k[1]) % QUESTIONS.length)];
				qa.add(m("question", q[0], "answer", q[e.getValue() + 1]));
			}
		}
		Integer mask = masks.get(key(me.id, p.id));
		a.putAll(m("preview", false, "favorite", find(favs, p.id, me.id, null) != null,
				"like", like != null && Boolean.valueOf(like.kind), "likeable", like == null || !"true".equals(like.kind),
				"partnerPhotoPermission", perm(me.id, p.id), "myPhotoPermission", perm(p.id, me.id), "questionsAndAnswers", qa,
				"online", online(p, System.currentTimeMillis()), "reported", reports.contains(key(me.id, p.id)),
				"photoRequest", "REQUESTED".equals(perm(me.id, p.id)), "featureMask", mask == null ? 0 : mask,
				"customerService", false));
		return a;
	}

	Map<String, Object> contact(User me, User p, String host) {
		List<Msg> conv = conversation(me.id, p.id);
		Msg last = conv.isEmpty() ? null : conv.get(conv.size() - 1);
		int unread = 0;
		for (Msg msg : conv) if (msg.to.equals(me.id) && !msg.read) unread++;
		Integer sub = integer(p.profile, "subRegion");
		String[] region = sub == null ? null : row(SUBREGIONS, sub);
		Img main = mainImg(p);
		Integer mask = masks.get(key(me.id, p.id));
		return m("id", p.id, "userId", p.id, "name", p.name, "imageUrl", main == null ? null : url(host, main),
				"unread", unread, "lastMessageTS", last == null ? 0L : last.ts, "lastMessage", last == null ? null : last.text,
				"region", region == null ? null : region[2], "age", age(p), "online", online(p, System.currentTimeMillis()),
				"deactivated", false, "customerService", false, "lastMessageType", last == null ? null : last.type,
				"chatPurchased", mask != null && (mask & 4) != 0);
	}

	static Map<String, Object> msg(Msg msg, String me) {
		return m("id", "" + msg.id, "mine", msg.from.equals(me), "text", msg.text, "ts", msg.ts,
				"type", msg.type, "chatId", msg.from.compareTo(msg.to) < 0 ? msg.from + "_" + msg.to : msg.to + "_" + msg.from);
	}

	static Map<String, Object> qod(long day) {
		String[] q = QUESTIONS[(int) (day % QUESTIONS.length)];
		return m("id", "" + day, "question", q[0], "answers", Arrays.asList(q).subList(1, q.length));
	}

	/** The day's question for me, or my guess of the partner's answer when partner is set. */
	Map<String, Object> qodInfo(String me, long day, String partner) {
		Integer mine = qodAnswers.get(partner == null ? me + "|" + day : me + "|" + partner + "|" + day);
		Integer theirs = partner == null ? null : qodAnswers.get(partner + "|" + day);
		int n = QUESTIONS[(int) (day % QUESTIONS.length)].length - 1;
		long[] votes = new long[n];
		long total = 0;
		for (Map.Entry<String, Integer> e : qodAnswers.entrySet())
			if (e.getKey().endsWith("|" + day) && e.getKey().split("\\|").length == 2) {
				votes[e.getValue()]++;
				total++;
			}
		List<Long> data = new ArrayList<>();
		for (long v : votes) data.add(total == 0 ? 0 : v * 100 / total);
		return m("qod", qod(day), "answered", mine != null, "expired", day < System.currentTimeMillis() / DAY,
				"isCorrect", mine == null || theirs == null ? null : mine.equals(theirs), "timestamp", day * DAY,
				"data", mine == null ? null : data, "myAnswer", mine == null ? null : (long) mine,
				"partnerAnswer", mine == null || theirs == null ? null : (long) theirs, "partnerId", partner);
	}

	static Map<String, Object> coinPackage(String name, int amount, boolean available, boolean free, String type) {
		return m("name", name, "amount", amount, "available", available, "free", free, "type", type);
	}

	Map<String, Object> freePackage(User u, String type) {
		boolean can = canEarn(u, type);
		return m("coinPackage", coinPackage(type.toLowerCase(), freeAmount(type), can, true, type), "available", can);
	}

	Map<String, Object> tx(Tx t, User me, String host) {
		User p = t.partner == null ? null : users.get(t.partner);
		return m("coins", t.coins, "ts", t.ts, "featureType", t.feature, "purchaseType", t.type,
				"partnerAccount", p == null ? null : partner(me, p, host));
	}

	static Map<String, Object> country(String[] r, boolean de) {
		return m("id", Long.parseLong(r[0]), "text", de ? r[3] : r[2], "countryCode", r[1], "topCountries", Arrays.asList(1, 2, 3));
	}

	static Map<String, Object> region(String[] r, boolean de) {
		List<Long> subs = new ArrayList<>();
		for (String s : SUBREGIONS) if (s.split("\\|")[1].equals(r[0])) subs.add(Long.parseLong(s.split("\\|")[0]));
		return m("id", Long.parseLong(r[0]), "text", de ? r[3] : r[2], "countryId", Long.parseLong(r[1]),
				"subregionsDisabled", false, "allSubregionId", Long.parseLong(allOf(r[0])), "subregionIds", subs);
	}

	static Map<String, Object> subregion(String[] r, boolean de) {
		return m("id", Long.parseLong(r[0]), "text", de ? r[3] : r[2], "regionId", Long.parseLong(r[1]),
				"countryId", Long.parseLong(row(REGIONS, r[1])[1]), "allSubregion", r[0].equals(allOf(r[1])));
	}
}
