package stubs.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The store stand-in over real HTTP on 127.0.0.1: handshake, computed lists, sign-in, unpaid billing, refused licences. */
public class StoreServerTest
{
	private static int port;

	@BeforeClass
	public static void startServer()
	{
		port = StoreServer.start();
	}

	@AfterClass
	public static void stopServer()
	{
		StoreServer.stop();
	}

	private static JSONObject call(String functionId, String bodyParam, String cookie) throws Exception
	{
		URL url = new URL("http://127.0.0.1:" + port + "/client.action?functionId=" + functionId);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;_charset_=utf-8");
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		byte[] form = ("body=" + URLEncoder.encode(bodyParam, "UTF-8")).getBytes(StandardCharsets.UTF_8);
		OutputStream out = c.getOutputStream();
		out.write(form);
		out.close();
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			bytes.write(buf, 0, n);
		return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
	}

	private static JSONObject call(String functionId, JSONObject body) throws Exception
	{
		return call(functionId, body.toString(), null);
	}

	private static String des(int mode, String text, String key) throws Exception
	{
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		if (mode == Cipher.ENCRYPT_MODE)
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
	}

	private static String md5(String s) throws Exception
	{
		byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : d)
			sb.append(String.format("%02X", b));
		return sb.toString();
	}

	/** pubKey, sessionKey; returns the session key. */
	private static String handshake() throws Exception
	{
		JSONObject pub = call("pubKey", new JSONObject());
		assertEquals("0", pub.getString("code"));
		PublicKey key = KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pub.getString("pubKey"))));
		String clientKey = "k7Qw2mZp";
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, key);
		String sent = Base64.getEncoder().encodeToString(rsa.doFinal(clientKey.getBytes("UTF-8")));
		JSONObject session = call("sessionKey", new JSONObject().put("key", sent));
		assertEquals("0", session.getString("code"));
		String s = des(Cipher.DECRYPT_MODE, session.getString("sessionKey"), clientKey);
		assertEquals(8, s.length());
		return s;
	}

	private static String login(String user, String password) throws Exception
	{
		String session = handshake();
		JSONObject body = new JSONObject().put("loginName", user).put("loginPwd", md5(password));
		JSONObject answer = call("login", des(Cipher.ENCRYPT_MODE, body.toString(), session), null);
		JSONObject result = new JSONObject(des(Cipher.DECRYPT_MODE, answer.getString("encryptResult"), session));
		return "0".equals(answer.getString("code")) ? result.getString("pin") : null;
	}

	@Test
	public void handshakeAndSignIn() throws Exception
	{
		assertEquals("pin_reader", login("reader", "reader123"));
		assertEquals(null, login("reader", "wrong"));
	}

	@Test
	public void aRegisteredUserCanSignIn() throws Exception
	{
		String session = handshake();
		JSONObject body = new JSONObject().put("loginName", "newreader").put("loginPwd", md5("secret1")).put("mobile", "");
		JSONObject answer = call("register", des(Cipher.ENCRYPT_MODE, body.toString(), session), null);
		assertEquals("0", answer.getString("code"));
		assertEquals("52", call("register", des(Cipher.ENCRYPT_MODE, body.toString(), session), null).getString("code"));
		assertEquals("pin_newreader", login("newreader", "secret1"));
	}

	@Test
	public void listsArePagedAndSorted() throws Exception
	{
		JSONObject page1 = call("categoryBookList", new JSONObject().put("catId", 102).put("rootId", 1)
				.put("sortKey", 2).put("sortType", 2).put("currentPage", 1).put("pageSize", 4));
		assertEquals(2, page1.getInt("totalPage"));
		JSONArray books = page1.getJSONArray("bookList");
		assertEquals(4, books.length());
		for (int i = 1; i < books.length(); i++)
			assertTrue(books.getJSONObject(i - 1).getDouble("jdPrice") <= books.getJSONObject(i).getDouble("jdPrice"));
		JSONObject page2 = call("categoryBookList", new JSONObject().put("catId", 102).put("rootId", 1)
				.put("sortKey", 2).put("sortType", 2).put("currentPage", 2).put("pageSize", 4));
		assertEquals(2, page2.getJSONArray("bookList").length());
		JSONObject cheap = call("rankBookList", new JSONObject().put("rankType", 1));
		for (int i = 0; i < cheap.getJSONArray("bookList").length(); i++)
			assertTrue(cheap.getJSONArray("bookList").getJSONObject(i).getDouble("jdPrice") < 1);
		assertEquals(2, cheap.getInt("totalCount"));
		JSONObject found = call("search", new JSONObject().put("keyword", "萧寒").put("sortKey", "sort_sale_desc"));
		assertEquals(2, found.getInt("totalCount"));
	}

	@Test
	public void billingStaysUnpaidAndLicencesRefuse() throws Exception
	{
		String pin = login("reader", "reader123");
		String cookie = "pin=" + pin;
		JSONObject cart = new JSONObject().put("TheSkus", new JSONArray().put(new JSONObject().put("Id", "10010").put("num", "1")));
		JSONObject token = call("checkout", cart.toString(), cookie);
		assertEquals("0", token.getString("code"));
		String orderId = token.getString("orderId");
		assertFalse(StoreServer.isPaid(orderId));
		JSONObject orders = call("orderList", new JSONObject().put("older", false).toString(), cookie);
		boolean seen = false;
		for (int i = 0; i < orders.getJSONArray("orderList").length(); i++)
		{
			JSONObject o = orders.getJSONArray("orderList").getJSONObject(i);
			if (o.getString("orderId").equals(orderId))
			{
				seen = true;
				assertEquals(0, o.getInt("status"));
			}
		}
		assertTrue(seen);
		StoreServer.setPaid(orderId);
		assertTrue(StoreServer.isPaid(orderId));
		assertFalse("0".equals(call("downloadBook", "{\"bookId\":\"10006\"}", cookie).getString("code")));
		assertFalse("0".equals(call("onlineRead", "{\"bookId\":\"10006\"}", cookie).getString("code")));
		assertFalse("0".equals(call("drmKey", "{\"bookId\":\"10006\"}", cookie).getString("code")));
		assertFalse("1".equals(call("freeBookCheck", "{\"bookId\":\"10003\"}", cookie).getString("code")));
		assertEquals("3", call("accountInfo", new JSONObject()).getString("code"));
		assertNotNull(call("accountInfo", "{}", cookie).getJSONObject("summary"));
	}
}
