package stubs.store;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;

import com.weltetia.app.reader.util.CipherKeys;

/**
 * STAND-IN part of the store server: the reader's downloads that are files, not functions. The
 * PDF plugin's update check (the "version" answer at /versionExecute_pluginUpgrade.action, from
 * the data's "pdfPlugin"), the plugin package (/plugin/pdfsdk.jps) and the PDF fonts
 * (/font/&lt;name&gt;.jps, a font of stubs/host/data/fonts). Packages are built as the app installs
 * them (FontManager.installFont): a zip, DES-encrypted with the app's font package key. The
 * plugin's libraries hold no code: the PDF engine is the shadow stubs.shadows.ShadowPDFCore.
 */
final class StoreDownloads
{
	/** The ABI suffixes the app names its library with (PluginInfo): the package holds each. */
	private static final String[] ABI_SUFFIXES = { "-v7a", "-x86", "-mips", "" };

	private StoreDownloads()
	{
	}

	/** The answer for a path of this part, or null when the path is none of its. */
	static StoreFunctions.Reply answer(String path, StoreData data) throws Exception
	{
		if (path.startsWith("/versionExecute_pluginUpgrade"))
			return StoreFunctions.Reply.json(pluginVersion(data.pdfPlugin));
		if (path.equals("/plugin/pdfsdk.jps"))
		{
			ByteArrayOutputStream zip = new ByteArrayOutputStream();
			ZipOutputStream out = new ZipOutputStream(zip);
			for (String abi : ABI_SUFFIXES)
			{
				out.putNextEntry(new ZipEntry("libpdfsdk" + abi + ".so"));
				out.write(("PDF engine stand-in " + version(data.pdfPlugin) + "\n").getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
			out.close();
			return file(zip.toByteArray());
		}
		if (path.startsWith("/font/") && path.endsWith(".jps"))
		{
			String name = path.substring("/font/".length(), path.length() - ".jps".length());
			File font = new File(dataDir(), "fonts/" + name + ".ttf");
			if (name.contains("/") || !font.isFile())
			{
				StoreFunctions.Reply r = new StoreFunctions.Reply();
				r.status = 404;
				return r;
			}
			ByteArrayOutputStream zip = new ByteArrayOutputStream();
			ZipOutputStream out = new ZipOutputStream(zip);
			out.putNextEntry(new ZipEntry(name + ".TTF"));
			out.write(Files.readAllBytes(font.toPath()));
			out.closeEntry();
			out.close();
			return file(zip.toByteArray());
		}
		return null;
	}

	/** The update check's answer as UpgradeCallback reads it: code "1", data and modified. */
	private static JSONObject pluginVersion(JSONObject plugin) throws Exception
	{
		JSONObject out = new JSONObject();
		if (plugin == null)
		{
			out.put("code", "0");
			return out;
		}
		String[] parts = version(plugin).split("\\.");
		JSONObject d = new JSONObject();
		d.put("mainVersion", parts[0]);
		d.put("subVersion", parts.length > 1 ? parts[1] : "0");
		d.put("bugVersion", parts.length > 2 ? parts[2] : "0");
		d.put("description", plugin.optString("description"));
		d.put("upgradeStrategy", plugin.optInt("upgradeStrategy"));
		d.put("downloadPath", "http://" + StoreServer.hostAndPort() + "/plugin/pdfsdk.jps");
		out.put("code", "1");
		out.put("data", d);
		out.put("modified", plugin.optString("modified"));
		return out;
	}

	private static String version(JSONObject plugin)
	{
		return plugin == null ? "" : plugin.optString("version");
	}

	/** The package encrypted as the app decrypts it (CipherKeys.decryptFile: DES, ECB, PKCS5). */
	private static StoreFunctions.Reply file(byte[] plain) throws Exception
	{
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(CipherKeys.KEY)));
		StoreFunctions.Reply r = new StoreFunctions.Reply();
		r.contentType = "application/octet-stream";
		r.body = cipher.doFinal(plain);
		return r;
	}

	/** stubs/host/data, where store.json lies. */
	static File dataDir()
	{
		File dir = new File("stubs/host/data");
		return dir.isDirectory() ? dir : new File(System.getProperty("user.dir"), "stubs/host/data");
	}
}
