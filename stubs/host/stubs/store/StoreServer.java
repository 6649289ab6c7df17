package stubs.store;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * STAND-IN for the book store's remote server (client.action functions, order pages, covers),
 * which can't be had. It replaces the hosts of the app's settings host, orderHost, dBookHost,
 * onlineReadHost, noteHost and updateHost: the start harness and the tests call
 * {@link #start()} and point those settings at {@link #hostAndPort()} (updateHost, asked over
 * https, at a second listener with a key of its own, {@link #sslContext()}); fontBaseUrl points at
 * its fonts. Files (plugin, fonts) are served by {@link StoreDownloads}. It listens on 127.0.0.1
 * only, on a port chosen at start. Answers are computed from stubs/host/data/store.json by
 * {@link StoreFunctions}; the key handshake is done for real by {@link StoreCrypto}. Billing
 * answers unpaid (only {@link #setPaid(String)}, a test's own call, pays an order; only
 * {@link #addReadCard}, a test's own call, makes a read card that binds); licence
 * answers (book key, download right, online-read authority, free-book check) always refuse.
 */
public final class StoreServer
{
	private static HttpServer server;
	/** The https listener (the update host's "https://"), with the key of stubs/host/data/store-https.p12. */
	private static HttpsServer httpsServer;
	private static ExecutorService executor;
	private static StoreFunctions functions;

	private StoreServer()
	{
	}

	/**
	 * Starts the server once (a second call keeps the running one) and returns its port: the port
	 * of the system property stubs.store.port if set, else a free one chosen now.
	 */
	public static synchronized int start()
	{
		return start(Integer.getInteger("stubs.store.port", 0));
	}

	/** Starts the server on the given port (0: a free one) and returns the port. */
	public static synchronized int start(int wantedPort)
	{
		if (server != null)
			return port();
		try
		{
			StoreData data = StoreData.load();
			functions = new StoreFunctions(data, new StoreCrypto());
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", wantedPort), 0);
			executor = Executors.newFixedThreadPool(4);
			server.setExecutor(executor);
			server.createContext("/", StoreServer::handle);
			server.start();
			httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			httpsServer.setExecutor(executor);
			httpsServer.createContext("/", StoreServer::handle);
			httpsServer.start();
			return port();
		}
		catch (IOException e)
		{
			throw new IllegalStateException("store stand-in could not start", e);
		}
	}

	/** The port, or -1 when the server is not running. */
	public static synchronized int port()
	{
		return server == null ? -1 : server.getAddress().getPort();
	}

	/** "127.0.0.1:port", the value of every host setting of the app. */
	public static String hostAndPort()
	{
		return "127.0.0.1:" + port();
	}

	/** The app's host settings, each pointed at this server. */
	public static Properties hostSettings()
	{
		Properties p = new Properties();
		for (String key : new String[] { "host", "orderHost", "dBookHost", "onlineReadHost", "noteHost",
				"updateHost" })
			p.setProperty(key, hostAndPort());
		if (httpsServer != null)
			p.setProperty("updateHost", "127.0.0.1:" + httpsServer.getAddress().getPort());
		p.setProperty("fontBaseUrl", "http://" + hostAndPort() + "/font/");
		return p;
	}

	/**
	 * Writes the app's "testHost" file (Properties, read by ConfigUtil.load over the assets'
	 * defaults) into the app's files directory, pointing every host setting at this server.
	 */
	public static void writeTestHost(java.io.File filesDir) throws IOException
	{
		filesDir.mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(filesDir, "testHost")))
		{
			hostSettings().store(out, "store stand-in");
		}
	}

	public static synchronized void stop()
	{
		if (server != null)
		{
			server.stop(0);
			httpsServer.stop(0);
			httpsServer = null;
			executor.shutdownNow();
			server = null;
			executor = null;
			functions = null;
		}
	}

	/**
	 * The TLS context of the https listener: its own key (stubs/host/data/store-https.p12, made with
	 * keytool for 127.0.0.1), and trust in that key alone. The start harness and the tests make it
	 * the default of HttpsURLConnection; the app's code is left as it is.
	 */
	public static javax.net.ssl.SSLContext sslContext() throws IOException
	{
		try
		{
			char[] password = "standin".toCharArray();
			java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
			try (InputStream in = new java.io.FileInputStream(new java.io.File(StoreDownloads.dataDir(), "store-https.p12")))
			{
				keys.load(in, password);
			}
			java.security.KeyStore trusted = java.security.KeyStore.getInstance("PKCS12");
			trusted.load(null, null);
			trusted.setCertificateEntry("store", keys.getCertificate("store"));
			javax.net.ssl.KeyManagerFactory km = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
			km.init(keys, password);
			javax.net.ssl.TrustManagerFactory tm = javax.net.ssl.TrustManagerFactory.getInstance("PKIX");
			tm.init(trusted);
			javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
			context.init(km.getKeyManagers(), tm.getTrustManagers(), null);
			return context;
		}
		catch (java.security.GeneralSecurityException e)
		{
			throw new IOException(e);
		}
	}

	/** A test's own call: marks the order paid. Nothing the app sends can do this. */
	public static synchronized void setPaid(String orderId)
	{
		if (functions != null)
			functions.data.setPaid(orderId);
	}

	/** A test's own call: a newer version of the app, which the version check then offers. */
	public static synchronized void setLatestVersion(String version, int build) throws org.json.JSONException
	{
		if (functions != null)
			functions.data.latestVersion.put("version", version).put("build", build);
	}

	/** A test's own call: a read card that binding by this card id and password then finds. */
	public static synchronized void addReadCard(String cardId, String password, String cardName, int days)
			throws org.json.JSONException
	{
		if (functions != null)
			functions.data.readCardCodes.add(new org.json.JSONObject().put("cardId", cardId).put("password", password)
					.put("cardName", cardName).put("days", days));
	}

	/** Each feedback received so far as {type, text} (for tests). */
	public static synchronized java.util.List<String[]> feedback()
	{
		return functions == null ? new java.util.ArrayList<String[]>()
				: new java.util.ArrayList<String[]>(functions.data.feedback);
	}

	/** A test's own call: the function answers this code (and no data) until stop(); null undoes it. */
	public static synchronized void refuse(String functionId, String code)
	{
		if (functions != null)
			functions.refuse(functionId, code);
	}

	/** Whether the order is paid (for tests). */
	public static synchronized boolean isPaid(String orderId)
	{
		return functions != null && functions.data.isPaid(orderId);
	}

	/** The functions answered so far, in order (for tests). */
	public static synchronized java.util.List<String> calls()
	{
		return functions == null ? new java.util.ArrayList<String>()
				: new java.util.ArrayList<String>(functions.calls);
	}

	private static void handle(HttpExchange ex) throws IOException
	{
		try
		{
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/maengine/applog/"))
			{
				collect(ex, path);
				return;
			}
			Map<String, String> params = new LinkedHashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
				parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			StoreFunctions.Request req = new StoreFunctions.Request(path, params, cookie);
			StoreFunctions.Reply reply = functions.answer(req);
			for (String c : reply.cookies)
				ex.getResponseHeaders().add("Set-Cookie", c);
			ex.getResponseHeaders().set("Content-Type", reply.contentType);
			byte[] bytes = reply.body;
			ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
			if (bytes.length > 0)
			{
				OutputStream out = ex.getResponseBody();
				out.write(bytes);
				out.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			byte[] bytes = ("{\"code\":\"-1\",\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
			ex.sendResponseHeaders(500, bytes.length);
			ex.getResponseBody().write(bytes);
		}
		finally
		{
			ex.close();
		}
	}

	/** Log batches the analytics SDK uploaded (path and JSON text), oldest first. */
	private static final java.util.List<String[]> uploadedLogs = new java.util.ArrayList<String[]>();

	/** The analytics collector: keeps each uploaded batch and acknowledges it. */
	private static void collect(HttpExchange ex, String path) throws IOException
	{
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		synchronized (uploadedLogs)
		{
			uploadedLogs.add(new String[] { path, body });
		}
		byte[] bytes = "{\"code\":\"0\"}".getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
	}

	/** Uploaded log batches as {path, JSON text} pairs (for tests). */
	public static java.util.List<String[]> uploadedLogs()
	{
		synchronized (uploadedLogs)
		{
			return new java.util.ArrayList<String[]>(uploadedLogs);
		}
	}

	/** The collector address for com.mobile.analytics.config.MonitorConfig.setCollectorHost. */
	public static String collectorHost()
	{
		return hostAndPort();
	}

	static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** k=v&k=v pairs; a value is URL-decoded when it decodes, else taken as sent. */
	static void parseForm(String text, Map<String, String> into)
	{
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq <= 0)
				continue;
			String key = pair.substring(0, eq);
			String value = pair.substring(eq + 1);
			into.put(key, decode(value));
		}
	}

	private static String decode(String value)
	{
		// A raw JSON body is sent as is; anything else is URL-encoded.
		if (value.startsWith("{") || value.startsWith("["))
			return value;
		try
		{
			return URLDecoder.decode(value, "UTF-8");
		}
		catch (Exception e)
		{
			return value;
		}
	}

	/** Runs the server from the command line until killed (prints the port). */
	public static void main(String[] args) throws Exception
	{
		start();
		System.out.println("store stand-in on " + hostAndPort());
		System.out.flush();
		Thread.currentThread().join();
	}
}
