/*
 * Declares three static native methods backed by the jdAppkit library, which the static
 * initializer loads when the class initializes.
 */
package com.weltetia.app.reader.graphics;

public class JpegKit {
	public native static String funA(String jpegPath,String jpegType);
	public native static String funB(String jpegPath,String jpegType);
	public native static void clean();

	static
	{
		System.loadLibrary("jdAppkit");
	}

}
