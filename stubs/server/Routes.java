// Backend replacement for the app's API: the endpoints, as the app's api/ classes call them.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import server.State.*;

import static server.Backend.*;
import static server.State.*;

final class Routes {

	private static final String[] COUNTERS = {"VISIT", "COMPLIMENT", "PHOTO", "CHAT", "MATCH", "QOD", "LIKE"};

	static void register() {
		// ---- auth and registration ----
		on("POST /api/v1/auth/anon", ANY, r -> m("bearer", token(""), "success", true));
		on("POST /api/v1/auth/login", PUBLIC, r -> {
			JsonObject b = r.json();
			String dl = str(b, "dl");
			User u = dl == null ? st.byEmail(String.valueOf(str(b, "email")).trim()) : null;
			if (u != null && !u.pass.equals(str(b, "pass"))) u = null;
			for (User c : st.users.values()) if (dl != null && dl.equals(c.dl)) u = c;
			return u == null ? m("success", false) : m("bearer", token(u.id), "success", true);
		});
		on("POST /api/v1/auth/logout", PUBLIC, r -> {
			st.tokens.remove(r.token);
			return m("bearer", token(""), "success", true);
		});
		on("GET /api/v1/reg/emailcheck/*/*", PUBLIC, r -> m("emailExists", st.byEmail(r.v(0)) != null));
		// This sends no mail and changes no password: success only tells whether the address
		// belongs to a user, unlike the real endpoint, which acts on a forgotten password and
		// leaves the plain lookup to emailcheck.
		on("GET /api/v1/reg/passwordforgotten/*/*", PUBLIC, r -> m("success", st.byEmail(r.v(0)) != null));
		on("POST /api/v1/reg/registration", PUBLIC, Backend::register);

		// ---- own account, partners ----
		on("GET /api/v1/user/account", USER, r -> st.own(r.me, r.host));
		on("POST /api/v1/user/account", USER, r -> {
			JsonObject b = r.json();
			JsonElement p = b.get("profile");
			if (p != null && p.isJsonObject()) {
				JsonObject profile = p.getAsJsonObject();
				for (String keep : new String[]{"gender", "birthday1"})
					if (!profile.has(keep) && r.me.profile.has(keep)) profile.add(keep, r.me.profile.get(keep));
				r.me.profile = profile;
			}
			String name = str(b, "contactName");
			if (name != null && !name.trim().isEmpty()) r.me.name = name.trim();
			if (b.has("globalPermisionGranted")) r.me.global = b.get("globalPermisionGranted").getAsBoolean();
			return updated(null);
		});
		on("GET /api/v1/user/partner/*", USER, r -> st.partner(r.me, st.user(r.v(0)), r.host));
		on("GET /api/v1/user/confirmemail/*", PUBLIC, r -> {
			for (User u : st.users.values())
				if (r.v(0).equals(u.confirm)) {
					int code = u.confirmed ? 1 : 0;
					u.confirmed = true;
					return m("code", code);
				}
			return m("code", 2);
		});
		on("POST /api/v1/user/email/*", USER, r -> {
			String email = r.v(0).trim();
			if (email.isEmpty()) return updated("empty");
			if (!validEmail(email)) return updated("invalidEmail");
			User other = st.byEmail(email);
			if (other != null) return updated(other == r.me ? null : "exists");
			r.me.email = email;
			r.me.confirmed = !"true".equals(r.q("confirm"));
			r.me.confirm = UUID.randomUUID().toString();
			return updated(null);
		});
		on("POST /api/v1/user/email/notifications/*", USER, r -> {
			r.me.notify = Boolean.parseBoolean(r.v(0));
			return updated(null);
		});
		on("POST /api/v1/user/password/reset", USER, r -> {
			JsonObject b = r.json();
			String pass = str(b, "newPassword");
			if (pass == null || pass.length() < 4) return updated("invalidPassword");
			if (!pass.equals(str(b, "repeatedNewPassword"))) return updated("passwordsDontMatch");
			r.me.pass = pass;
			return updated(null);
		});
		on("POST /api/v1/user/delete", USER, r -> {
			st.users.remove(r.me.id);
			st.tokens.values().removeIf(r.me.id::equals);
			for (Img i : r.me.imgs) st.images.remove(i.id);
			return null;
		});

		// ---- images and photo permissions ----
		on("GET /img/*", ANY, r -> {
			Img i = st.images.get(Long.parseLong(r.v(0).replace(".jpg", "")));
			if (i == null) throw new Http(404);
			return i.data;
		});
		on("POST /api/v1/image/upload", USER, r -> {
			if (r.body.length == 0) throw new Http(400);
			Img i = new Img();
			i.id = ++seq;
			i.data = r.body;
			i.main = r.me.imgs.isEmpty();
			r.me.imgs.add(i);
			st.images.put(i.id, i);
			st.earn(r.me, "PICTURE_UPLOAD");
			return null;
		});
		on("POST /api/v1/image/delete/*", USER, r -> {
			Img i = ownImg(r);
			r.me.imgs.remove(i);
			st.images.remove(i.id);
			if (i.main && !r.me.imgs.isEmpty()) r.me.imgs.get(0).main = true;
			return null;
		});
		on("POST /api/v1/image/main/*", USER, r -> {
			Img main = ownImg(r);
			for (Img i : r.me.imgs) i.main = i == main;
			return null;
		});
		on("GET /api/v1/image/own", USER, r -> map(r.me.imgs, i -> m("imageid", i.id, "isMain", i.main, "status", "APPROVED",
				"url", url(r.host, i))));
		on("POST /api/v2/image/permission/*/ask", USER, r -> {
			User p = st.user(r.v(0));
			ask(r.me, p);
			return m("permission", st.perm(p.id, r.me.id));
		});
		on("POST /api/v1/image/permission/*/grant", USER, r -> {
			User p = st.user(r.v(0));
			permit(r.me, p, true);
			// Sharing also makes the partner a favourite of the sharer (a deny removes none).
			if (st.find(st.favs, p.id, r.me.id, null) == null) st.add(st.favs, p.id, r.me.id, "");
			return null;
		});
		on("POST /api/v1/image/permission/*/deny", USER, r -> {
			permit(r.me, st.user(r.v(0)), false);
			return null;
		});
		on("GET /api/v2/image/permission/*", USER, r -> m("permission", st.perm(r.me.id, st.user(r.v(0)).id)));

		// ---- geo ----
		on("GET /api/v1/geo/country/list", PUBLIC, r -> countries(false));
		on("GET /api/v1/geo/country/list/*/*/*", PUBLIC, r -> countries(r.v(0).equals("de")));
		on("GET /api/v1/geo/region/list/country/*", PUBLIC, r -> map(children(REGIONS, r.v(0)), c -> region(c, false)));
		on("GET /api/v1/geo/region/list/country/*/*/*/*", PUBLIC, r -> map(children(REGIONS, r.v(0)), c -> region(c, r.v(1).equals("de"))));
		on("GET /api/v1/geo/region/*", PUBLIC, r -> region(found(REGIONS, r.v(0)), false));
		on("GET /api/v1/geo/subregion/list/region/*", PUBLIC, r -> map(children(SUBREGIONS, r.v(0)), c -> subregion(c, false)));
		on("GET /api/v1/geo/subregion/list/region/*/*/*/*", PUBLIC, r -> map(children(SUBREGIONS, r.v(0)), c -> subregion(c, r.v(1).equals("de"))));
		on("GET /api/v1/geo/subregion/*", PUBLIC, r -> subregion(found(SUBREGIONS, r.v(0)), false));

		// ---- matching, likes, visits, favourites ----
		on("GET /api/v1/matching/list", USER, r -> {
			st.buildMatches(r.me);
			long before = r.num("timestamp", 0);
			return map(page(st.live(st.matches, e -> e.to.equals(r.me.id) && (before <= 0 || e.ts < before)), 0, r.num("count", 20)),
					e -> m("matchId", e.id, "instantMatch", "instant".equals(e.kind), "receivedAt", e.ts, "read", e.read,
							"matchUser", pa(r, e.from)));
		});
		on("POST /api/v1/matching/match/*/read", USER, r -> mark(st.matches, r, e -> e.id.equals(r.v(0)), false));
		on("POST /api/v1/matching/partner/read", USER, r -> mark(st.matches, r, e -> e.from.equals(r.q("partnerId")), false) || true);
		on("POST /api/v1/matching/match/*/delete", USER, r -> mark(st.matches, r, e -> e.id.equals(r.v(0)), true));
		// The voted list holds the caller's own likes ("my likes"); opening a liked profile marks that like seen by the voter.
		on("POST /api/v1/likes/voted/*/read", USER, r -> {
			Ev e = st.find(st.votes, r.v(0), r.me.id, "true");
			if (e != null) e.voterRead = true;
			return null;
		});
		on("POST /api/v1/likes/*/create", USER, r -> {
			User p = st.user(r.v(0));
			if (p == r.me) throw new Http(400);
			boolean like = "true".equals(r.q("voteType"));
			Ev old = st.find(st.votes, p.id, r.me.id, null);
			if (old != null) old.gone = true;
			st.votes.add(new Ev(p.id, r.me.id, "" + like, System.currentTimeMillis()));
			st.earn(r.me, "HOT_OR_NOT");
			if (like) {
				st.add(st.compliments, p.id, r.me.id, "LIKE");
				if (st.find(st.votes, r.me.id, p.id, "true") != null) st.instantMatch(r.me, p);
			}
			return null;
		});
		on("GET /api/v1/likes/voted/list", USER, r -> map(page(st.live(st.votes, e -> e.from.equals(r.me.id) && e.kind.equals("true")),
				0, r.num("count", 100)), e -> m("voterId", e.from, "votedId", e.to, "read", e.read, "readByVoter", e.voterRead,
				"receivedAt", new Date(e.ts), "partner", pa(r, e.to))));
		on("GET /api/v1/likes/voting/images", USER, r -> {
			List<Object> l = new ArrayList<>();
			String gender = str(r.me.profile, "searchGender");
			for (User p : st.others(r.me))
				if (st.find(st.votes, p.id, r.me.id, null) == null && (gender == null || gender.equals(str(p.profile, "gender"))))
					for (Img i : p.imgs)
						l.add(m("votedId", p.id, "imageId", "" + i.id, "url", url(r.host, i), "partner", st.partner(r.me, p, r.host)));
			return l;
		});
		on("GET /api/v1/visit/visitor/list", USER, r -> map(page(st.to(st.visits, r.me.id), r.num("offset", 0), r.num("count", 24)),
				e -> m("visitorId", e.from, "visitedId", e.to, "receivedAt", new Date(e.ts), "read", e.read, "partner", pa(r, e.from))));
		on("POST /api/v1/visit/visitor/partner/*/read", USER, r -> mark(st.visits, r, e -> e.from.equals(r.v(0)), false) || true);
		on("POST /api/v1/visit/visitor/partner/*/delete", USER, r -> {
			mark(st.visits, r, e -> e.from.equals(r.v(0)), true);
			return null;
		});
		on("POST /api/v1/visit/visited/partner/*", USER, r -> {
			User p = st.user(r.v(0));
			if (p != r.me) st.add(st.visits, p.id, r.me.id, "");
			return true;
		});
		on("GET /api/v1/favorites/list", USER, r -> {
			long before = r.num("timestamp", 0);
			return map(page(st.live(st.favs, e -> e.from.equals(r.me.id) && (before <= 0 || e.ts < before)), 0, r.num("count", 20)),
					e -> favorite(r, e));
		});
		on("POST /api/v1/favorites/partner/*/create", USER, r -> {
			User p = st.user(r.v(0));
			if (p == r.me) throw new Http(400);
			Ev e = st.find(st.favs, p.id, r.me.id, null);
			if (e == null) {
				e = st.add(st.favs, p.id, r.me.id, "");
				st.add(st.compliments, p.id, r.me.id, "FAVORITE");
			}
			return favorite(r, e);
		});
		on("POST /api/v1/favorites/partner/*/delete", USER, r -> {
			Ev e = st.find(st.favs, r.v(0), r.me.id, null);
			if (e != null) e.gone = true;
			return e != null;
		});

		// ---- compliments, photo events, newsfeed, counts, reports ----
		on("GET /api/v1/compliments/list", USER, r -> map(page(st.to(st.compliments, r.me.id), r.num("offset", 0), r.num("limit", 24)),
				e -> m("partner", pa(r, e.from), "type", e.kind, "timestamp", e.ts, "read", e.read)));
		on("POST /api/v1/compliments/delete/*/*", USER, r -> {
			mark(st.compliments, r, e -> e.from.equals(r.v(0)) && e.kind.equals(r.v(1)), true);
			return null;
		});
		on("POST /api/v1/compliments/read/*", USER, r -> {
			mark(st.compliments, r, e -> e.from.equals(r.v(0)), false);
			return null;
		});
		on("GET /api/v1/photoevents/list", USER, r -> map(page(st.to(st.photoEvents, r.me.id), r.num("offset", 0), r.num("limit", 24)),
				e -> m("read", e.read, "type", e.kind, "date", e.ts, "partner", pa(r, e.from))));
		on("POST /api/v1/photoevents/delete/*/*", USER, r -> {
			mark(st.photoEvents, r, e -> e.from.equals(r.v(0)) && e.kind.equals(r.v(1)), true);
			return null;
		});
		on("POST /api/v1/photoevents/read/*", USER, r -> {
			mark(st.photoEvents, r, e -> e.from.equals(r.v(0)), false);
			return null;
		});
		on("POST /api/v1/newsfeed/generate", USER, r -> {
			long max = r.num("max", 10), today = System.currentTimeMillis() / DAY;
			List<User> others = st.others(r.me);
			others.sort((a, b) -> Long.compare(b.created, a.created));
			for (User p : others) {
				if (st.live(st.news, e -> e.to.equals(r.me.id) && !e.read).size() >= max) break;
				JsonElement born = p.profile.get("birthday1");
				boolean birthday = born != null && new java.text.SimpleDateFormat("MMdd").format(GSON.fromJson(born, Date.class))
						.equals(new java.text.SimpleDateFormat("MMdd").format(new Date()));
				String event = birthday ? "BIRTHDAY" : !p.imgs.isEmpty() ? "PICTURE_APPROVED" : "NEW_REGISTERED";
				Ev old = st.find(st.news, r.me.id, p.id, event);
				if (old == null || old.read && old.ts / DAY < today) st.add(st.news, r.me.id, p.id, event);
			}
			return !st.live(st.news, e -> e.to.equals(r.me.id) && !e.read).isEmpty();
		});
		on("GET /api/v1/newsfeed/list", USER, r -> map(page(st.live(st.news, e -> e.to.equals(r.me.id) && !e.read), 0, r.num("count", 10)),
				e -> m("partner", pa(r, e.from), "newsFeedEvent", e.kind)));
		on("POST /api/v1/newsfeed/partner/*/read/*", USER, r -> mark(st.news, r, e -> e.from.equals(r.v(0)) && e.kind.equals(r.v(1)), false) || true);
		on("GET /api/v1_1/count/counts/*", USER, r -> {
			st.buildMatches(r.me);
			long now = System.currentTimeMillis(), today = now / DAY;
			List<Object> counts = new ArrayList<>();
			for (String type : COUNTERS) {
				long newest = 0;
				int unread = 0;
				if (type.equals("CHAT")) {
					for (Msg msg : st.msgs)
						if (msg.to.equals(r.me.id) && !msg.read && st.users.containsKey(msg.from)) {
							unread++;
							newest = Math.max(newest, msg.ts);
						}
				} else if (type.equals("QOD")) {
					if (!st.qodAnswers.containsKey(r.me.id + "|" + today) && !st.qodRead.contains(r.me.id + "|" + today)) {
						unread = 1;
						newest = today * DAY;
					}
				} else {
					List<Ev> list = type.equals("VISIT") ? st.visits : type.equals("COMPLIMENT") ? st.compliments
							: type.equals("PHOTO") ? st.photoEvents : type.equals("MATCH") ? st.matches : st.votes;
					for (Ev e : st.live(list, e -> e.to.equals(r.me.id) && !e.read && (list != st.votes || e.kind.equals("true")))) {
						unread++;
						newest = Math.max(newest, e.ts);
					}
				}
				Long seen = st.seenTs.get(r.me.id + "|" + type);
				counts.add(m("type", type, "unread", unread, "seen", unread == 0 || seen != null && newest <= seen));
			}
			return m("countList", counts, "timestamp", now);
		});
		on("POST /api/v1_1/count/seen/*", USER, r -> {
			if (!Arrays.asList(COUNTERS).contains(r.v(0))) throw new Http(404);
			st.seenTs.put(r.me.id + "|" + r.v(0), System.currentTimeMillis());
			return null;
		});
		on("POST /api/v1/report/*/*", USER, r -> {
			st.reports.add(key(r.me.id, st.user(r.v(0)).id));
			return null;
		});

		// ---- chat ----
		on("GET /api/v2/chat/overview/*", USER, r -> {
			String type = r.v(0);
			long before = r.num("before", 0), now = System.currentTimeMillis();
			List<Map<String, Object>> l = new ArrayList<>();
			List<User> others = st.others(r.me);
			if (type.equals("ONLINE")) {
				String gender = str(r.me.profile, "searchGender");
				others.sort((a, b) -> Long.compare(b.seen, a.seen));
				for (User p : others)
					if (gender == null || gender.equals(str(p.profile, "gender"))) l.add(st.contact(r.me, p, r.host));
				return l;
			}
			for (User p : others) {
				List<Msg> conv = st.conversation(r.me.id, p.id);
				if (conv.isEmpty() || st.hidden.contains(key(r.me.id, p.id))) continue;
				boolean wrote = false;
				for (Msg msg : conv) wrote |= msg.from.equals(r.me.id);
				long last = conv.get(conv.size() - 1).ts;
				if (type.equals("RECENT") ? wrote && (before <= 0 || last < before)
						: type.equals("REQUESTS") && !wrote && last < (before <= 0 ? now + 1 : before))
					l.add(st.contact(r.me, p, r.host));
			}
			l.sort((a, b) -> Long.compare((Long) b.get("lastMessageTS"), (Long) a.get("lastMessageTS")));
			return l;
		});
		on("GET /api/v2/chat/justread/*", USER, r -> {
			read(r.me, st.user(r.v(0)));
			return null;
		});
		on("POST /api/v2/chat/read/*", USER, r -> {
			User p = st.user(r.v(0));
			read(r.me, p);
			return chat(r.me, p, r.num("limit", 5), Long.MAX_VALUE, r.host);
		});
		on("GET /api/v2/chat/conversation/*", USER, r -> chat(r.me, st.user(r.v(0)), r.num("limit", 5),
				r.num("before", Long.MAX_VALUE), r.host));
		on("POST /api/v2/chat/plain/*", USER, r -> {
			User p = st.user(r.v(0));
			String text = r.text();
			if (p == r.me || text.isEmpty()) throw new Http(400);
			st.message(r.me.id, p.id, "PLAIN", text);
			return chat(r.me, p, 1, Long.MAX_VALUE, r.host);
		});
		on("POST /api/v2/chat/hide/*", USER, r -> {
			st.hidden.add(key(r.me.id, st.user(r.v(0)).id));
			return null;
		});
		on("POST /api/v2/chat/picrequest/*", USER, r -> {
			User p = st.user(r.v(0));
			boolean yes = "YES".equals(r.q("answer"));
			if (!yes && !"NO".equals(r.q("answer"))) throw new Http(400);
			permit(r.me, p, yes);
			st.message(r.me.id, p.id, yes ? "REQUEST_ANSWER_YES" : "REQUEST_ANSWER_NO", "");
			return null;
		});

		// ---- question of the day ----
		// The history: the questions other users (of the searched gender) answered for themselves, newest day first,
		// each with the caller's guess of their answer.
		on("GET /api/v2/qod/history", USER, r -> {
			String gender = str(r.me.profile, "searchGender");
			List<String[]> asked = new ArrayList<>();
			for (String k : st.qodAnswers.keySet()) {
				String[] a = k.split("\\|");
				User p = st.users.get(a[0]);
				if (a.length == 2 && p != null && p != r.me && (gender == null || gender.equals(str(p.profile, "gender")))) asked.add(a);
			}
			asked.sort((a, b) -> Long.compare(Long.parseLong(b[1]), Long.parseLong(a[1])));
			return map(asked, a -> st.qodInfo(r.me.id, Long.parseLong(a[1]), a[0]));
		});
		on("POST /api/v2/qod/read/*", USER, r -> {
			st.qodRead.add(r.me.id + "|" + Long.parseLong(r.v(0)));
			return null;
		});
		on("GET /api/v2/qod/*", USER, r -> st.qodInfo(r.me.id, Long.parseLong(r.v(0)) / DAY, null));
		on("GET /api/v2/qod/*/*", USER, r -> st.qodInfo(r.me.id, Long.parseLong(r.v(0)) / DAY, st.user(r.v(1)).id));
		on("POST /api/v2/qod/*", USER, r -> answer(r, null));
		on("POST /api/v2/qod/*/*", USER, r -> answer(r, st.user(r.v(1)).id));

		// ---- coins, features, payments ----
		on("GET /api/v1/wallet/coins/get", USER, r -> m("coins", st.balance(r.me.id)));
		on("GET /api/v1/wallet/coins/packages", USER, r -> map(Arrays.asList(PACKAGES), p ->
				coinPackage(p.split("\\|")[0], Integer.parseInt(p.split("\\|")[1]), true, false, "COIN_PURCHASE")));
		// Store purchases are not verified here, so none is credited (code 1, failed).
		on("POST /api/v1/wallet/coins/insert", USER, r -> m("code", 1));
		on("GET /api/v1/wallet/coins/free/list", USER, r -> map(Arrays.asList(FREE), f -> st.freePackage(r.me, f.split("\\|")[0])));
		on("GET /api/v1/wallet/coins/free/*", USER, r -> st.freePackage(r.me, r.v(0)));
		on("POST /api/v1/wallet/coins/free/*", USER, r -> m("coins", st.earned(r.me, r.v(0)) && st.earn(r.me, r.v(0)) ? freeAmount(r.v(0)) : 0));
		on("GET /api/v1/wallet/coins/transaction/listByDates", USER, r -> {
			long from = r.num("from", 0), to = r.num("to", Long.MAX_VALUE);
			List<Object> l = new ArrayList<>();
			boolean older = false;
			for (int i = st.txs.size() - 1; i >= 0; i--) {
				Tx t = st.txs.get(i);
				if (!t.user.equals(r.me.id)) continue;
				if (t.ts >= from && t.ts < to) l.add(st.tx(t, r.me, r.host));
				older |= t.ts < from;
			}
			return m("transactions", l, "nextTs", older ? from : null);
		});
		on("GET /api/v1/wallet/coins/transaction/*", USER, r -> {
			freeAmount(r.v(0));
			Tx t = st.lastTx(r.me.id, r.v(0));
			return t == null ? null : st.tx(t, r.me, r.host);
		});
		on("POST /api/v1/feature/buy/*/*", USER, r -> {
			int i = featureIndex(r.v(0));
			User p = st.user(r.v(1));
			String k = key(r.me.id, p.id);
			int mask = st.masks.containsKey(k) ? st.masks.get(k) : 0, bit = FEATURE_BITS[i];
			if (bit != 0 && (mask & bit) != 0) return m("code", 0);
			if (st.balance(r.me.id) < FEATURE_PRICES[i]) return m("code", 1);
			st.txs.add(new Tx(r.me.id, -FEATURE_PRICES[i], null, r.v(0), p.id));
			st.masks.put(k, mask | bit);
			// The app sends nothing else when it buys a picture request: the purchase makes it.
			if (FEATURES[i].equals("ASK_FOR_PICTURES_PERMISSION")) ask(r.me, p);
			return m("code", 0);
		});
		on("GET /api/v1/feature/list", USER, r -> map(Arrays.asList(FEATURES), f -> m("type", f, "price", FEATURE_PRICES[featureIndex(f)])));
		on("GET /api/v1/payment/fup", USER, r -> m("recurring", true, "slotA", product("premium_1m", 1, 9.99f),
				"slotB", product("premium_3m", 3, 24.99f)));
		on("GET /api/v1/payment/info", USER, r -> m("cancellationStatus", "NO_PRODUCT", "hasProduct", false));
		on("GET /api/v1/payment/paymentExistsForEmail", USER, r -> false);
		on("POST /api/v1/payment/cancel", USER, r -> null);
		// No payment provider stands behind this server: every payment is refused and nothing is bought.
		on("POST /api/v1/payment/*", USER, r -> m("success", false, "errors",
				Collections.singletonList(m("message", "unavailable", "propertyPath", "paymentMethod"))));

		// ---- device registration, analytics events, time zone ----
		on("POST /api/v1/device/register", USER, r -> {
			JsonObject device = r.json();
			device.addProperty("userId", r.me.id);
			st.devices.put(String.valueOf(str(device, "deviceId")), device);
			return true;
		});
		on("POST /api/v1/bigquery/event", PUBLIC, r -> {
			JsonObject event = r.json();
			if (r.me != null) event.addProperty("userId", r.me.id);
			st.events.add(event);
			return null;
		});
		on("POST /api/v1/user/timezone", USER, r -> {
			String tz = r.text();
			if (!Arrays.asList(TimeZone.getAvailableIDs()).contains(tz)) throw new Http(400);
			r.me.tz = tz;
			return null;
		});
	}

	static Object pa(Req r, String id) {
		return st.partner(r.me, st.users.get(id), r.host);
	}

	static <T> List<Object> map(Collection<T> items, java.util.function.Function<T, Object> f) {
		List<Object> l = new ArrayList<>();
		for (T t : items) l.add(f.apply(t));
		return l;
	}

	static Object favorite(Req r, Ev e) {
		return m("favoriteUser", pa(r, e.to), "receivedAt", e.ts, "id", e.id);
	}

	/** Marks the caller's events that pass the test read (or removes them); true when there was one. */
	static boolean mark(List<Ev> list, Req r, java.util.function.Predicate<Ev> test, boolean remove) {
		List<Ev> found = st.live(list, e -> e.to.equals(r.me.id) && test.test(e));
		for (Ev e : found) {
			e.read = true;
			e.gone |= remove;
		}
		return !found.isEmpty();
	}

	static void read(User me, User p) {
		for (Msg msg : st.msgs) if (msg.to.equals(me.id) && msg.from.equals(p.id)) msg.read = true;
	}

	static Object answer(Req r, String partner) {
		long day = Long.parseLong(r.v(0)) / DAY;
		long answer = r.num("answerId", -1);
		if (answer < 0 || answer >= QUESTIONS[(int) (day % QUESTIONS.length)].length - 1) throw new Http(400);
		st.qodAnswers.putIfAbsent(partner == null ? r.me.id + "|" + day : r.me.id + "|" + partner + "|" + day, (int) answer);
		st.earn(r.me, "QOD_ANSWERED");
		return st.qodInfo(r.me.id, day, partner);
	}

	static String[] found(String[] table, String id) {
		String[] row = row(table, id);
		if (row == null) throw new Http(404);
		return row;
	}

	static List<Object> countries(boolean de) {
		return map(Arrays.asList(COUNTRIES), c -> country(c.split("\\|"), de));
	}

	/** The rows of a geo table whose parent id is parent. */
	static List<String[]> children(String[] table, String parent) {
		List<String[]> l = new ArrayList<>();
		for (String c : table) if (c.split("\\|")[1].equals(parent)) l.add(c.split("\\|"));
		return l;
	}

	static Object product(String name, int months, float price) {
		float weekly = price * 12 / (52f * months);
		return m("name", name, "duration", m("unit", "MONTH", "duration", months), "fullPrice", price, "partialPrice", price / months,
				"technicalCurrency", "EUR", "displayCurrency", "€", "fullPriceShown", String.format(Locale.US, "%.2f €", price),
				"partialPriceShown", String.format(Locale.US, "%.2f €", price / months), "weeklyPrice", weekly,
				"weeklyPriceShown", String.format(Locale.US, "%.2f €", weekly));
	}
}
