/*
 * Computes the JSON answer for each client function id from the in-memory StoreData, and also
 * serves HTML pages and generated PNG covers. answer() routes requests by path: covers first, then
 * order pay pages, downloads and the agreement page, and finally the functionId parameter. For a
 * function call it reads a plain or encrypted JSON body, keeping the session key that opened an
 * encrypted one, and records the call. It then either applies the refusal code a test set for that
 * function, or runs the handler while holding the lock on data, so that reads and changes to
 * users, orders and comments do not interleave. Every answer starts with code "0" and message "",
 * which fail() overwrites; login, register and feedback results go through encrypted(), which
 * answers code "9" unless the request came with a session key. List answers are sorted first, then
 * cut to one page by currentPage and pageSize.
 */
package stubs.store;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN part of the store server: the answer of each client.action function the app's
 * ApiClient sends, computed from {@link StoreData} (paging, sorting, search and filters done for
 * real), plus the order site's pay page and the cover pictures. Shapes: stubs/host/data/functions.md
 * . Billing stays unpaid; licence functions always refuse.
 */
final class StoreFunctions
{
	/** One request as the server saw it. */
	static final class Request
	{
		final String path;
		final Map<String, String> params;
		final String cookie;
		JSONObject body = new JSONObject();
		/** Session key that opened an encrypted body, else null. */
		String sessionKey;

		Request(String path, Map<String, String> params, String cookie)
		{
			this.path = path;
			this.params = params;
			this.cookie = cookie;
		}

		String get(String key)
		{
			Object v = body.opt(key);
			if (v != null && v != JSONObject.NULL)
				return String.valueOf(v);
			return params.get(key);
		}

		String get(String key, String fallback)
		{
			String v = get(key);
			return v == null || v.isEmpty() ? fallback : v;
		}

		int getInt(String key, int fallback)
		{
			try
			{
				return Integer.parseInt(get(key, "").trim());
			}
			catch (NumberFormatException e)
			{
				return fallback;
			}
		}

		String cookie(String name)
		{
			if (cookie == null)
				return null;
			for (String part : cookie.split("[;,]"))
			{
				String p = part.trim();
				if (p.startsWith(name + "="))
					return p.substring(name.length() + 1);
			}
			return null;
		}
	}

	/** One answer. */
	static final class Reply
	{
		int status = 200;
		String contentType = "application/json;charset=utf-8";
		byte[] body = new byte[0];
		final List<String> cookies = new ArrayList<String>();

		static Reply json(JSONObject o)
		{
			Reply r = new Reply();
			r.body = o.toString().getBytes(StandardCharsets.UTF_8);
			return r;
		}
	}

	final StoreData data;
	private final StoreCrypto crypto;
	final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/** Codes a test asked some functions to answer with. */
	private final Map<String, String> refused = new java.util.concurrent.ConcurrentHashMap<String, String>();

	void refuse(String functionId, String code)
	{
		if (code == null)
			refused.remove(functionId);
		else
			refused.put(functionId, code);
	}

	/** Tokens of genToken and what they stand for. */
	private final Map<String, JSONObject> tokens = new java.util.HashMap<String, JSONObject>();

	StoreFunctions(StoreData data, StoreCrypto crypto)
	{
		this.data = data;
		this.crypto = crypto;
	}

	Reply answer(Request req) throws Exception
	{
		String path = req.path;
		if (path.startsWith("/covers/"))
			return cover(path.substring("/covers/".length()));
		if (path.startsWith("/order_"))
			return payPage(req);
		Reply download = StoreDownloads.answer(path, data);
		if (download != null)
			return download;
		if (path.equals("/register_protocol.htm"))
		{
			// the user agreement page, from the data's text
			Reply r = new Reply();
			r.contentType = "text/html;charset=utf-8";
			r.body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body>"
					+ "<p>" + data.agreement.replace("\n", "<br>") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
			return r;
		}
		String functionId = req.params.get("functionId");
		if (functionId == null)
		{
			Reply r = new Reply();
			r.status = 404;
			return r;
		}
		readBody(req);
		calls.add(functionId);
		Reply reply = new Reply();
		JSONObject out = ok();
		String refusal = refused.get(functionId);
		if (refusal != null)
			fail(out, refusal, "测试要求拒绝");
		else
			synchronized (data)
			{
				call(functionId, req, out, reply);
			}
		reply.body = out.toString().getBytes(StandardCharsets.UTF_8);
		return reply;
	}

	private void readBody(Request req) throws JSONException
	{
		String body = req.params.get("body");
		if (body == null || body.trim().isEmpty())
			return;
		String text = body.trim();
		if (!text.startsWith("{"))
		{
			StoreCrypto.Opened opened = crypto.open(text);
			if (opened == null)
				return;
			text = opened.text;
			req.sessionKey = opened.key;
		}
		req.body = new JSONObject(text);
	}

	private static JSONObject ok() throws JSONException
	{
		JSONObject o = new JSONObject();
		o.put("code", "0");
		o.put("message", "");
		return o;
	}

	private static void fail(JSONObject out, String code, String message) throws JSONException
	{
		out.put("code", code);
		out.put("message", message);
	}

	/** The signed-in user: pin from the body, the form/query or the cookie. */
	private JSONObject user(Request req)
	{
		JSONObject u = data.userByPin(req.get("pin"));
		if (u == null)
			u = data.userByPin(req.cookie("pin"));
		return u;
	}

	private void call(String f, Request req, JSONObject out, Reply reply) throws Exception
	{
		switch (f)
		{
		// ---- handshake ----
		case "pubKey":
			out.put("pubKey", crypto.publicKey());
			return;
		case "sessionKey":
		{
			String session = crypto.openSession(req.get("key", ""));
			if (session == null)
				fail(out, "1", "密钥无效");
			else
				out.put("sessionKey", session);
			return;
		}
		case "key":
			out.put("key", crypto.encodedHashKey());
			return;
		// ---- start, upgrade, feedback ----
		case "startScreen":
		{
			JSONArray list = new JSONArray();
			JSONObject s = new JSONObject();
			s.put("startScreenUrl", coverUrl("start"));
			s.put("startTime", "2012-01-01 00:00");
			s.put("endTime", "2036-12-31 23:59");
			list.put(s);
			out.put("startScreenList", list);
			return;
		}
		case "version":
		{
			// The app's build (or, without one, its version name) against the latest of the data.
			JSONObject latest = data.latestVersion;
			int build = req.getInt("build", -1);
			boolean isLatest = build >= 0 ? build >= latest.optInt("build")
					: compareVersions(req.get("clientVersion", ""), latest.optString("version")) >= 0;
			out.put("isLatest", isLatest);
			if (!isLatest)
			{
				JSONObject result = new JSONObject();
				for (String k : new String[] { "version", "info", "size", "strategy" })
					result.put(k, latest.opt(k));
				result.put("url", "http://" + StoreServer.hostAndPort() + "/download/" + latest.optString("version") + ".apk");
				result.put("nineOneUpGrade", 0);
				out.put("result", result);
			}
			return;
		}
		case "feedback":
			data.feedback.add(new String[] { req.get("qtype", ""), req.get("memo", "") });
			encrypted(req, out, new JSONObject().put("message", "反馈已收到"));
			return;
		// ---- lists ----
		case "freeBookList":
			page(out, "bookList", books(filter(b -> b.optDouble("jdPrice") == 0), 1, 1), req);
			// the seconds left until the free period ends, as the home page counts them down
			out.put("limitTime", String.valueOf(Math.max(0, (new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
					.parse(data.freeLimitTime).getTime() - System.currentTimeMillis()) / 1000)));
			return;
		case "newBookList":
			page(out, "bookList", books(filter(b -> true), 4, 1), req);
			return;
		case "hotBookList":
			page(out, "bookList", books(filter(b -> true), 1, 1), req);
			return;
		case "rankBookList":
		{
			// The bargain zone: 0 every bargain book (under 5 yuan), 1 under 1, 2 from 1 to 3, 3 from 3 to 5.
			int type = req.getInt("rankType", 0);
			double low = type == 2 ? 1 : type == 3 ? 3 : 0;
			double high = type == 1 ? 1 : type == 2 ? 3 : 5;
			List<JSONObject> list = filter(b -> bargain(b) && price(b) >= low && (price(b) < high || (type == 3 || type == 0) && price(b) <= high));
			page(out, "bookList", books(list, 1, 1), req);
			return;
		}
		case "homeSection":
		{
			JSONObject section = null;
			for (JSONObject s : data.homeSections)
				if (s.optInt("sectionId") == req.getInt("sectionId", 1))
					section = s;
			if (section == null)
			{
				fail(out, "1", "没有该栏目");
				return;
			}
			out.put("name", section.optString("name"));
			page(out, "bookList", books(byIds(section.optJSONArray("bookIds")), 0, 0), req);
			return;
		}
		case "bannerList":
		case "searchGroupList":
		{
			int place = req.getInt("type", 1);
			JSONArray list = new JSONArray();
			List<JSONObject> groups = new ArrayList<JSONObject>();
			for (JSONObject g : data.groups)
				if (f.equals("searchGroupList") || g.optInt("place") == place)
					groups.add(g);
			for (JSONObject g : groups)
				list.put(group(g));
			if (f.equals("searchGroupList"))
				pageArray(out, "groupList", list, req);
			else
				out.put("groupList", list);
			return;
		}
		case "categoryList":
		{
			int parent = req.getInt("parentId", 0);
			int root = req.getInt("rootId", 1);
			JSONArray list = new JSONArray();
			for (JSONObject c : data.categories)
				if (c.optInt("parentId") == parent && c.optInt("rootId") == root)
					list.put(category(c));
			out.put("categoryList", list);
			return;
		}
		case "categoryBookList":
		{
			JSONObject cat = data.category(req.getInt("catId", 0));
			if (cat == null)
			{
				fail(out, "1", "分类不存在");
				return;
			}
			// A ranking keeps its own order whatever tab asks.
			int sortKey = cat.has("rankSort") ? cat.optInt("rankSort") : req.getInt("sortKey", 1);
			int sortType = cat.has("rankSort") ? 1 : req.getInt("sortType", 1);
			page(out, "bookList", books(filter(b -> inCategory(cat, b)), sortKey, sortType), req);
			return;
		}
		case "groupBookList":
		{
			JSONObject g = data.group(req.getInt("groupId", 0));
			if (g == null)
			{
				fail(out, "1", "专题不存在");
				return;
			}
			out.put("name", g.optString("name"));
			out.put("picUrl", coverUrl("group" + g.optLong("id")));
			page(out, "bookList", books(byIds(g.optJSONArray("bookIds")), req.getInt("sortKey", 1),
					req.getInt("sortType", 1)), req);
			return;
		}
		case "search":
		{
			String kw = req.get("keyword", "").trim().toLowerCase(Locale.ROOT);
			String filter = req.get("filter", "0");
			List<JSONObject> list = filter(b -> (kw.isEmpty() || matches(b, kw))
					&& ("0".equals(filter) || String.valueOf(b.optInt("rootId")).equals(filter)));
			sortByKey(list, req.get("sortKey", "sort_sale_desc"));
			page(out, "bookList", toBooks(list), req);
			return;
		}
		case "hotKeywords":
			out.put("keywords", new JSONArray(data.hotKeywords));
			return;
		// ---- news ----
		case "newsList":
		{
			JSONArray list = new JSONArray();
			List<JSONObject> news = new ArrayList<JSONObject>(data.news);
			news.sort(Comparator.comparing((JSONObject n) -> n.optString("time")).reversed());
			for (JSONObject n : news)
			{
				JSONObject o = new JSONObject();
				o.put("newsId", n.optInt("newsId"));
				o.put("title", n.optString("title"));
				o.put("time", n.optString("time"));
				o.put("summary", n.optString("summary"));
				o.put("picUrl", coverUrl("news" + n.optInt("newsId")));
				list.put(o);
			}
			pageArray(out, "newsList", list, req);
			return;
		}
		case "newsDetail":
		{
			String title = req.get("title", "");
			for (JSONObject n : data.news)
				if (n.optString("title").equals(title) || String.valueOf(n.optInt("newsId")).equals(title))
				{
					for (String k : new String[] { "newsId", "title", "time", "content" })
						out.put(k, n.opt(k));
					out.put("picUrl", coverUrl("news" + n.optInt("newsId")));
					return;
				}
			fail(out, "1", "资讯不存在");
			return;
		}
		// ---- book detail ----
		case "bookDetail":
		{
			JSONObject b = data.book(req.get("bookId", ""));
			if (b == null)
			{
				fail(out, "1", "图书不存在");
				return;
			}
			JSONObject info = book(b);
			JSONObject u = user(req);
			info.put("catalogue", b.optString("catalogue"));
			info.put("authorInfo", b.optString("authorInfo"));
			info.put("canBuy", b.optDouble("jdPrice") > 0 && !owns(u, b.optLong("bookId")));
			info.put("isBuy", owns(u, b.optLong("bookId")));
			// a bought book may be fetched by its owner (the licence answers still refuse)
			info.put("canOnlineRead", b.optBoolean("onlineRead") || owns(u, b.optLong("bookId")));
			info.put("canDownload", false);
			info.put("canAddToCart", b.optDouble("jdPrice") > 0 && !owns(u, b.optLong("bookId")));
			info.put("canTryRead", true);
			int like = 0, ok = 0, noLike = 0;
			String last = "";
			String lastTime = "";
			for (JSONObject c : data.comments)
				if (c.optLong("bookId") == b.optLong("bookId"))
				{
					int star = c.optInt("star");
					if (star >= 4)
						like++;
					else if (star == 3)
						ok++;
					else
						noLike++;
					if (c.optString("time").compareTo(lastTime) > 0)
					{
						lastTime = c.optString("time");
						last = c.optString("content");
					}
				}
			info.put("likeCount", like);
			info.put("okCount", ok);
			info.put("noLikeCount", noLike);
			info.put("lastComment", last);
			info.put("isCollected", u != null && contains(u.optJSONArray("collect"), b.optLong("bookId")));
			out.put("bookInfo", info);
			for (String k : names(info))
				out.put(k, info.opt(k));
			return;
		}
		case "bookIntro":
		{
			JSONObject b = data.book(req.get("bookId", ""));
			if (b == null)
			{
				fail(out, "1", "图书不存在");
				return;
			}
			String kind = req.get("kind", "1");
			out.put("title", "2".equals(kind) ? "作者简介" : "3".equals(kind) ? "目录" : "内容简介");
			out.put("content", b.optString("2".equals(kind) ? "authorInfo" : "3".equals(kind) ? "catalogue" : "info"));
			return;
		}
		case "promotion":
		{
			JSONObject b = data.book(req.get("bookId", ""));
			out.put("promotionInfo", b != null && b.has("promoPrice") ? "特价" + b.optDouble("promoPrice") + "元" : "");
			return;
		}
		case "relatedBooks":
		{
			JSONObject b = data.book(req.get("bookId", ""));
			if (b == null)
			{
				fail(out, "1", "图书不存在");
				return;
			}
			JSONArray cats = b.optJSONArray("catIds");
			List<JSONObject> list = filter(o -> o != b && (o.optString("author").equals(b.optString("author"))
					|| (cats != null && cats.length() > 0 && data.inCategory(o,
							Collections.singleton(cats.optInt(0))))));
			out.put("bookList", toBooks(list.subList(0, Math.min(6, list.size()))));
			return;
		}
		case "commentList":
		{
			long bookId = Long.parseLong(req.get("bookId", "0").trim());
			String kind = req.get("kind", "0");
			int all = 0, like = 0, normal = 0, notLike = 0;
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject c : data.comments)
			{
				if (c.optLong("bookId") != bookId)
					continue;
				int star = c.optInt("star");
				String k = star >= 4 ? "1" : star == 3 ? "2" : "3";
				all++;
				if (star >= 4)
					like++;
				else if (star == 3)
					normal++;
				else
					notLike++;
				if ("0".equals(kind) || k.equals(kind))
					list.add(c);
			}
			list.sort(Comparator.comparing((JSONObject c) -> c.optString("time")).reversed());
			out.put("All", all);
			out.put("Like", like);
			out.put("Normal", normal);
			out.put("NotLike", notLike);
			out.put("averageStar", data.averageStar(bookId));
			pageArray(out, "commentList", new JSONArray(list), req);
			return;
		}
		case "addComment":
		{
			JSONObject u = user(req);
			if (u == null)
			{
				fail(out, "3", "请先登录");
				return;
			}
			JSONObject b = data.book(req.get("bookId", ""));
			String content = req.get("content", "");
			if (b == null || content.trim().isEmpty())
			{
				fail(out, "60", "评论内容不能为空");
				return;
			}
			JSONObject c = new JSONObject();
			c.put("commentId", data.newCommentId());
			c.put("bookId", b.optLong("bookId"));
			c.put("userPin", u.optString("userName"));
			c.put("title", req.get("title", ""));
			c.put("content", content);
			c.put("star", Math.max(1, Math.min(5, req.getInt("star", 5))));
			c.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
			data.comments.add(c);
			out.put("message", "评论成功");
			return;
		}
		case "tryReadChapterList":
		{
			JSONObject b = data.book(req.get("bookId", ""));
			if (b == null)
			{
				fail(out, "1", "图书不存在");
				return;
			}
			JSONArray list = new JSONArray();
			String[] titles = b.optString("catalogue").split("\n");
			for (int i = 0; i < titles.length; i++)
			{
				JSONObject ch = new JSONObject();
				ch.put("id", i + 1);
				ch.put("title", titles[i]);
				ch.put("lock", i > 0 ? 1 : 0);
				ch.put("subChapterList", new JSONArray());
				list.put(ch);
			}
			out.put("chapterList", list);
			return;
		}
		case "tryReadChapter":
		{
			JSONObject b = data.book(req.get("bookId", ""));
			int chapter = req.getInt("chapterId", 1);
			if (b == null || chapter != 1)
			{
				fail(out, "1", "该章节需购买后阅读");
				return;
			}
			out.put("id", 1);
			out.put("title", b.optString("catalogue").split("\n")[0]);
			out.put("content", "<p>" + b.optString("bookName") + "</p><p>" + b.optString("info") + "</p>");
			return;
		}
		case "bookPrice":
		{
			JSONArray list = new JSONArray();
			for (String id : req.get("bookId", "").split(","))
			{
				JSONObject b = data.book(id);
				if (b == null)
					continue;
				JSONObject p = new JSONObject();
				p.put("ebookId", b.optLong("bookId"));
				p.put("jdPrice", price(b));
				p.put("marketPrice", b.optDouble("marketPrice"));
				list.put(p);
			}
			out.put("jdPriceList", list);
			return;
		}
		// ---- collection ----
		case "addCollect":
		case "cancelCollect":
		case "cancelAllCollect":
		case "collectList":
		{
			JSONObject u = user(req);
			if (u == null)
			{
				fail(out, "3", "请先登录");
				return;
			}
			JSONArray collect = u.optJSONArray("collect");
			if (f.equals("collectList"))
			{
				List<JSONObject> list = req.getInt("type", 1) == 1 ? byIds(collect) : new ArrayList<JSONObject>();
				page(out, "bookList", books(list, 0, 0), req);
				return;
			}
			boolean done;
			if (f.equals("cancelAllCollect"))
			{
				u.put("collect", new JSONArray());
				done = true;
			}
			else
			{
				JSONObject b = data.book(req.get("bookId", ""));
				long id = b == null ? -1 : b.optLong("bookId");
				JSONArray next = new JSONArray();
				for (int i = 0; i < collect.length(); i++)
					if (collect.optLong(i) != id)
						next.put(collect.optLong(i));
				if (f.equals("addCollect"))
				{
					done = b != null && !contains(collect, id);
					if (b != null)
						next.put(id);
				}
				else
					done = contains(collect, id);
				u.put("collect", next);
			}
			out.put("isSuccess", done);
			if (!done && f.equals("addCollect"))
				fail(out, "70", "您已关注过该书");
			else if (!done)
				out.put("message", "未收藏");
			return;
		}
		// ---- account ----
		case "login":
		{
			JSONObject u = data.userByName(req.get("loginName", ""));
			String pwd = req.get("loginPwd", "");
			JSONObject result = new JSONObject();
			if (u == null || !u.optString("passwordMd5").equalsIgnoreCase(pwd))
			{
				out.put("code", "1");
				result.put("message", "用户名或密码错误");
			}
			else
			{
				String session = UUID.randomUUID().toString().replace("-", "");
				result.put("pin", u.optString("pin"));
				result.put("oldpin", u.optString("pin"));
				result.put("userName", u.optString("userName"));
				result.put("sessionId", session);
				reply.cookies.add("pin=" + u.optString("pin") + "; Path=/");
				reply.cookies.add("sessionId=" + session + "; Path=/");
			}
			encrypted(req, out, result);
			return;
		}
		case "register":
		{
			// A new user of this run (kept in memory): name and the MD5 of the password.
			String name = req.get("loginName", req.get("userName", req.get("mobile", ""))).trim();
			String pwd = req.get("loginPwd", req.get("password", ""));
			JSONObject result = new JSONObject();
			if (name.isEmpty() || pwd.isEmpty())
			{
				out.put("code", "1");
				result.put("message", "请填写用户名和密码");
			}
			else if (data.userByName(name) != null)
			{
				out.put("code", "52");
				result.put("message", "该用户名已被注册");
			}
			else
			{
				JSONObject u = new JSONObject();
				u.put("userName", name);
				u.put("passwordMd5", pwd.matches("[0-9a-fA-F]{32}") ? pwd.toUpperCase(Locale.ROOT) : md5(pwd));
				u.put("pin", "pin_" + name);
				u.put("nickName", name);
				u.put("balance", 0.0);
				for (String k : new String[] { "collect", "purchased", "coupons", "readCards", "eCards", "records" })
					u.put(k, new JSONArray());
				data.users.add(u);
				result.put("pin", u.optString("pin"));
				result.put("oldpin", u.optString("pin"));
				result.put("userName", name);
			}
			encrypted(req, out, result);
			return;
		}
		case "logout":
			reply.cookies.add("pin=; Path=/; Max-Age=0");
			return;
		case "accountInfo":
		case "accountStatus":
		case "balance":
		case "discountCardList":
		case "purchasedBookList":
		case "onlineBookList":
		case "readingRecordList":
		case "orderList":
		case "orderDetail":
		case "bookshelf":
		case "myECardList":
		case "myReadCardList":
		case "activateReadCard":
		case "bindReadCard":
		case "bindPresentBook":
		case "bindOnlineCard":
		case "bindSeasonCard":
		case "syncReadProgress":
		case "partnerLogin":
		case "userToken":
		{
			JSONObject u = user(req);
			if (u == null)
			{
				if (f.equals("accountStatus"))
					out.put("isLogin", false);
				else
					fail(out, "3", "请先登录");
				return;
			}
			account(f, u, req, out);
			return;
		}
		// ---- billing: always unpaid ----
		case "cartPrice":
			cart(req, out);
			return;
		case "checkout":
		case "eCardCheckout":
		case "readCardCheckout":
		case "orderPayToken":
		case "payToken":
		{
			JSONObject u = user(req);
			if (u == null)
			{
				fail(out, "3", "请先登录");
				return;
			}
			checkout(f, u, req, out);
			return;
		}
		case "genToken":
		{
			// A token that hands the signed-in session (and an order, if named) to a web page.
			JSONObject u = user(req);
			JSONObject value = new JSONObject();
			value.put("action", req.get("action", ""));
			value.put("pin", u == null ? "" : u.optString("pin"));
			value.put("orderId", req.get("orderId", ""));
			value.put("plat", "ebook");
			String token = "G" + UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, value);
			out.put("tokenKey", token);
			out.put("url", "/user_token.action");
			return;
		}
		case "getTokenValue":
		{
			String token = req.get("tokenKey", "");
			JSONObject value = tokens.get(token);
			if (value == null && data.order(orderOfToken(token)) != null)
			{
				// The pay token of a checkout: the order page asks the app to pay it.
				JSONObject o = data.order(orderOfToken(token));
				JSONObject owner = data.userByName(o.optString("userName"));
				value = new JSONObject();
				value.put("action", "unionpay");
				value.put("pin", owner == null ? "" : owner.optString("pin"));
				value.put("orderId", o.optString("orderId"));
				value.put("plat", "ebook");
			}
			if (value == null)
			{
				fail(out, "1", "令牌无效");
				return;
			}
			out.put("tokenValue", value);
			return;
		}
		case "yinLianPay":
		{
			// The bank-card plugin's order message; paying it is the plugin's business, which
			// stays unpaid. Nothing here marks the order paid.
			JSONObject o = data.order(req.get("orderId", ""));
			JSONObject u = data.userByPin(req.get("pin", ""));
			if (u == null)
				u = user(req);
			if (o == null || u == null || !o.optString("userName").equals(u.optString("userName")))
			{
				fail(out, "1", "订单不存在");
				return;
			}
			if (data.isPaid(o.optString("orderId")))
			{
				fail(out, "80", "订单已支付");
				return;
			}
			JSONObject view = order(o);
			out.put("baowen", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Req\" version=\"1.0.0\">"
					+ "<merchantName>书城</merchantName><merchantId>STANDIN000000001</merchantId>"
					+ "<merchantOrderId>" + o.optString("orderId") + "</merchantOrderId>"
					+ "<merchantOrderTime>" + o.optString("orderTime").replaceAll("\\D", "") + "</merchantOrderTime>"
					+ "<merchantOrderAmt>" + Math.round(view.optDouble("totalPrice") * 100) + "</merchantOrderAmt>"
					+ "<merchantOrderDesc>" + req.get("plat", "ebook") + "</merchantOrderDesc>"
					+ "<transTimeout></transTimeout><backEndUrl></backEndUrl><sign></sign><merchantPublicCert></merchantPublicCert>"
					+ "</upomp>");
			return;
		}
		case "eCardList":
		case "readCardList":
		{
			JSONArray list = new JSONArray();
			for (JSONObject c : f.equals("eCardList") ? data.eCards : data.readCards)
			{
				JSONObject o = new JSONObject();
				for (String k : names(c))
					o.put(k, c.opt(k));
				o.put("imgUrl", coverUrl("card" + c.optInt("itemId")));
				// The e-card shop reads CartItem's names.
				o.put("id", c.optInt("itemId"));
				o.put("imageUrl", coverUrl("card" + c.optInt("itemId")));
				o.put("num", 0);
				list.put(o);
			}
			out.put("cardList", list);
			return;
		}
		// ---- licence: always refused ----
		case "onlineRead":
			fail(out, "10", "您还没有畅读卡");
			return;
		case "downloadBook":
		case "drmKey":
			fail(out, "1", "没有下载该书的权限");
			return;
		case "freeBookCheck":
			// "1" would let the download go on; the stand-in never does.
			fail(out, "0", "该书不是免费图书");
			return;
		default:
			fail(out, "1", "未知功能 " + f);
		}
	}

	private void account(String f, JSONObject u, Request req, JSONObject out) throws Exception
	{
		String name = u.optString("userName");
		switch (f)
		{
		case "accountInfo":
		{
			JSONObject s = new JSONObject();
			s.put("userName", name);
			s.put("nickName", u.optString("nickName"));
			s.put("balance", u.optDouble("balance"));
			s.put("couponCount", u.optJSONArray("coupons").length());
			s.put("collectCount", u.optJSONArray("collect").length());
			s.put("purchasedCount", u.optJSONArray("purchased").length());
			s.put("readCardCount", u.optJSONArray("readCards").length());
			s.put("eCardCount", u.optJSONArray("eCards").length());
			s.put("tryReadCount", u.optJSONArray("records").length());
			int unpaid = 0;
			for (JSONObject o : data.orders)
				if (o.optString("userName").equals(name) && !data.isPaid(o.optString("orderId")))
					unpaid++;
			s.put("unpaidOrderCount", unpaid);
			out.put("summary", s);
			return;
		}
		case "accountStatus":
			out.put("isLogin", true);
			out.put("userName", name);
			return;
		case "balance":
			out.put("balance", u.optDouble("balance"));
			out.put("lockBalance", 0.0);
			out.put("used", u.optDouble("used", 0.0));
			return;
		case "discountCardList":
			out.put("couponList", cards(u.optJSONArray("coupons")));
			return;
		case "purchasedBookList":
		case "bookshelf":
		{
			String kw = req.get("keyword", "").trim().toLowerCase(Locale.ROOT);
			JSONArray bought = u.optJSONArray("purchased");
			JSONArray list = new JSONArray();
			for (int i = 0; i < bought.length(); i++)
			{
				JSONObject p = bought.getJSONObject(i);
				JSONObject b = data.book(p.optLong("bookId"));
				if (b == null || !data.isPaid(p.optString("orderId")) || (!kw.isEmpty() && !matches(b, kw)))
					continue;
				JSONObject o = book(b);
				o.put("orderId", p.optString("orderId"));
				o.put("orderStatus", data.isPaid(p.optString("orderId")) ? 16 : 1);
				// The download itself is asked for with downloadBook, which refuses.
				o.put("downloadUrl", "");
				list.put(o);
			}
			if (f.equals("bookshelf"))
			{
				out.put("bookList", list);
				out.put("message", "书架已同步");
			}
			else
				pageArray(out, "bookList", list, req);
			return;
		}
		case "onlineBookList":
		{
			// Books readable with the user's read cards: none unless a card is active.
			List<JSONObject> list = new ArrayList<JSONObject>();
			if (activeReadCard(u))
			{
				String kw = req.get("keyword", "").trim().toLowerCase(Locale.ROOT);
				list = filter(b -> b.optBoolean("onlineRead") && (kw.isEmpty() || matches(b, kw)));
			}
			JSONArray books = books(list, 4, "asc".equals(req.get("sortOrder")) ? 2 : 1);
			pageArray(out, "bookList", books, req);
			return;
		}
		case "readingRecordList":
		{
			JSONArray records = u.optJSONArray("records");
			List<JSONObject> rs = new ArrayList<JSONObject>();
			for (int i = 0; i < records.length(); i++)
				rs.add(records.getJSONObject(i));
			rs.sort(Comparator.comparing((JSONObject r) -> r.optString("readTime")).reversed());
			JSONArray list = new JSONArray();
			for (JSONObject r : rs)
			{
				JSONObject b = data.book(r.optLong("bookId"));
				if (b == null)
					continue;
				JSONObject o = book(b);
				o.put("readTime", r.optString("readTime"));
				o.put("progress", r.optInt("progress"));
				list.put(o);
			}
			pageArray(out, "bookList", list, req);
			return;
		}
		case "orderList":
		{
			boolean older = "true".equals(req.get("older", "false"));
			String monthAgo = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new java.util.Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000));
			List<JSONObject> os = new ArrayList<JSONObject>();
			for (JSONObject o : data.orders)
				if (o.optString("userName").equals(name)
						&& (o.optString("orderTime").compareTo(monthAgo) < 0) == older)
					os.add(o);
			os.sort(Comparator.comparing((JSONObject o) -> o.optString("orderTime")).reversed());
			JSONArray list = new JSONArray();
			for (JSONObject o : os)
				list.put(order(o));
			pageArray(out, "orderList", list, req);
			return;
		}
		case "orderDetail":
		{
			JSONObject o = data.order(req.get("orderId", ""));
			if (o == null || !o.optString("userName").equals(name))
			{
				fail(out, "1", "订单不存在");
				return;
			}
			out.put("order", order(o));
			return;
		}
		case "myECardList":
			pageArray(out, "cardList", cards(u.optJSONArray("eCards")), req);
			return;
		case "myReadCardList":
		{
			JSONArray list = new JSONArray();
			String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
			JSONArray cards = u.optJSONArray("readCards");
			for (int i = 0; i < cards.length(); i++)
			{
				JSONObject c = cards.getJSONObject(i);
				JSONObject o = new JSONObject();
				boolean active = c.optInt("status") == 1;
				boolean expired = active && c.optString("endTime").compareTo(today) < 0;
				o.put("cardId", c.optString("cardId"));
				o.put("cardName", c.optString("cardName"));
				o.put("faceValue", c.optInt("faceValue", 10));
				o.put("validity", active ? c.optString("beginTime") + " 至 " + c.optString("endTime") : "激活后" + c.optInt("days", 30) + "天");
				o.put("totalBooks", c.optInt("totalBooks", 20));
				o.put("remainingBooks", c.optInt("remainingBooks", 20));
				o.put("activeState", expired ? 2 : active ? 1 : 0);
				o.put("stateText", expired ? "已过期" : active ? "已激活" : "未激活");
				list.put(o);
			}
			out.put("cardList", list);
			return;
		}
		case "activateReadCard":
		{
			// Starts the service time of a card bound to the account.
			JSONArray cards = u.optJSONArray("readCards");
			for (int i = 0; i < cards.length(); i++)
			{
				JSONObject card = cards.getJSONObject(i);
				if (!card.optString("cardId").equals(req.get("cardId", "")))
					continue;
				if (card.optInt("status") == 1)
				{
					fail(out, "18", "该卡已激活");
					return;
				}
				int days = card.optInt("days", 30);
				java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
				card.put("status", 1);
				card.put("beginTime", day.format(new java.util.Date()));
				card.put("endTime", day.format(new java.util.Date(System.currentTimeMillis() + days * 24L * 3600 * 1000)));
				return;
			}
			fail(out, "1", "没有该卡");
			return;
		}
		case "bindReadCard":
		{
			String cardId = req.get("cardId", "");
			JSONObject code = null;
			for (JSONObject c : data.readCardCodes)
				if (c.optString("cardId").equals(cardId))
					code = c;
			if (code == null)
			{
				fail(out, "15", "卡号不存在");
				return;
			}
			// The app sends MD5 (upper hex) of the password typed as 4 groups of 4 joined by "-".
			if (!md5(code.optString("password").toUpperCase(Locale.ROOT)).equals(req.get("password", "")))
			{
				fail(out, "15", "卡号或密码错误");
				return;
			}
			JSONArray cards = u.optJSONArray("readCards");
			for (int i = 0; i < cards.length(); i++)
				if (cards.getJSONObject(i).optString("cardId").equals(cardId))
				{
					fail(out, "18", "该卡已绑定");
					return;
				}
			// Bound, not yet activated: activateReadCard starts its time.
			JSONObject card = new JSONObject();
			card.put("cardId", cardId);
			card.put("cardName", code.optString("cardName"));
			card.put("status", 0);
			card.put("days", code.optInt("days"));
			card.put("beginTime", "");
			card.put("endTime", "");
			cards.put(card);
			return;
		}
		case "bindPresentBook":
		case "bindOnlineCard":
		case "bindSeasonCard":
			// Nothing waits for this user to bind.
			fail(out, "1", f.equals("bindPresentBook") ? "没有可绑定的赠书" : "没有可绑定的畅读卡");
			return;
		case "syncReadProgress":
		{
			JSONArray sent = req.body.optJSONArray("bookList");
			JSONArray back = new JSONArray();
			for (int i = 0; sent != null && i < sent.length(); i++)
			{
				JSONObject s = sent.optJSONObject(i);
				if (s == null)
					continue;
				JSONObject o = new JSONObject();
				o.put("ebookId", s.opt("ebookId"));
				o.put("orderId", s.opt("orderId"));
				o.put("version", s.optInt("version") + 1);
				o.put("list", s.has("list") ? s.opt("list") : new JSONArray());
				back.put(o);
			}
			out.put("bookList", back);
			return;
		}
		case "partnerLogin":
		case "userToken":
			out.put("token", u.optString("pin"));
			out.put("resultCode", "0");
			return;
		default:
			fail(out, "1", "未知功能 " + f);
		}
	}

	/** E-cards and coupons in the shape of the app's CartItem (times in seconds, as text). */
	private static JSONArray cards(JSONArray from) throws JSONException
	{
		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
		JSONArray list = new JSONArray();
		for (int i = 0; from != null && i < from.length(); i++)
		{
			JSONObject c = from.getJSONObject(i);
			JSONObject o = new JSONObject();
			o.put("id", c.optLong("id", i + 1));
			o.put("cardId", c.optString("cardNo", c.optString("name")));
			o.put("faceMoney", c.optDouble("faceMoney"));
			o.put("quota", c.has("balance") ? c.optDouble("balance") : c.optDouble("quota", 0));
			o.put("num", 1);
			o.put("price", c.optDouble("price", c.optDouble("faceMoney")));
			o.put("type", c.optInt("state", 0));
			try
			{
				o.put("beginTime", String.valueOf(day.parse(c.optString("beginTime", "2012-01-01")).getTime() / 1000));
				o.put("endTime", String.valueOf(day.parse(c.optString("validity", "2027-12-31")).getTime() / 1000));
			}
			catch (java.text.ParseException e)
			{
				throw new JSONException(e.toString());
			}
			o.put("imageUrl", "");
			list.put(o);
		}
		return list;
	}

	private boolean activeReadCard(JSONObject u)
	{
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		JSONArray cards = u.optJSONArray("readCards");
		for (int i = 0; i < cards.length(); i++)
		{
			JSONObject c = cards.optJSONObject(i);
			if (c.optInt("status") == 1 && c.optString("endTime").compareTo(today) >= 0)
				return true;
		}
		return false;
	}

	private void cart(Request req, JSONObject out) throws JSONException
	{
		JSONArray skus = req.body.optJSONArray("TheSkus");
		JSONArray list = new JSONArray();
		double original = 0;
		double total = 0;
		for (int i = 0; skus != null && i < skus.length(); i++)
		{
			JSONObject sku = skus.getJSONObject(i);
			JSONObject b = data.book(sku.optString("Id"));
			if (b == null)
				continue;
			int num = Math.max(1, sku.optInt("num", 1));
			JSONObject item = new JSONObject();
			item.put("shopId", b.optLong("bookId"));
			item.put("shopName", b.optString("bookName"));
			item.put("shopPrice", price(b));
			item.put("shopNum", num);
			item.put("totalCostcontent2", round(price(b) * num));
			list.put(item);
			original += b.optDouble("jdPrice") * num;
			total += price(b) * num;
		}
		JSONObject result = new JSONObject();
		result.put("originalPrice", round(original));
		result.put("cashback", round(original - total));
		result.put("totalCostcontent2", round(total));
		out.put("cartList", list);
		out.put("cartResult", result);
		out.put("rePrice", round(original - total));
		out.put("needPrice", round(total));
		out.put("priceShow", "￥" + round(total));
	}

	/** Makes (or finds) the unpaid order and answers the token of the order site's pay page. */
	private void checkout(String f, JSONObject u, Request req, JSONObject out) throws Exception
	{
		JSONObject order;
		if (f.equals("orderPayToken") || f.equals("payToken"))
		{
			String id = f.equals("payToken") ? orderOfToken(req.get("tokenKey", "")) : req.get("orderId", "");
			order = data.order(id);
			if (order == null || !order.optString("userName").equals(u.optString("userName")))
			{
				fail(out, "5", "订单不存在");
				return;
			}
			if (data.isPaid(id))
			{
				fail(out, "80", "订单已支付");
				return;
			}
		}
		else
		{
			List<Long> ids = new ArrayList<Long>();
			JSONArray skus = req.body.optJSONArray("TheSkus");
			for (int i = 0; skus != null && i < skus.length(); i++)
			{
				JSONObject sku = skus.getJSONObject(i);
				if (f.equals("checkout"))
				{
					JSONObject b = data.book(sku.optString("Id"));
					if (b != null)
						ids.add(b.optLong("bookId"));
				}
			}
			JSONObject readCard = null;
			if (f.equals("readCardCheckout"))
			{
				String cardId = skus == null || skus.length() == 0 ? "" : skus.getJSONObject(0).optString("Id");
				for (JSONObject c : data.readCards)
					if (String.valueOf(c.optInt("itemId")).equals(cardId))
						readCard = c;
				if (readCard == null)
				{
					fail(out, "5", "没有该畅读卡");
					return;
				}
			}
			if (ids.isEmpty() && f.equals("checkout"))
			{
				fail(out, "5", "购物车为空");
				return;
			}
			order = data.newOrder(u.optString("userName"), ids);
			if (f.equals("eCardCheckout"))
				order.put("eCards", skus == null ? new JSONArray() : skus);
			if (readCard != null)
				order.put("readCard", readCard);
		}
		String token = "T" + order.optString("orderId");
		out.put("tokenKey", token);
		out.put("url", "/order_orderStep1.action");
		out.put("orderId", order.optString("orderId"));
		out.put("token", token);
	}

	private static String orderOfToken(String token)
	{
		return token.startsWith("T") ? token.substring(1) : token;
	}

	/** The order site's pay page: shows the order and that it is unpaid; it has no way to pay. */
	private Reply payPage(Request req) throws JSONException
	{
		String id = orderOfToken(req.params.getOrDefault("tokenKey", ""));
		JSONObject o = data.order(id);
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body>");
		if (o == null)
			html.append("<p>订单不存在</p>");
		else
		{
			JSONObject view = order(o);
			html.append("<h3>订单 ").append(id).append("</h3><p>金额：￥").append(view.optDouble("totalPrice"))
					.append("</p><p id=\"state\">").append(data.isPaid(id) ? "已支付" : "未支付").append("</p>")
					.append("<p>演示服务器不收款，订单保持未支付。</p>");
		}
		html.append("</body></html>");
		Reply r = new Reply();
		r.contentType = "text/html;charset=utf-8";
		r.body = html.toString().getBytes(StandardCharsets.UTF_8);
		return r;
	}

	private JSONObject order(JSONObject o) throws JSONException
	{
		JSONObject v = new JSONObject();
		String id = o.optString("orderId");
		v.put("orderId", id);
		v.put("orderTime", o.optString("orderTime"));
		v.put("status", data.isPaid(id) ? 16 : o.optInt("status") == 2 ? 2 : 1);
		JSONArray books = new JSONArray();
		double total = 0;
		JSONArray ids = o.optJSONArray("bookIds");
		for (int i = 0; ids != null && i < ids.length(); i++)
		{
			JSONObject b = data.book(ids.optLong(i));
			if (b == null)
				continue;
			JSONObject bo = book(b);
			bo.put("orderId", id);
			bo.put("typeName", "电子书");
			bo.put("readCard", false);
			bo.put("downloadable", false);
			bo.put("supported", true);
			books.put(bo);
			total += price(b);
		}
		JSONArray cards = o.optJSONArray("eCards");
		for (int i = 0; cards != null && i < cards.length(); i++)
		{
			JSONObject c = cards.optJSONObject(i);
			// the card's price from the data, times the quantity sent
			for (JSONObject e : data.eCards)
				if (c != null && e.optInt("itemId") == c.optInt("id"))
					total += e.optDouble("price") * c.optInt("num");
		}
		JSONObject readCard = o.optJSONObject("readCard");
		if (readCard != null)
			total += readCard.optDouble("price");
		v.put("totalPrice", round(total));
		v.put("bookList", books);
		return v;
	}

	// ---- answers written in the agreed shapes ----

	private JSONObject book(JSONObject b) throws JSONException
	{
		JSONObject o = new JSONObject();
		long id = b.optLong("bookId");
		o.put("bookId", id);
		o.put("id", id);
		o.put("bookName", b.optString("bookName"));
		o.put("author", b.optString("author"));
		o.put("picUrl", coverUrl(String.valueOf(id)));
		o.put("bigPicUrl", coverUrl(id + "_big"));
		o.put("jdPrice", price(b));
		o.put("price", b.optDouble("price"));
		o.put("marketPrice", b.optDouble("marketPrice"));
		o.put("format", b.optString("format"));
		o.put("bookType", 1);
		o.put("size", b.optString("size"));
		o.put("star", (int) Math.round(data.averageStar(id)));
		o.put("commentCount", data.commentCount(id));
		boolean free = b.optDouble("jdPrice") == 0;
		// a book free to take (isFree) or, marked "freeDownload" in the data, free to download (isFreeBook)
		o.put("isFree", free && !b.optBoolean("freeDownload"));
		o.put("isFreeBook", free && b.optBoolean("freeDownload"));
		JSONArray cats = b.optJSONArray("catIds");
		o.put("categoryId", cats != null && cats.length() > 0 ? cats.optInt(0) : 0);
		JSONObject cat = data.category(o.optInt("categoryId"));
		o.put("category", cat == null ? "" : cat.optString("name"));
		o.put("fileSize", (long) (Double.parseDouble(b.optString("size", "1M").replace("M", "")) * 1024 * 1024));
		o.put("rootId", b.optInt("rootId"));
		o.put("publisher", b.optString("publisher"));
		o.put("publishTime", b.optString("publishTime"));
		o.put("info", b.optString("info"));
		o.put("saleCount", b.optInt("saleCount"));
		o.put("canOnlineRead", b.optBoolean("onlineRead"));
		return o;
	}

	private JSONObject group(JSONObject g) throws JSONException
	{
		JSONObject o = new JSONObject();
		o.put("id", g.optLong("id"));
		o.put("name", g.optString("name"));
		o.put("picUrl", coverUrl("group" + g.optLong("id")));
		o.put("url", g.optString("url", ""));
		o.put("openType", g.optInt("openType"));
		o.put("targetType", g.optInt("targetType"));
		o.put("displayType", 0);
		return o;
	}

	private JSONObject category(JSONObject c) throws JSONException
	{
		JSONObject o = new JSONObject();
		int id = c.optInt("catId");
		o.put("catId", id);
		o.put("rootId", c.optInt("rootId"));
		o.put("parentId", c.optInt("parentId"));
		o.put("name", c.optString("name"));
		o.put("picUrl", coverUrl("cat" + id));
		boolean leaf = true;
		for (JSONObject x : data.categories)
			if (x.optInt("parentId") == id)
				leaf = false;
		// "0": has subcategories (opens the next level); "1": a leaf (opens its book list).
		o.put("leafFlag", leaf ? "1" : "0");
		o.put("specialType", c.optInt("specialType"));
		int count = 0;
		for (JSONObject b : data.books.values())
			if (inCategory(c, b))
				count++;
		o.put("bookCount", count);
		return o;
	}

	/** A book of a category: every book for a ranking, the bargain books, or by the category tree. */
	private boolean inCategory(JSONObject cat, JSONObject b)
	{
		if (cat.optBoolean("all"))
			return true;
		if (cat.optBoolean("bargain"))
			return bargain(b);
		return data.inCategory(b, data.subtree(cat.optInt("catId")));
	}

	/** Paid, and under 5 yuan. */
	private static boolean bargain(JSONObject b)
	{
		return price(b) > 0 && price(b) <= 5;
	}

	private static double price(JSONObject b)
	{
		return b.has("promoPrice") ? b.optDouble("promoPrice") : b.optDouble("jdPrice");
	}

	private static double round(double d)
	{
		return Math.round(d * 100) / 100.0;
	}

	private static String coverUrl(String name)
	{
		return "http://" + StoreServer.hostAndPort() + "/covers/" + name + ".png";
	}

	private interface Test
	{
		boolean ok(JSONObject book);
	}

	private List<JSONObject> filter(Test test)
	{
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject b : data.books.values())
			if (test.ok(b))
				list.add(b);
		return list;
	}

	private List<JSONObject> byIds(JSONArray ids)
	{
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; ids != null && i < ids.length(); i++)
		{
			JSONObject b = data.book(ids.optLong(i));
			if (b != null)
				list.add(b);
		}
		return list;
	}

	private static boolean matches(JSONObject b, String kw)
	{
		return b.optString("bookName").toLowerCase(Locale.ROOT).contains(kw)
				|| b.optString("author").toLowerCase(Locale.ROOT).contains(kw)
				|| b.optString("publisher").toLowerCase(Locale.ROOT).contains(kw);
	}

	/** sortKey 0 keeps the order, 1 sales, 2 price, 3 rating, 4 date; sortType 1 desc, 2 asc. */
	private JSONArray books(List<JSONObject> list, int sortKey, int sortType) throws JSONException
	{
		List<JSONObject> sorted = new ArrayList<JSONObject>(list);
		Comparator<JSONObject> c = null;
		switch (sortKey)
		{
		case 1:
			c = Comparator.comparingInt(b -> b.optInt("saleCount"));
			break;
		case 2:
			c = Comparator.comparingDouble(StoreFunctions::price);
			break;
		case 3:
			c = Comparator.comparingDouble(b -> data.averageStar(b.optLong("bookId")));
			break;
		case 4:
			c = Comparator.comparing(b -> b.optString("publishTime"));
			break;
		default:
			break;
		}
		if (c != null)
			sorted.sort(sortType == 2 ? c : c.reversed());
		return toBooks(sorted);
	}

	/** SortOrder keys of the search: sort_<field>_<asc|desc>. */
	private void sortByKey(List<JSONObject> list, String key)
	{
		Comparator<JSONObject> c;
		if (key.contains("hprice"))
			c = Comparator.comparingDouble(StoreFunctions::price);
		else if (key.contains("goodper"))
			c = Comparator.comparingDouble(b -> data.averageStar(b.optLong("bookId")));
		else if (key.contains("winsdate"))
			c = Comparator.comparing(b -> b.optString("publishTime"));
		else if (key.contains("discount"))
			c = Comparator.comparingDouble(b -> b.optDouble("marketPrice") == 0 ? 1
					: price(b) / b.optDouble("marketPrice"));
		else if (key.contains("commentcount"))
			c = Comparator.comparingInt(b -> data.commentCount(b.optLong("bookId")));
		else
			c = Comparator.comparingInt(b -> b.optInt("saleCount"));
		list.sort(key.endsWith("_asc") ? c : c.reversed());
	}

	private JSONArray toBooks(List<JSONObject> list) throws JSONException
	{
		JSONArray out = new JSONArray();
		for (JSONObject b : list)
			out.put(book(b));
		return out;
	}

	private static void page(JSONObject out, String key, JSONArray all, Request req) throws JSONException
	{
		pageArray(out, key, all, req);
	}

	/** Cuts one page (currentPage, pageSize of the request) out of the whole list. */
	private static void pageArray(JSONObject out, String key, JSONArray all, Request req) throws JSONException
	{
		int size = Math.max(1, req.getInt("pageSize", 10));
		int total = all == null ? 0 : all.length();
		int pages = Math.max(1, (total + size - 1) / size);
		int page = Math.max(1, req.getInt("currentPage", 1));
		JSONArray part = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(total, page * size); i++)
			part.put(all.get(i));
		out.put("currentPage", page);
		out.put("totalPage", pages);
		out.put("totalCount", total);
		out.put(key, part);
	}

	/** An answer's "encryptResult": DES with the request's session key. */
	private static void encrypted(Request req, JSONObject out, JSONObject result) throws JSONException
	{
		if (req.sessionKey == null)
		{
			fail(out, "9", "需要加密会话");
			return;
		}
		out.put("encryptResult", StoreCrypto.desEncrypt(result.toString(), req.sessionKey));
	}

	/** Whether the user bought the book with an order that is paid. */
	private boolean owns(JSONObject u, long bookId)
	{
		if (u == null)
			return false;
		JSONArray bought = u.optJSONArray("purchased");
		for (int i = 0; i < bought.length(); i++)
			if (bought.optJSONObject(i).optLong("bookId") == bookId
					&& data.isPaid(bought.optJSONObject(i).optString("orderId")))
				return true;
		return false;
	}

	/** Dotted version names compared part by part as numbers ("2.10" after "2.9"). */
	private static int compareVersions(String a, String b)
	{
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++)
		{
			int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	private static int number(String part)
	{
		try
		{
			return Integer.parseInt(part.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	private static boolean contains(JSONArray a, long v)
	{
		for (int i = 0; a != null && i < a.length(); i++)
			if (a.optLong(i) == v)
				return true;
		return false;
	}

	private static List<String> names(JSONObject o)
	{
		List<String> list = new ArrayList<String>();
		java.util.Iterator<String> it = o.keys();
		while (it.hasNext())
			list.add(it.next());
		return list;
	}

	private static String md5(String s)
	{
		try
		{
			byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : d)
				sb.append(String.format("%02X", x));
			return sb.toString();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	// ---- pictures ----

	/** A plain cover: a solid colour (the book's colour from the data, else one from the name). */
	private Reply cover(String file) throws Exception
	{
		String name = file.endsWith(".png") ? file.substring(0, file.length() - 4) : file;
		boolean big = name.endsWith("_big");
		if (big)
			name = name.substring(0, name.length() - 4);
		Color color = null;
		JSONObject b = data.book(name);
		if (b != null)
			color = Color.decode(b.optString("color", "#607D8B"));
		if (color == null)
			color = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.7f);
		int w = big ? 240 : 120;
		int h = name.startsWith("group") || name.equals("start") ? w / 2 : w * 4 / 3;
		System.setProperty("java.awt.headless", "true");
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.setColor(color.darker());
		g.fillRect(0, h - h / 8, w, h / 8);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		Reply r = new Reply();
		r.contentType = "image/png";
		r.body = out.toByteArray();
		return r;
	}
}
