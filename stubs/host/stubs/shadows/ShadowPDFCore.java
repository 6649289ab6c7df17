/*
 * Stand-in (test/start only): Robolectric shadow of com.weltetia.app.reader.plugin.pdf.PDFCore,
 * replacing the native PDF engine (System.loadLibrary("ebr") and the downloaded libpdfsdk). It
 * opens plain PDF files with SimplePdf: page count and sizes, a page drawn plainly (white page,
 * its text runs in black, the page number at the foot), outline, links, the standard password
 * check and the list of fonts used but not embedded. The DRM key arguments are not used.
 */
package stubs.shadows;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.weltetia.app.reader.plugin.pdf.CompletionLatch;
import com.weltetia.app.reader.plugin.pdf.PDFCore;
import com.weltetia.app.reader.plugin.pdf.outline.LinkInfo;
import com.weltetia.app.reader.plugin.pdf.outline.OutlineItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.util.HashSet;
import java.util.List;

@Implements(PDFCore.class)
public class ShadowPDFCore {
	private static SimplePdf document;
	private static int currentPage;
	private static boolean authenticated;

	/** Replaces the static block: no native library, just the shared latch. */
	@Implementation
	protected static void __staticInitializer__() {
		PDFCore.sharedLock = new CompletionLatch((byte) 0);
	}

	/** The open document, for tests. */
	public static SimplePdf getDocument() {
		return document;
	}

	@Implementation
	protected static synchronized int openFile(String path, byte[] key, int keyLen, byte[] deviceId, int deviceIdLen,
			byte[] random, int randomLen, Activity activity) {
		try {
			document = new SimplePdf(new File(path));
		} catch (Exception e) {
			document = null;
			return 0;
		}
		currentPage = 0;
		authenticated = !document.needsPassword();
		// The engine answers with the page count, and 0 for a document it cannot open.
		return Math.max(1, document.pageCount());
	}

	@Implementation
	protected static boolean authenticatePasswordInternal(String password) {
		if (document == null)
			return false;
		// Only the user password is checked, so a document's owner password is refused here.
		authenticated = document.checkUserPassword(password == null ? "" : password);
		return authenticated;
	}

	@Implementation
	protected static synchronized boolean needsPasswordInternal() {
		return document != null && !authenticated;
	}

	@Implementation
	protected static synchronized int countPagesInternal() {
		return document == null ? 0 : document.pageCount();
	}

	@Implementation
	protected static synchronized void gotoPageInternal(int page) {
		if (document == null || document.pageCount() == 0)
			return;
		currentPage = Math.max(0, Math.min(page, document.pageCount() - 1));
	}

	@Implementation
	protected static synchronized float getPageWidth() {
		return document == null || document.pageCount() == 0 ? 0f : document.pageWidth(currentPage);
	}

	@Implementation
	protected static synchronized float getPageHeight() {
		return document == null || document.pageCount() == 0 ? 0f : document.pageHeight(currentPage);
	}

	/**
	 * Draws the current page scaled to pageW x pageH; the part (patchX, patchY, patchW, patchH) of
	 * it goes to the bitmap's origin.
	 */
	@Implementation
	protected static synchronized void drawPage(Bitmap bitmap, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
		if (bitmap == null || bitmap.isRecycled())
			return;
		Canvas canvas = new Canvas(bitmap);
		Paint white = new Paint();
		white.setColor(Color.WHITE);
		canvas.drawRect(0, 0, patchW, patchH, white);
		if (document == null || document.pageCount() == 0 || !authenticated)
			return;
		// No crop box or page rotation is applied; the scale comes from the MediaBox size alone.
		float sx = pageW / document.pageWidth(currentPage);
		float sy = pageH / document.pageHeight(currentPage);
		canvas.translate(-patchX, -patchY);
		Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
		ink.setColor(Color.BLACK);
		// Only text runs are drawn, in the default typeface at the run's scaled size; the
		// document's fonts, images and vector graphics are not drawn.
		for (SimplePdf.TextRun run : document.text(currentPage)) {
			ink.setTextSize(Math.max(1f, run.size * sy));
			canvas.drawText(run.text, run.x * sx, run.y * sy, ink);
		}
		Paint grey = new Paint(Paint.ANTI_ALIAS_FLAG);
		grey.setColor(Color.GRAY);
		grey.setTextSize(Math.max(8f, 10f * sy));
		grey.setTextAlign(Paint.Align.CENTER);
		canvas.drawText((currentPage + 1) + " / " + document.pageCount(), pageW / 2f, pageH - 8f * sy, grey);
	}

	@Implementation
	protected static synchronized OutlineItem[] getOutlineInternal() {
		if (document == null)
			return null;
		List<SimplePdf.Outline> items = document.outline();
		if (items.isEmpty())
			return null;
		OutlineItem[] out = new OutlineItem[items.size()];
		for (int i = 0; i < out.length; i++) {
			SimplePdf.Outline o = items.get(i);
			out[i] = new OutlineItem(o.level, o.title, o.page);
		}
		return out;
	}

	@Implementation
	protected static synchronized LinkInfo[] getPageLinksInternal(int page) {
		if (document == null || page < 0 || page >= document.pageCount())
			return null;
		List<SimplePdf.Link> links = document.links(page);
		LinkInfo[] out = new LinkInfo[links.size()];
		for (int i = 0; i < out.length; i++) {
			SimplePdf.Link l = links.get(i);
			out[i] = new LinkInfo(l.left, l.top, l.right, l.bottom, l.page);
		}
		return out;
	}

	/** Target page of the link at (x, y) in page units, -1 where there is none. */
	@Implementation
	protected static synchronized int getPageLink(int page, float x, float y) {
		if (document == null || page < 0 || page >= document.pageCount())
			return -1;
		for (SimplePdf.Link l : document.links(page))
			if (x >= l.left && x <= l.right && y >= l.top && y <= l.bottom)
				return l.page;
		return -1;
	}

	/** Fonts the open document needs that are neither embedded nor mapped to a downloaded font. */
	@Implementation
	protected static HashSet checkFont() {
		HashSet<String> out = new HashSet<String>();
		if (document == null)
			return out;
		for (String font : document.missingFonts())
			if (!ShadowLePDFLibraryLoader.isMapped(font))
				out.add(font);
		return out;
	}

	@Resetter
	public static synchronized void reset() {
		destroying();
	}

	@Implementation
	protected static synchronized void destroying() {
		document = null;
		currentPage = 0;
		authenticated = false;
	}
}
