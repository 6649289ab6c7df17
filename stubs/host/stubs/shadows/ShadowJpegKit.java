/*
 * Stand-in (test/start only): Robolectric shadow of com.weltetia.app.reader.graphics.JpegKit,
 * replacing libjdAppkit and its System.loadLibrary block. The stand-in keeps no decoded-image
 * cache: an image is handed back under its own path, and clean has nothing to clear.
 */
package stubs.shadows;

import com.weltetia.app.reader.graphics.JpegKit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JpegKit.class)
public class ShadowJpegKit {

	/** In place of loading libjdAppkit. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static String funA(String jpegPath, String jpegType) {
		return jpegPath;
	}

	@Implementation
	protected static String funB(String jpegPath, String jpegType) {
		return jpegPath;
	}

	@Implementation
	protected static void clean() {
	}
}
