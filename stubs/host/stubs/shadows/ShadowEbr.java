/*
 * Stand-in (test/start only): Robolectric shadow of com.weltetia.app.reader.data.Ebr, whose two
 * natives live in libebr (the DRM side of the engine). Without the library there is no key to
 * give and no licence to grant: API01 answers nothing and API02 always refuses.
 */
package stubs.shadows;

import com.weltetia.app.reader.data.Ebr;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Ebr.class)
public class ShadowEbr {

	@Implementation
	protected String API01(String s) {
		return null;
	}

	@Implementation
	protected boolean API02(String s, String s1, String s2, String s3, String s4) {
		return false;
	}
}
