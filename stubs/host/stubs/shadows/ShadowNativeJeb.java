/*
 * Stand-in (test/start only): Robolectric shadow of com.elnonex.jebkit.NativeJeb, replacing the
 * native e-book engine (libebr, libjpegkit, libjebkit) and its System.loadLibrary block. It opens
 * a plain EPUB (OPF spine, NCX or nav table of contents) or a text file, lays the text out in
 * pages of the size, margins and font size it is opened with, keeps the engine's page cursor,
 * reports title, table of contents, positions and progress, draws a page's text into the bitmap it
 * is handed, and selects text by view coordinates. No DRM: keys are ignored, and an encrypted book
 * is just not readable text.
 */
package stubs.shadows;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.elnonex.jebkit.BookInfo;
import com.elnonex.jebkit.BookMark;
import com.elnonex.jebkit.CatalogInfo;
import com.elnonex.jebkit.EpubHyperlinkInfo;
import com.elnonex.jebkit.NativeJeb;
import com.elnonex.jebkit.ReadProgress;
import com.elnonex.jebkit.SelectInfo;
import com.elnonex.jebkit.SelectRect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@Implements(NativeJeb.class)
public class ShadowNativeJeb {

	/** A parsed book: paragraphs of plain text and its chapters. */
	static final class Book {
		String path;
		String title = "";
		String author = "";
		final List<String> paragraphs = new ArrayList<String>();
		final List<String> chapterNames = new ArrayList<String>();
		final List<Integer> chapterParagraphs = new ArrayList<Integer>();
		int[] paragraphOffsets;
		int totalChars;
	}

	static final class Line {
		int paragraph;
		int start;
		int end;
		float x;
		float baseline;
		float[] charX;
	}

	static final class Page {
		int startParagraph;
		int startChar;
		int endParagraph;
		int endChar;
		final List<Line> lines = new ArrayList<Line>();
	}

	private static final Object LOCK = new Object();
	private static Book book;
	private static final List<Page> pages = new ArrayList<Page>();
	private static int cursor;
	private static int width;
	private static int height;
	private static int marginLeft;
	private static int marginTop;
	private static int marginRight;
	private static int marginBottom;
	private static int fontSize = 24;
	private static int lineSpacing = 10;
	private static int textColor = 0xFF333333;
	private static int backgroundColor = -1;
	private static boolean indent = true;
	private static boolean nightMode;
	private static String backgroundPicture = "";
	private static int selectionStart = -1;
	private static int selectionEnd = -1;
	private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	@Resetter
	public static void reset() {
		synchronized (LOCK) {
			book = null;
			pages.clear();
			cursor = 0;
			selectionStart = -1;
			selectionEnd = -1;
		}
	}

	/** In place of loading libebr, libjpegkit and libjebkit. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static String JEBSdkVersion() {
		return "stand-in 1.0";
	}

	@Implementation
	protected static int JEBOpenBook(String name, int bookWidth, int bookHeight, int isFullScreen, int size,
			String personalFont, String fontPath, int direction, int mL, int mT, int mR, int mB, int dpi,
			String bgPic, String fgPics, String parseStyle, String externStyle, String encodeStyle, Activity main) {
		synchronized (LOCK) {
			Book b = load(name);
			if (b == null || b.paragraphs.isEmpty())
				return 0;
			if (fgPics != null && fgPics.length() > 0) {
				// The preface page (a gift note) comes first, as plain text.
				String text = stripTags(fgPics);
				List<String> lines = splitParagraphs(text);
				b.paragraphs.addAll(0, lines);
				for (int i = 0; i < b.chapterParagraphs.size(); i++)
					b.chapterParagraphs.set(i, b.chapterParagraphs.get(i) + lines.size());
				computeOffsets(b);
			}
			book = b;
			width = bookWidth > 0 ? bookWidth : 480;
			height = bookHeight > 0 ? bookHeight : 800;
			marginLeft = mL;
			marginTop = mT;
			marginRight = mR;
			marginBottom = mB;
			fontSize = size > 0 ? size : 24;
			backgroundPicture = bgPic == null ? "" : bgPic;
			Map<String, String> style = parseStyle(parseStyle);
			lineSpacing = intOf(style.get("lineSpacing"), 10);
			textColor = intOf(style.get("textColor"), 0xFF333333);
			backgroundColor = intOf(style.get("backgroundColor"), -1);
			indent = intOf(style.get("paragraphIndent"), 2) > 0;
			nightMode = intOf(style.get("nightMode"), 0) == 1;
			paginate();
			cursor = 0;
			selectionStart = selectionEnd = -1;
			return 1;
		}
	}

	@Implementation
	protected static void JEBCloseBook() {
		synchronized (LOCK) {
			book = null;
			pages.clear();
			cursor = 0;
			selectionStart = selectionEnd = -1;
		}
	}

	@Implementation
	protected static CatalogInfo[] JEBGetCatalogData(String personalFont, String bookName, String fontPath,
			String imageTempPath) {
		synchronized (LOCK) {
			Book b = book != null && bookName != null && bookName.equals(book.path) ? book : load(bookName);
			if (b == null)
				return null;
			CatalogInfo[] result = new CatalogInfo[b.chapterNames.size()];
			for (int i = 0; i < result.length; i++) {
				CatalogInfo info = new CatalogInfo();
				info.catalog_id = i;
				info.catalog_order = i;
				info.catalog_level = 1;
				info.catalog_name = b.chapterNames.get(i);
				info.paragraph_index = b.chapterParagraphs.get(i);
				info.ExistContent = 1;
				result[i] = info;
			}
			return result;
		}
	}

	@Implementation
	protected static int JEBGetBookInfo(String bookName, BookInfo bookInfo, String fontPath, String personalFont,
			String imageTempPath) {
		synchronized (LOCK) {
			Book b = book != null && bookName != null && bookName.equals(book.path) ? book : load(bookName);
			if (b == null || bookInfo == null)
				return 0;
			if (bookInfo.book_name == null || bookInfo.book_name.length() == 0)
				bookInfo.book_name = b.title;
			if (b.author.length() > 0)
				bookInfo.book_author = b.author;
			return 1;
		}
	}

	@Implementation
	protected static int JEBGetBookmarkInfo(BookMark mark) {
		synchronized (LOCK) {
			if (mark == null || pages.isEmpty())
				return 0;
			Page page = pages.get(cursor);
			mark.paragraph_index = page.startParagraph;
			mark.element_index = 0;
			mark.char_index = page.startChar;
			int chapter = chapterOf(page.startParagraph);
			mark.currentChapterId = chapter;
			// The engine ends its titles with a terminator the reader strips.
			mark.title = (chapter >= 0 ? book.chapterNames.get(chapter) : book.title) + "\u0000";
			return 1;
		}
	}

	@Implementation
	protected static void JEBGetCurrentPagePositon(BookMark start, BookMark end) {
		synchronized (LOCK) {
			if (pages.isEmpty())
				return;
			Page page = pages.get(cursor);
			if (start != null) {
				start.paragraph_index = page.startParagraph;
				start.element_index = 0;
				start.char_index = page.startChar;
			}
			if (end != null) {
				end.paragraph_index = page.endParagraph;
				end.element_index = 0;
				end.char_index = page.endChar;
			}
		}
	}

	@Implementation
	protected static int JEBGetReadProgressInfo(ReadProgress progress) {
		synchronized (LOCK) {
			if (progress == null || pages.isEmpty())
				return 0;
			Page page = pages.get(cursor);
			progress.total = Math.max(1, book.totalChars);
			progress.from = offsetOf(page.startParagraph, page.startChar);
			progress.to = cursor == pages.size() - 1 ? progress.total : offsetOf(page.endParagraph, page.endChar);
			return 1;
		}
	}

	@Implementation
	protected static int JEBIsEndPage() {
		synchronized (LOCK) {
			return !pages.isEmpty() && cursor == pages.size() - 1 ? 1 : 0;
		}
	}

	@Implementation
	protected static int JEBIsStartOfSection() {
		synchronized (LOCK) {
			if (pages.isEmpty())
				return 0;
			Page page = pages.get(cursor);
			return page.startChar == 0 && book.chapterParagraphs.contains(page.startParagraph) ? 1 : 0;
		}
	}

	@Implementation
	protected static int JEBGetCatalogID(int element, int charId) {
		synchronized (LOCK) {
			if (pages.isEmpty())
				return -1;
			return chapterOf(pages.get(cursor).startParagraph);
		}
	}

	@Implementation
	protected static int JEBGetParagraphsCount() {
		synchronized (LOCK) {
			return book == null ? 0 : book.paragraphs.size();
		}
	}

	/** Moves the cursor forward (1) or back (0) by up to count pages; answers how many it moved. */
	@Implementation
	protected static int JEBBookGotoAnyPositionPage(int forward, int count) {
		synchronized (LOCK) {
			if (pages.isEmpty() || count <= 0)
				return 0;
			int target = forward == 1 ? Math.min(pages.size() - 1, cursor + count) : Math.max(0, cursor - count);
			int moved = Math.abs(target - cursor);
			cursor = target;
			selectionStart = selectionEnd = -1;
			return moved;
		}
	}

	@Implementation
	protected static int JEBGotoBookmarkPage(int paragraph, int element, int charIndex) {
		synchronized (LOCK) {
			if (pages.isEmpty())
				return 0;
			cursor = pageOf(paragraph, charIndex);
			selectionStart = selectionEnd = -1;
			return 1;
		}
	}

	@Implementation
	protected static int JEBGotoAnyPosition(int position) {
		synchronized (LOCK) {
			if (pages.isEmpty())
				return 0;
			int p = 0;
			while (p + 1 < book.paragraphOffsets.length && book.paragraphOffsets[p + 1] <= position)
				p++;
			cursor = pageOf(p, Math.max(0, position - book.paragraphOffsets[p]));
			selectionStart = selectionEnd = -1;
			return 1;
		}
	}

	@Implementation
	protected static int JEBGotoCatalogPage(int catalogId) {
		synchronized (LOCK) {
			if (pages.isEmpty() || catalogId < 0 || catalogId >= book.chapterParagraphs.size())
				return 0;
			cursor = pageOf(book.chapterParagraphs.get(catalogId), 0);
			selectionStart = selectionEnd = -1;
			return 1;
		}
	}

	@Implementation
	protected static int JEBGotoStartPosition() {
		synchronized (LOCK) {
			cursor = 0;
			return pages.isEmpty() ? 0 : 1;
		}
	}

	@Implementation
	protected static int JEBGotoEndPosition() {
		synchronized (LOCK) {
			cursor = Math.max(0, pages.size() - 1);
			return pages.isEmpty() ? 0 : 1;
		}
	}

	@Implementation
	protected static int JEBBookGetFontSize() {
		return fontSize;
	}

	/** Draws the page under the cursor: background (colour or picture), text lines and selection. */
	@Implementation
	protected static int JEBGetDisplayMem(Bitmap bitmap) {
		synchronized (LOCK) {
			if (bitmap == null || bitmap.isRecycled() || pages.isEmpty())
				return 0;
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(nightMode ? 0xFF000000 : 0xFFF5F1E8);
			if (!nightMode && (backgroundColor >>> 24) == 0xFF)
				canvas.drawColor(backgroundColor);
			if (!nightMode && backgroundPicture.length() > 0 && new File(backgroundPicture).isFile()) {
				// From a stream: decodeFile's file-descriptor path fails under native graphics on Java 17.
				Bitmap pic = null;
				try (FileInputStream in = new FileInputStream(backgroundPicture)) {
					pic = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					// no picture: the colour stays
				}
				if (pic != null)
					canvas.drawBitmap(pic, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
			}
			Page page = pages.get(cursor);
			paint.setTextSize(fontSize);
			int color = (textColor >>> 24) == 0 ? textColor | 0xFF000000 : textColor;
			for (Line line : page.lines) {
				String text = book.paragraphs.get(line.paragraph).substring(line.start, line.end);
				if (selectionStart >= 0) {
					int a = offsetOf(line.paragraph, line.start);
					int from = Math.max(selectionStart, a) - a;
					int to = Math.min(selectionEnd, a + text.length()) - a;
					if (from < to) {
						paint.setColor(0x6633BAD7);
						canvas.drawRect(line.charX[from], line.baseline - fontSize, line.charX[to], line.baseline + fontSize / 4,
								paint);
					}
				}
				paint.setColor(color);
				canvas.drawText(text, line.x, line.baseline, paint);
			}
			return 1;
		}
	}

	@Implementation
	protected static SelectRect[] JEBOnMouseClick(int x, int y) {
		synchronized (LOCK) {
			int at = charAt(x, y);
			if (at < 0)
				return null;
			selectionStart = at;
			selectionEnd = at + 1;
			return selectionRects();
		}
	}

	@Implementation
	protected static SelectRect[] JEBOnMouseSelectRectangle(int beginX, int beginY, int endX, int endY) {
		synchronized (LOCK) {
			int a = charAt(beginX, beginY);
			int b = charAt(endX, endY);
			if (a < 0 || b < 0)
				return null;
			selectionStart = Math.min(a, b);
			selectionEnd = Math.max(a, b) + 1;
			return selectionRects();
		}
	}

	@Implementation
	protected static void JEBClearSelectRectangle() {
		synchronized (LOCK) {
			selectionStart = selectionEnd = -1;
		}
	}

	@Implementation
	protected static int JEBGetSelectedTextInfo(SelectInfo info) {
		synchronized (LOCK) {
			if (info == null || selectionStart < 0)
				return 0;
			int[] s = positionOf(selectionStart);
			int[] e = positionOf(selectionEnd);
			info.content = textBetween(selectionStart, selectionEnd);
			info.startCharIndex = selectionStart;
			info.endCharIndex = selectionEnd;
			info.start_paragraph = s[0];
			info.start_element = 0;
			info.start_char = s[1];
			info.end_paragraph = e[0];
			info.end_element = 0;
			info.end_char = e[1];
			return 1;
		}
	}

	@Implementation
	protected static String JEBGetContentByPostion(BookMark begin, BookMark dest) {
		synchronized (LOCK) {
			if (book == null || begin == null || dest == null)
				return "";
			return textBetween(offsetOf(begin.paragraph_index, begin.char_index),
					offsetOf(dest.paragraph_index, dest.char_index));
		}
	}

	@Implementation
	protected static SelectRect[] JEBGetRectByPostion(BookMark begin, BookMark dest) {
		synchronized (LOCK) {
			if (book == null || begin == null || dest == null || pages.isEmpty())
				return null;
			int keepStart = selectionStart;
			int keepEnd = selectionEnd;
			selectionStart = offsetOf(begin.paragraph_index, begin.char_index);
			selectionEnd = offsetOf(dest.paragraph_index, dest.char_index);
			SelectRect[] rects = selectionRects();
			selectionStart = keepStart;
			selectionEnd = keepEnd;
			return rects;
		}
	}

	/** Plain text and EPUB files carry no links the stand-in follows. */
	@Implementation
	protected static int JEBGetHyperLinkInfo(int mouseX, int mouseY, EpubHyperlinkInfo info) {
		return 0;
	}

	/** The text of the page under the cursor, line by line: what JEBGetDisplayMem draws. */
	public static String currentPageText() {
		synchronized (LOCK) {
			if (pages.isEmpty())
				return "";
			StringBuilder sb = new StringBuilder();
			for (Line line : pages.get(cursor).lines) {
				if (sb.length() > 0)
					sb.append('\n');
				sb.append(book.paragraphs.get(line.paragraph), line.start, line.end);
			}
			return sb.toString();
		}
	}

	// ---- layout ----

	private static void paginate() {
		pages.clear();
		paint.setTextSize(fontSize);
		float maxWidth = Math.max(fontSize, width - marginLeft - marginRight);
		int lineHeight = fontSize + lineSpacing;
		float bottom = height - marginBottom;
		Page page = null;
		float y = 0;
		for (int p = 0; p < book.paragraphs.size(); p++) {
			String text = book.paragraphs.get(p);
			int start = 0;
			boolean first = true;
			do {
				float x0 = marginLeft + (first && indent ? 2 * fontSize : 0);
				int end = fit(text, start, maxWidth - (x0 - marginLeft));
				if (page == null || y + lineHeight > bottom) {
					if (page != null)
						pages.add(page);
					page = new Page();
					page.startParagraph = p;
					page.startChar = start;
					y = marginTop;
				}
				Line line = new Line();
				line.paragraph = p;
				line.start = start;
				line.end = end;
				line.x = x0;
				line.baseline = y + fontSize;
				line.charX = new float[end - start + 1];
				float cx = x0;
				for (int i = start; i < end; i++) {
					line.charX[i - start] = cx;
					cx += charWidth(text, i);
				}
				line.charX[end - start] = cx;
				page.lines.add(line);
				page.endParagraph = p;
				page.endChar = end;
				y += lineHeight;
				start = end;
				first = false;
			} while (start < text.length());
		}
		if (page != null)
			pages.add(page);
		// An end at the close of a paragraph is given as the start of the next one.
		for (Page pg : pages) {
			if (pg.endParagraph + 1 < book.paragraphs.size()
					&& pg.endChar >= book.paragraphs.get(pg.endParagraph).length()) {
				pg.endParagraph++;
				pg.endChar = 0;
			}
		}
	}

	/**
	 * The width of one character. Robolectric's legacy graphics measure every character as 1 px;
	 * there a CJK character counts as the font size and any other as half of it.
	 */
	private static float charWidth(String text, int i) {
		float w = paint.measureText(text, i, i + 1);
		if (w >= fontSize / 4.0F)
			return w;
		char c = text.charAt(i);
		return c >= 0x2E80 ? fontSize : fontSize / 2.0F;
	}

	private static int fit(String text, int start, float maxWidth) {
		float w = 0;
		int i = start;
		while (i < text.length()) {
			float cw = charWidth(text, i);
			if (w + cw > maxWidth && i > start)
				break;
			w += cw;
			i++;
		}
		return Math.max(i, Math.min(text.length(), start + 1));
	}

	private static int pageOf(int paragraph, int charIndex) {
		int target = offsetOf(paragraph, charIndex);
		for (int i = pages.size() - 1; i >= 0; i--) {
			Page pg = pages.get(i);
			if (offsetOf(pg.startParagraph, pg.startChar) <= target)
				return i;
		}
		return 0;
	}

	private static int chapterOf(int paragraph) {
		int chapter = -1;
		for (int i = 0; i < book.chapterParagraphs.size(); i++) {
			if (book.chapterParagraphs.get(i) <= paragraph)
				chapter = i;
		}
		return chapter < 0 && !book.chapterParagraphs.isEmpty() ? 0 : chapter;
	}

	private static int offsetOf(int paragraph, int charIndex) {
		if (book == null || book.paragraphOffsets.length == 0)
			return 0;
		if (paragraph >= book.paragraphOffsets.length)
			return book.totalChars;
		paragraph = Math.max(0, paragraph);
		return book.paragraphOffsets[paragraph] + Math.max(0, Math.min(charIndex, book.paragraphs.get(paragraph).length()));
	}

	private static int[] positionOf(int offset) {
		int p = 0;
		while (p + 1 < book.paragraphOffsets.length && book.paragraphOffsets[p + 1] <= offset)
			p++;
		return new int[] { p, offset - book.paragraphOffsets[p] };
	}

	private static String textBetween(int from, int to) {
		StringBuilder sb = new StringBuilder();
		for (int p = 0; p < book.paragraphs.size(); p++) {
			int a = book.paragraphOffsets[p];
			String text = book.paragraphs.get(p);
			int s = Math.max(from, a);
			int e = Math.min(to, a + text.length());
			if (s < e) {
				if (sb.length() > 0)
					sb.append('\n');
				sb.append(text, s - a, e - a);
			}
		}
		return sb.toString();
	}

	private static int charAt(int x, int y) {
		if (pages.isEmpty())
			return -1;
		for (Line line : pages.get(cursor).lines) {
			if (y >= line.baseline - fontSize - lineSpacing / 2 && y <= line.baseline + lineSpacing / 2 + fontSize / 4) {
				int n = line.end - line.start;
				if (n == 0)
					return -1;
				int i = 0;
				while (i < n - 1 && x >= line.charX[i + 1])
					i++;
				return offsetOf(line.paragraph, line.start + i);
			}
		}
		return -1;
	}

	private static SelectRect[] selectionRects() {
		List<SelectRect> rects = new ArrayList<SelectRect>();
		for (Line line : pages.get(cursor).lines) {
			int a = offsetOf(line.paragraph, line.start);
			int from = Math.max(selectionStart, a) - a;
			int to = Math.min(selectionEnd, a + (line.end - line.start)) - a;
			if (from < to) {
				SelectRect r = new SelectRect();
				r.xStart = (int) line.charX[from];
				r.xEnd = (int) line.charX[to];
				r.yStart = (int) (line.baseline - fontSize);
				r.yEnd = (int) (line.baseline + fontSize / 4);
				rects.add(r);
			}
		}
		return rects.isEmpty() ? null : rects.toArray(new SelectRect[rects.size()]);
	}

	// ---- reading files ----

	private static final Pattern CHAPTER = Pattern.compile(
			"^\\s*(第[0-9０-９一二三四五六七八九十百千零〇两]+[章节回卷部篇集].*|Chapter\\s+\\d+.*|CHAPTER\\s+\\d+.*)$");

	static Book load(String path) {
		if (path == null)
			return null;
		File file = new File(path);
		if (!file.isFile())
			return null;
		try {
			Book b = isZip(file) ? loadEpub(file) : loadText(file);
			if (b != null) {
				b.path = path;
				computeOffsets(b);
			}
			return b;
		} catch (IOException e) {
			return null;
		}
	}

	private static boolean isZip(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return in.read() == 'P' && in.read() == 'K';
		} finally {
			in.close();
		}
	}

	private static Book loadText(File file) throws IOException {
		Book b = new Book();
		String name = file.getName();
		if (name.endsWith("LeBook.txt"))
			name = name.substring(0, name.length() - "LeBook.txt".length());
		if (name.toLowerCase().endsWith(".txt"))
			name = name.substring(0, name.length() - 4);
		b.title = name;
		String text = decode(readAll(new FileInputStream(file)));
		for (String line : splitParagraphs(text)) {
			if (CHAPTER.matcher(line).matches()) {
				b.chapterNames.add(line.trim());
				b.chapterParagraphs.add(b.paragraphs.size());
			}
			b.paragraphs.add(line);
		}
		if (b.chapterNames.isEmpty() || b.chapterParagraphs.get(0) > 0) {
			b.chapterNames.add(0, b.title);
			b.chapterParagraphs.add(0, 0);
		}
		return b;
	}

	private static Book loadEpub(File file) throws IOException {
		ZipFile zip = new ZipFile(file);
		try {
			Book b = new Book();
			String container = entry(zip, "META-INF/container.xml");
			Matcher m = Pattern.compile("full-path\\s*=\\s*\"([^\"]+)\"").matcher(container == null ? "" : container);
			if (!m.find())
				return null;
			String opfPath = m.group(1);
			String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
			String opf = entry(zip, opfPath);
			if (opf == null)
				return null;
			b.title = unescape(first(opf, "<dc:title[^>]*>([\\s\\S]*?)</dc:title>"));
			b.author = unescape(first(opf, "<dc:creator[^>]*>([\\s\\S]*?)</dc:creator>"));
			Map<String, String> hrefs = new HashMap<String, String>();
			String tocHref = null;
			Matcher item = Pattern.compile("<item\\s[^>]*>").matcher(opf);
			while (item.find()) {
				String tag = item.group();
				String id = attr(tag, "id");
				String href = attr(tag, "href");
				if (id != null && href != null) {
					hrefs.put(id, href);
					String props = attr(tag, "properties");
					String type = attr(tag, "media-type");
					if ((props != null && props.contains("nav")) || "application/x-dtbncx+xml".equals(type))
						tocHref = href;
				}
			}
			Map<String, Integer> fileStart = new HashMap<String, Integer>();
			Matcher ref = Pattern.compile("<itemref\\s[^>]*idref\\s*=\\s*\"([^\"]+)\"").matcher(opf);
			while (ref.find()) {
				String href = hrefs.get(ref.group(1));
				if (href == null)
					continue;
				String html = entry(zip, base + href);
				if (html == null)
					continue;
				fileStart.put(href, b.paragraphs.size());
				String body = html.contains("<body") ? html.substring(html.indexOf("<body")) : html;
				b.paragraphs.addAll(splitParagraphs(stripTags(body)));
				if (!fileStart.containsKey(href + "#title")) {
					String t = unescape(first(html, "<title[^>]*>([\\s\\S]*?)</title>"));
					fileStart.put(href + "#title", 0);
					if (t.length() == 0)
						t = unescape(stripTags(first(html, "<h[1-3][^>]*>([\\s\\S]*?)</h[1-3]>")));
					if (t.length() > 0) {
						b.chapterNames.add(t.trim());
						b.chapterParagraphs.add(fileStart.get(href));
					}
				}
			}
			if (tocHref != null) {
				String toc = entry(zip, base + tocHref);
				List<String> names = new ArrayList<String>();
				List<Integer> starts = new ArrayList<Integer>();
				if (toc != null) {
					Matcher nav = Pattern.compile(
							"<navLabel>\\s*<text>([\\s\\S]*?)</text>\\s*</navLabel>\\s*<content\\s+src\\s*=\\s*\"([^\"#]+)")
							.matcher(toc);
					while (nav.find())
						addTocEntry(names, starts, fileStart, tocHref, nav.group(2), unescape(nav.group(1)));
					if (names.isEmpty()) {
						Matcher a = Pattern.compile("<a\\s[^>]*href\\s*=\\s*\"([^\"#]+)[^\"]*\"[^>]*>([\\s\\S]*?)</a>").matcher(toc);
						while (a.find())
							addTocEntry(names, starts, fileStart, tocHref, a.group(1), unescape(stripTags(a.group(2))));
					}
				}
				if (!names.isEmpty()) {
					b.chapterNames.clear();
					b.chapterParagraphs.clear();
					b.chapterNames.addAll(names);
					b.chapterParagraphs.addAll(starts);
				}
			}
			if (b.title.length() == 0)
				b.title = file.getName().replaceAll("\\.epub$", "");
			if (b.chapterNames.isEmpty()) {
				b.chapterNames.add(b.title);
				b.chapterParagraphs.add(0);
			}
			return b;
		} finally {
			zip.close();
		}
	}

	private static void addTocEntry(List<String> names, List<Integer> starts, Map<String, Integer> fileStart,
			String tocHref, String src, String name) {
		String dir = tocHref.contains("/") ? tocHref.substring(0, tocHref.lastIndexOf('/') + 1) : "";
		Integer start = fileStart.get(dir + src);
		if (start == null)
			start = fileStart.get(src);
		if (start != null && name.trim().length() > 0) {
			names.add(name.trim());
			starts.add(start);
		}
	}

	private static String entry(ZipFile zip, String name) throws IOException {
		ZipEntry e = zip.getEntry(name);
		if (e == null)
			return null;
		return new String(readAll(zip.getInputStream(e)), Charset.forName("UTF-8"));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** UTF-8 (with or without BOM) when the bytes are valid UTF-8, else GBK. */
	private static String decode(byte[] bytes) {
		int start = bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF ? 3 : 0;
		try {
			return Charset.forName("UTF-8").newDecoder().decode(java.nio.ByteBuffer.wrap(bytes, start, bytes.length - start))
					.toString();
		} catch (java.nio.charset.CharacterCodingException e) {
			return new String(bytes, Charset.forName("GBK"));
		}
	}

	private static List<String> splitParagraphs(String text) {
		List<String> result = new ArrayList<String>();
		for (String line : text.split("\\r?\\n|\\r")) {
			String t = line.replaceAll("^[\\s\\u3000]+|[\\s\\u3000]+$", "");
			if (t.length() > 0)
				result.add(t);
		}
		return result;
	}

	private static String stripTags(String html) {
		String s = html.replaceAll("(?is)<(script|style|head)[^>]*>.*?</\\1>", "");
		s = s.replaceAll("(?i)<br\\s*/?>|</(p|div|h[1-6]|li|tr|blockquote)>", "\n");
		s = s.replaceAll("<[^>]+>", "");
		return unescape(s);
	}

	private static String unescape(String s) {
		if (s == null)
			return "";
		s = s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&#160;", " ");
		Matcher m = Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			int code = Integer.parseInt(m.group(2), m.group(1).length() > 0 ? 16 : 10);
			m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(code))));
		}
		m.appendTail(sb);
		return sb.toString().replace("&amp;", "&").trim();
	}

	private static String first(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		return m.find() ? m.group(1) : "";
	}

	private static String attr(String tag, String name) {
		Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(tag);
		return m.find() ? m.group(1) : null;
	}

	private static void computeOffsets(Book b) {
		b.paragraphOffsets = new int[b.paragraphs.size()];
		int total = 0;
		for (int i = 0; i < b.paragraphs.size(); i++) {
			b.paragraphOffsets[i] = total;
			total += b.paragraphs.get(i).length();
		}
		b.totalChars = total;
	}

	private static Map<String, String> parseStyle(String style) {
		Map<String, String> map = new HashMap<String, String>();
		if (style == null)
			return map;
		for (String part : style.split(";")) {
			int eq = part.indexOf('=');
			if (eq > 0)
				map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
		}
		return map;
	}

	private static int intOf(String value, int fallback) {
		if (value == null)
			return fallback;
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
