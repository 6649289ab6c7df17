package stubs.store;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN part of the store server: its catalogue, users and orders, read from
 * stubs/host/data/store.json (or the file named by the system property stubs.store.data) and
 * changed only in memory while the server runs.
 */
final class StoreData
{
	final List<JSONObject> categories = new ArrayList<JSONObject>();
	final Map<Long, JSONObject> books = new LinkedHashMap<Long, JSONObject>();
	final List<JSONObject> homeSections = new ArrayList<JSONObject>();
	final List<JSONObject> groups = new ArrayList<JSONObject>();
	final List<String> hotKeywords = new ArrayList<String>();
	final List<JSONObject> comments = new ArrayList<JSONObject>();
	final List<JSONObject> news = new ArrayList<JSONObject>();
	/** The user agreement's text (the login and register screens' agreement page). */
	String agreement;
	final List<JSONObject> eCards = new ArrayList<JSONObject>();
	final List<JSONObject> readCards = new ArrayList<JSONObject>();
	final List<JSONObject> users = new ArrayList<JSONObject>();
	final List<JSONObject> orders = new ArrayList<JSONObject>();
	/** Read cards that can be bound: only those a test added (StoreServer.addReadCard). */
	final List<JSONObject> readCardCodes = new ArrayList<JSONObject>();
	/** The newest version of the app: version (name), build, info, size (KB), strategy. */
	JSONObject latestVersion;
	/** Each feedback received: {type, text}. */
	final List<String[]> feedback = new ArrayList<String[]>();
	final Set<String> paidOrders = new HashSet<String>();
	String freeLimitTime;
	/** The PDF plugin the update host announces ("pdfPlugin"), null when none. */
	JSONObject pdfPlugin;
	private long nextOrder = 20121100001L;
	private int nextComment = 10000;

	static StoreData load() throws IOException
	{
		String text = new String(StoreServer.readAll(open()), StandardCharsets.UTF_8);
		try
		{
			return new StoreData(new JSONObject(text));
		}
		catch (JSONException e)
		{
			throw new IOException("bad store data: " + e.getMessage(), e);
		}
	}

	private static InputStream open() throws IOException
	{
		String named = System.getProperty("stubs.store.data");
		if (named != null)
			return new FileInputStream(named);
		InputStream res = StoreData.class.getResourceAsStream("/store.json");
		if (res != null)
			return res;
		File file = new File("stubs/host/data/store.json");
		if (!file.exists())
			file = new File(System.getProperty("user.dir"), "stubs/host/data/store.json");
		return new FileInputStream(file);
	}

	private StoreData(JSONObject root) throws JSONException
	{
		fill(categories, root.getJSONArray("categories"));
		List<JSONObject> bookList = new ArrayList<JSONObject>();
		fill(bookList, root.getJSONArray("books"));
		for (JSONObject b : bookList)
			books.put(b.getLong("bookId"), b);
		fill(homeSections, root.getJSONArray("homeSections"));
		fill(groups, root.getJSONArray("groups"));
		JSONArray hot = root.getJSONArray("hotKeywords");
		for (int i = 0; i < hot.length(); i++)
			hotKeywords.add(hot.getString(i));
		fill(comments, root.getJSONArray("comments"));
		fill(news, root.getJSONArray("news"));
		agreement = root.optString("agreement");
		fill(eCards, root.getJSONArray("eCards"));
		fill(readCards, root.getJSONArray("readCards"));
		fill(users, root.getJSONArray("users"));
		fill(orders, root.getJSONArray("orders"));
		freeLimitTime = root.optString("freeLimitTime");
		latestVersion = root.getJSONObject("latestVersion");
		pdfPlugin = root.optJSONObject("pdfPlugin");
	}

	private static void fill(List<JSONObject> into, JSONArray from) throws JSONException
	{
		for (int i = 0; i < from.length(); i++)
			into.add(from.getJSONObject(i));
	}

	JSONObject book(long id)
	{
		return books.get(id);
	}

	JSONObject book(String id)
	{
		try
		{
			return books.get(Long.parseLong(id.trim()));
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}

	JSONObject category(int catId)
	{
		for (JSONObject c : categories)
			if (c.optInt("catId") == catId)
				return c;
		return null;
	}

	/** The category and every category under it. */
	Set<Integer> subtree(int catId)
	{
		Set<Integer> ids = new HashSet<Integer>();
		ids.add(catId);
		boolean grew = true;
		while (grew)
		{
			grew = false;
			for (JSONObject c : categories)
				if (ids.contains(c.optInt("parentId")) && ids.add(c.optInt("catId")))
					grew = true;
		}
		return ids;
	}

	boolean inCategory(JSONObject book, Set<Integer> ids)
	{
		JSONArray cats = book.optJSONArray("catIds");
		for (int i = 0; cats != null && i < cats.length(); i++)
			if (ids.contains(cats.optInt(i)))
				return true;
		return false;
	}

	JSONObject group(long id)
	{
		for (JSONObject g : groups)
			if (g.optLong("id") == id)
				return g;
		return null;
	}

	JSONObject userByName(String name)
	{
		for (JSONObject u : users)
			if (u.optString("userName").equals(name))
				return u;
		return null;
	}

	JSONObject userByPin(String pin)
	{
		if (pin == null || pin.isEmpty())
			return null;
		for (JSONObject u : users)
			if (u.optString("pin").equals(pin))
				return u;
		return null;
	}

	JSONObject order(String orderId)
	{
		for (JSONObject o : orders)
			if (o.optString("orderId").equals(orderId))
				return o;
		return null;
	}

	synchronized JSONObject newOrder(String userName, List<Long> bookIds) throws JSONException
	{
		JSONObject o = new JSONObject();
		o.put("orderId", String.valueOf(nextOrder++));
		o.put("userName", userName);
		o.put("orderTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		o.put("status", 1);
		o.put("bookIds", new JSONArray(bookIds));
		orders.add(o);
		return o;
	}

	synchronized int newCommentId()
	{
		return nextComment++;
	}

	synchronized void setPaid(String orderId)
	{
		paidOrders.add(orderId);
		JSONObject o = order(orderId);
		if (o != null)
		{
			try
			{
				o.put("status", 16);
			}
			catch (JSONException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	synchronized boolean isPaid(String orderId)
	{
		return paidOrders.contains(orderId);
	}

	/** Average star of a book's comments (0 when none). */
	double averageStar(long bookId)
	{
		int n = 0;
		int sum = 0;
		for (JSONObject c : comments)
			if (c.optLong("bookId") == bookId)
			{
				n++;
				sum += c.optInt("star");
			}
		return n == 0 ? 0 : Math.round(sum * 10.0 / n) / 10.0;
	}

	int commentCount(long bookId)
	{
		int n = 0;
		for (JSONObject c : comments)
			if (c.optLong("bookId") == bookId)
				n++;
		return n;
	}
}
