/*
 * Stand-in (test/start only): Robolectric shadow of
 * com.weltetia.app.reader.plugin.pdf.LePDFLibraryLoader, replacing the native side of the
 * downloaded PDF plugin (libebr, libpdfsdk<abi>.so and its font map natives). The plugin file is
 * the one the app downloaded from the store stand-in and installed (PluginUpgrader, FontManager);
 * "loading" succeeds when that file is there, as the real load does, and the engine is then
 * ShadowPDFCore. The font map is kept here and consulted by ShadowPDFCore.checkFont.
 */
package stubs.shadows;

import com.weltetia.app.reader.plugin.pdf.Fontmap;
import com.weltetia.app.reader.plugin.pdf.LePDFLibraryLoader;
import com.weltetia.app.reader.plugin.pdf.PluginInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(LePDFLibraryLoader.class)
public class ShadowLePDFLibraryLoader {
	private static final Map<String, String> fontmap = new HashMap<String, String>();
	private static boolean loaded;

	/** In place of System.loadLibrary/System.load: succeeds when the plugin file was downloaded. */
	@Implementation
	protected static boolean loadNativeLibrary() {
		if (loaded)
			return true;
		File lib = LePDFLibraryLoader.getNativeLibFile();
		if (lib.length() == 0) {
			lib.delete();
			return false;
		}
		loaded = true;
		return true;
	}

	/** The plugin reports the version it was downloaded as, "1.0" when none was announced. */
	@Implementation
	protected static synchronized String sdkVersion() {
		String version = PluginInfo.get().getVersion();
		return version.isEmpty() ? "1.0" : version;
	}

	/** One Fontmap per font file: key = file name without extension, index 0. */
	@Implementation
	protected static synchronized List createFontmap(String[] paths) {
		List<Fontmap> out = new ArrayList<Fontmap>();
		if (paths == null)
			return out;
		for (String path : paths) {
			String name = new File(path).getName();
			int dot = name.lastIndexOf('.');
			Fontmap map = new Fontmap();
			map.m_key = dot > 0 ? name.substring(0, dot) : name;
			map.m_path = path;
			map.m_index = 0;
			out.add(map);
		}
		return out;
	}

	@Implementation
	protected static synchronized void initFontmap(Fontmap[] maps) {
		fontmap.clear();
		if (maps == null)
			return;
		for (Fontmap map : maps)
			if (map != null && map.m_key != null)
				fontmap.put(map.m_key, map.m_path);
	}

	static synchronized boolean isMapped(String font) {
		return fontmap.containsKey(font);
	}

	/** Forgets the load and the font map between tests. */
	@Resetter
	public static synchronized void reset() {
		loaded = false;
		fontmap.clear();
	}
}
