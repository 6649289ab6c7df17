/*
 * Stand-in (test/start only): a small reader of plain PDF files for the shadow of the native PDF
 * engine (libebr + libpdfsdk, see ShadowPDFCore). It reads uncompressed and Flate-compressed
 * objects (also object streams), the page tree with MediaBox sizes, the outline, link
 * annotations, the text runs of the page contents and the standard password check (RC4, R2-R4).
 * It does no real rendering, no other filters and no decryption of content.
 */
package stubs.shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

/** A parsed PDF: pages, sizes, outline, links and text runs. */
public final class SimplePdf {

	/** A PDF name, kept apart from strings. */
	public static final class Name {
		public final String value;

		Name(String value) {
			this.value = value;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Name && ((Name) o).value.equals(value);
		}

		@Override
		public int hashCode() {
			return value.hashCode();
		}

		@Override
		public String toString() {
			return "/" + value;
		}
	}

	/** An indirect reference "n g R". */
	public static final class Ref {
		public final int num;

		Ref(int num) {
			this.num = num;
		}
	}

	/** A string as raw bytes. */
	public static final class Str {
		public final byte[] bytes;

		Str(byte[] bytes) {
			this.bytes = bytes;
		}

		/** As text: UTF-16BE with a byte order mark, else PDFDocEncoding read as Latin-1. */
		public String text() {
			if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xfe && (bytes[1] & 0xff) == 0xff)
				return new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16BE);
			if (bytes.length >= 3 && (bytes[0] & 0xff) == 0xef && (bytes[1] & 0xff) == 0xbb && (bytes[2] & 0xff) == 0xbf)
				return new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8);
			return new String(bytes, StandardCharsets.ISO_8859_1);
		}
	}

	/** A stream object: its dictionary and raw (still encoded) data. */
	public static final class Stream {
		public final Map<String, Object> dict;
		public final byte[] raw;

		Stream(Map<String, Object> dict, byte[] raw) {
			this.dict = dict;
			this.raw = raw;
		}
	}

	/** One outline entry. */
	public static final class Outline {
		public final int level;
		public final String title;
		public final int page;

		Outline(int level, String title, int page) {
			this.level = level;
			this.title = title;
			this.page = page;
		}
	}

	/** One link area in page units (origin top left) and its target page. */
	public static final class Link {
		public final float left, top, right, bottom;
		public final int page;

		Link(float left, float top, float right, float bottom, int page) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			this.page = page;
		}
	}

	/** A piece of text at a position in page units (origin top left, y = baseline). */
	public static final class TextRun {
		public final float x, y, size;
		public final String text;

		TextRun(float x, float y, float size, String text) {
			this.x = x;
			this.y = y;
			this.size = size;
			this.text = text;
		}
	}

	private final byte[] data;
	private final Map<Integer, Object> objects = new HashMap<Integer, Object>();
	private final Map<String, Object> trailer = new HashMap<String, Object>();
	private final List<Map<String, Object>> pages = new ArrayList<Map<String, Object>>();
	private final List<Integer> pageObjNums = new ArrayList<Integer>();
	private final List<float[]> pageBoxes = new ArrayList<float[]>();

	public SimplePdf(File file) throws Exception {
		this(Files.readAllBytes(file.toPath()));
	}

	public SimplePdf(byte[] bytes) throws Exception {
		data = bytes;
		if (!new String(bytes, 0, Math.min(bytes.length, 1024), StandardCharsets.ISO_8859_1).contains("%PDF"))
			throw new IllegalArgumentException("not a PDF file");
		readObjects();
		readTrailer();
		readPages();
	}

	// ---------------------------------------------------------------- objects

	private void readObjects() {
		String text = new String(data, StandardCharsets.ISO_8859_1);
		// Objects are found by scanning the whole file for "n g obj" rather than by reading the
		// cross-reference table. The generation number is dropped, so a later match with the same
		// number replaces an earlier one whatever its generation.
		Matcher m = Pattern.compile("(\\d+)\\s+(\\d+)\\s+obj\\b").matcher(text);
		List<Stream> objectStreams = new ArrayList<Stream>();
		while (m.find()) {
			int num = Integer.parseInt(m.group(1));
			Parser p = new Parser(data, m.end());
			try {
				Object value = p.parseObject();
				p.skipSpace();
				if (value instanceof Map && p.startsWith("stream")) {
					@SuppressWarnings("unchecked")
					Map<String, Object> dict = (Map<String, Object>) value;
					int start = p.pos + 6;
					if (start < data.length && data[start] == '\r')
						start++;
					if (start < data.length && data[start] == '\n')
						start++;
					int end = text.indexOf("endstream", start);
					// An indirect /Length is a Ref, not a Number, so it is not followed. Such a
					// stream then ends at the next "endstream", with any end-of-line before that
					// keyword kept in the data.
					Object len = dict.get("Length");
					if (len instanceof Number && start + ((Number) len).intValue() <= data.length
							&& (!(len instanceof Number) || ((Number) len).intValue() >= 0))
						end = Math.min(end < 0 ? data.length : end, start + ((Number) len).intValue());
					if (end < 0)
						end = data.length;
					byte[] raw = new byte[end - start];
					System.arraycopy(data, start, raw, 0, raw.length);
					Stream s = new Stream(dict, raw);
					value = s;
					if (new Name("ObjStm").equals(dict.get("Type")))
						objectStreams.add(s);
				}
				// A later definition (incremental update) replaces an earlier one.
				objects.put(num, value);
			} catch (RuntimeException e) {
				// A broken object is left out.
			}
		}
		for (Stream s : objectStreams) {
			try {
				byte[] body = decode(s);
				int n = ((Number) s.dict.get("N")).intValue();
				int first = ((Number) s.dict.get("First")).intValue();
				Parser header = new Parser(body, 0);
				int[] nums = new int[n];
				int[] offsets = new int[n];
				for (int i = 0; i < n; i++) {
					nums[i] = ((Number) header.parseObject()).intValue();
					offsets[i] = ((Number) header.parseObject()).intValue();
				}
				for (int i = 0; i < n; i++) {
					// An object defined directly in the file text wins over its copy in an object
					// stream, whatever the cross-reference data says.
					if (!objects.containsKey(nums[i]))
						objects.put(nums[i], new Parser(body, first + offsets[i]).parseObject());
				}
			} catch (Exception e) {
				// An unreadable object stream is left out.
			}
		}
	}

	private void readTrailer() {
		String text = new String(data, StandardCharsets.ISO_8859_1);
		int at = 0;
		while ((at = text.indexOf("trailer", at)) >= 0) {
			try {
				Object t = new Parser(data, at + 7).parseObject();
				if (t instanceof Map) {
					@SuppressWarnings("unchecked")
					Map<String, Object> map = (Map<String, Object>) t;
					trailer.putAll(map);
				}
			} catch (RuntimeException e) {
				// ignored
			}
			at += 7;
		}
		// Cross-reference streams carry the trailer keys in their dictionary.
		for (Object o : objects.values()) {
			if (o instanceof Stream && new Name("XRef").equals(((Stream) o).dict.get("Type"))) {
				for (Map.Entry<String, Object> e : ((Stream) o).dict.entrySet())
					if (!trailer.containsKey(e.getKey()))
						trailer.put(e.getKey(), e.getValue());
			}
		}
	}

	/** The object a value stands for, following references. */
	public Object resolve(Object o) {
		int guard = 0;
		while (o instanceof Ref && guard++ < 32)
			o = objects.get(((Ref) o).num);
		return o;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> dict(Object o) {
		o = resolve(o);
		if (o instanceof Stream)
			return ((Stream) o).dict;
		return o instanceof Map ? (Map<String, Object>) o : null;
	}

	private static float num(Object o, float fallback) {
		return o instanceof Number ? ((Number) o).floatValue() : fallback;
	}

	/** The stream's data with its Flate filter undone; other filters are returned as they are. */
	public static byte[] decode(Stream s) {
		// /DecodeParms are not read, so data using a PNG or TIFF predictor comes back still
		// predicted; in a filter array only Flate is undone and the other filters are not.
		Object filter = s.dict.get("Filter");
		boolean flate = new Name("FlateDecode").equals(filter)
				|| filter instanceof List && ((List<?>) filter).contains(new Name("FlateDecode"));
		if (!flate)
			return s.raw;
		try {
			Inflater inflater = new Inflater();
			inflater.setInput(s.raw);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				// Truncated input ends the loop, so a short stream gives what was inflated so far,
				// while a damaged one gives no bytes at all.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
					break;
				out.write(buf, 0, n);
			}
			inflater.end();
			return out.toByteArray();
		} catch (Exception e) {
			return new byte[0];
		}
	}

	// ---------------------------------------------------------------- pages

	private void readPages() {
		Map<String, Object> root = dict(trailer.get("Root"));
		if (root != null) {
			Object pagesRef = root.get("Pages");
			walkPages(pagesRef, null, 0);
		}
		if (pages.isEmpty()) {
			// No usable page tree: take the /Type /Page objects in file order.
			List<Integer> nums = new ArrayList<Integer>(objects.keySet());
			java.util.Collections.sort(nums);
			for (Integer n : nums) {
				Map<String, Object> d = dict(objects.get(n));
				if (d != null && new Name("Page").equals(d.get("Type")))
					addPage(n, d, null);
			}
		}
	}

	private void walkPages(Object node, float[] inheritedBox, int depth) {
		if (depth > 32)
			return;
		Map<String, Object> d = dict(node);
		if (d == null)
			return;
		// Only MediaBox is read and inherited; CropBox and Rotate are ignored, so sizes are those
		// of the unrotated media box.
		float[] box = box(d.get("MediaBox"));
		if (box == null)
			box = inheritedBox;
		Object kids = resolve(d.get("Kids"));
		if (new Name("Pages").equals(d.get("Type")) || kids instanceof List) {
			if (kids instanceof List)
				for (Object kid : (List<?>) kids)
					walkPages(kid, box, depth + 1);
		} else {
			addPage(node instanceof Ref ? ((Ref) node).num : -1, d, box);
		}
	}

	private void addPage(int num, Map<String, Object> d, float[] inheritedBox) {
		float[] box = box(d.get("MediaBox"));
		if (box == null)
			box = inheritedBox;
		// A page with no MediaBox on itself or on any ancestor gets 612 x 792 points (US Letter).
		if (box == null)
			box = new float[] {0, 0, 612, 792};
		pages.add(d);
		pageObjNums.add(num);
		pageBoxes.add(box);
	}

	private float[] box(Object o) {
		o = resolve(o);
		if (!(o instanceof List) || ((List<?>) o).size() < 4)
			return null;
		List<?> l = (List<?>) o;
		float x0 = num(resolve(l.get(0)), 0), y0 = num(resolve(l.get(1)), 0);
		float x1 = num(resolve(l.get(2)), 612), y1 = num(resolve(l.get(3)), 792);
		return new float[] {Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1)};
	}

	public int pageCount() {
		return pages.size();
	}

	public float pageWidth(int page) {
		float[] b = pageBoxes.get(page);
		return b[2] - b[0];
	}

	public float pageHeight(int page) {
		float[] b = pageBoxes.get(page);
		return b[3] - b[1];
	}

	private int pageIndexOf(Object target) {
		if (target instanceof Ref)
			return pageObjNums.indexOf(((Ref) target).num);
		if (target instanceof Number)
			return ((Number) target).intValue();
		return -1;
	}

	/** Target page of a /Dest value or a /A GoTo action; -1 when there is none. */
	private int destPage(Map<String, Object> d) {
		Object dest = resolve(d.get("Dest"));
		if (dest == null) {
			Map<String, Object> action = dict(d.get("A"));
			if (action != null && new Name("GoTo").equals(action.get("S")))
				dest = resolve(action.get("D"));
		}
		if (dest instanceof Name || dest instanceof Str)
			dest = namedDest(dest);
		if (dest instanceof Map)
			dest = resolve(((Map<?, ?>) dest).get("D"));
		// Only the page of the destination is kept; the position and zoom in the rest of the array
		// are dropped, and an integer in place of a page reference is taken as a zero-based page
		// index.
		if (dest instanceof List && !((List<?>) dest).isEmpty())
			return pageIndexOf(((List<?>) dest).get(0));
		return -1;
	}

	/** Looks a named destination up in /Root /Dests or the /Names /Dests tree. */
	private Object namedDest(Object name) {
		String key = name instanceof Name ? ((Name) name).value : ((Str) name).text();
		Map<String, Object> root = dict(trailer.get("Root"));
		if (root == null)
			return null;
		Map<String, Object> dests = dict(root.get("Dests"));
		if (dests != null && dests.containsKey(key))
			return resolve(dests.get(key));
		Map<String, Object> names = dict(root.get("Names"));
		return names == null ? null : findInNameTree(dict(names.get("Dests")), key, 0);
	}

	private Object findInNameTree(Map<String, Object> node, String key, int depth) {
		if (node == null || depth > 32)
			return null;
		Object names = resolve(node.get("Names"));
		if (names instanceof List) {
			List<?> l = (List<?>) names;
			for (int i = 0; i + 1 < l.size(); i += 2) {
				Object k = resolve(l.get(i));
				if (k instanceof Str && ((Str) k).text().equals(key))
					return resolve(l.get(i + 1));
			}
		}
		Object kids = resolve(node.get("Kids"));
		if (kids instanceof List)
			for (Object kid : (List<?>) kids) {
				Object found = findInNameTree(dict(kid), key, depth + 1);
				if (found != null)
					return found;
			}
		return null;
	}

	// ---------------------------------------------------------------- outline and links

	/** The outline in reading order, depth first; level 0 is the top. */
	public List<Outline> outline() {
		List<Outline> out = new ArrayList<Outline>();
		Map<String, Object> root = dict(trailer.get("Root"));
		Map<String, Object> outlines = root == null ? null : dict(root.get("Outlines"));
		if (outlines != null)
			walkOutline(outlines.get("First"), 0, out, new java.util.HashSet<Integer>());
		return out;
	}

	private void walkOutline(Object item, int level, List<Outline> out, java.util.Set<Integer> seen) {
		while (item != null && level < 32) {
			if (item instanceof Ref && !seen.add(((Ref) item).num))
				return;
			Map<String, Object> d = dict(item);
			if (d == null)
				return;
			Object title = resolve(d.get("Title"));
			out.add(new Outline(level, title instanceof Str ? ((Str) title).text() : "", destPage(d)));
			if (d.get("First") != null)
				walkOutline(d.get("First"), level + 1, out, seen);
			item = d.get("Next");
		}
	}

	/** Link annotations of a page that go to another page of the document. */
	public List<Link> links(int page) {
		List<Link> out = new ArrayList<Link>();
		Object annots = resolve(pages.get(page).get("Annots"));
		if (!(annots instanceof List))
			return out;
		float[] mb = pageBoxes.get(page);
		for (Object a : (List<?>) annots) {
			Map<String, Object> d = dict(a);
			if (d == null || !new Name("Link").equals(d.get("Subtype")))
				continue;
			float[] r = box(d.get("Rect"));
			// Only links that resolve to a page of this document are kept; URI, launch and remote
			// actions give -1 from destPage and are dropped.
			int target = destPage(d);
			if (r == null || target < 0)
				continue;
			out.add(new Link(r[0] - mb[0], mb[3] - r[3], r[2] - mb[0], mb[3] - r[1], target));
		}
		return out;
	}

	// ---------------------------------------------------------------- fonts

	private static final java.util.Set<String> STANDARD_FONTS = new java.util.HashSet<String>(java.util.Arrays.asList(
			"Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic", "Helvetica", "Helvetica-Bold",
			"Helvetica-Oblique", "Helvetica-BoldOblique", "Courier", "Courier-Bold", "Courier-Oblique",
			"Courier-BoldOblique", "Symbol", "ZapfDingbats"));

	/** Names of the fonts the document uses without embedding them, standard 14 fonts aside. */
	public java.util.Set<String> missingFonts() {
		java.util.Set<String> out = new java.util.TreeSet<String>();
		for (Object o : objects.values()) {
			Map<String, Object> d = dict(o);
			if (d == null || !new Name("Font").equals(d.get("Type")) || !(d.get("BaseFont") instanceof Name))
				continue;
			String base = ((Name) d.get("BaseFont")).value;
			if (base.length() > 7 && base.charAt(6) == '+')
				continue; // subset prefix: embedded
			Map<String, Object> fd = dict(d.get("FontDescriptor"));
			Object descendants = resolve(d.get("DescendantFonts"));
			if (fd == null && descendants instanceof List && !((List<?>) descendants).isEmpty()) {
				Map<String, Object> cid = dict(((List<?>) descendants).get(0));
				fd = cid == null ? null : dict(cid.get("FontDescriptor"));
			}
			boolean embedded = fd != null && (fd.get("FontFile") != null || fd.get("FontFile2") != null || fd.get("FontFile3") != null);
			if (!embedded && !STANDARD_FONTS.contains(base) && !new Name("Type3").equals(d.get("Subtype")))
				out.add(base);
		}
		return out;
	}

	// ---------------------------------------------------------------- text

	/** The text runs of a page's contents, from the BT/ET text operators. */
	public List<TextRun> text(int page) {
		List<TextRun> out = new ArrayList<TextRun>();
		Object contents = resolve(pages.get(page).get("Contents"));
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		List<Object> parts = new ArrayList<Object>();
		if (contents instanceof List)
			parts.addAll((List<?>) contents);
		else if (contents != null)
			parts.add(contents);
		for (Object part : parts) {
			Object s = resolve(part);
			if (s instanceof Stream) {
				byte[] b = decode((Stream) s);
				all.write(b, 0, b.length);
				all.write('\n');
			}
		}
		float[] mb = pageBoxes.get(page);
		byte[] content = all.toByteArray();
		Parser p = new Parser(content, 0);
		List<Object> operands = new ArrayList<Object>();
		// Text state is tracked only roughly: q/Q, cm, Tc, Tw, Tz and Ts are not applied, and Tm
		// uses its first entry as the scale and its last two as the origin, ignoring rotation and
		// skew.
		float size = 12, leading = 0;
		float tx = 0, ty = 0, lx = 0, ly = 0, scale = 1;
		while (true) {
			Object tok;
			try {
				tok = p.parseContentToken();
			} catch (RuntimeException e) {
				break;
			}
			if (tok == null)
				break;
			if (!(tok instanceof Parser.Op)) {
				operands.add(tok);
				continue;
			}
			String op = ((Parser.Op) tok).name;
			int n = operands.size();
			if (op.equals("BT")) {
				tx = lx = 0;
				ty = ly = 0;
				scale = 1;
			} else if (op.equals("Tf") && n >= 2) {
				size = num(operands.get(n - 1), size);
			} else if (op.equals("TL") && n >= 1) {
				leading = num(operands.get(n - 1), leading);
			} else if ((op.equals("Td") || op.equals("TD")) && n >= 2) {
				lx += num(operands.get(n - 2), 0) * scale;
				ly += num(operands.get(n - 1), 0) * scale;
				if (op.equals("TD"))
					leading = -num(operands.get(n - 1), 0);
				tx = lx;
				ty = ly;
			} else if (op.equals("Tm") && n >= 6) {
				scale = Math.abs(num(operands.get(n - 6), 1));
				lx = tx = num(operands.get(n - 2), 0);
				ly = ty = num(operands.get(n - 1), 0);
			} else if (op.equals("T*")) {
				ly -= leading * scale;
				tx = lx;
				ty = ly;
			} else if ((op.equals("Tj") || op.equals("'") || op.equals("\"")) && n >= 1) {
				if (!op.equals("Tj")) {
					ly -= leading * scale;
					tx = lx;
					ty = ly;
				}
				Object s = operands.get(n - 1);
				if (s instanceof Str) {
					// String bytes are read as UTF-16BE, UTF-8 or Latin-1 instead of through the
					// font's encoding or ToUnicode map, so text in composite or custom-encoded
					// fonts comes out as other characters.
					String t = ((Str) s).text();
					out.add(new TextRun(tx - mb[0], mb[3] - ty, size * scale, t));
					// The advance is guessed as half the font size per character instead of from
					// glyph widths: a 10-character run at size 12 and scale 1 moves the pen 60
					// units.
					tx += t.length() * size * scale * 0.5f;
				}
			} else if (op.equals("TJ") && n >= 1 && operands.get(n - 1) instanceof List) {
				StringBuilder sb = new StringBuilder();
				// In a TJ array only adjustments below -200 (thousandths of an em) become a space;
				// the others are dropped, and none of them moves the pen.
				for (Object part : (List<?>) operands.get(n - 1)) {
					if (part instanceof Str)
						sb.append(((Str) part).text());
					else if (part instanceof Number && ((Number) part).floatValue() < -200)
						sb.append(' ');
				}
				out.add(new TextRun(tx - mb[0], mb[3] - ty, size * scale, sb.toString()));
				tx += sb.length() * size * scale * 0.5f;
			}
			operands.clear();
		}
		return out;
	}

	// ---------------------------------------------------------------- password

	private static final byte[] PAD = {
			(byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E, (byte) 0x75, (byte) 0x8A, (byte) 0x41,
			(byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA, (byte) 0x01, (byte) 0x08,
			(byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68, (byte) 0x3E, (byte) 0x80,
			(byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7A};

	/** True when the document is encrypted and the empty user password does not open it. */
	public boolean needsPassword() {
		return trailer.get("Encrypt") != null && !checkUserPassword("");
	}

	/**
	 * The standard security handler's user password check (revisions 2 to 4); an unencrypted
	 * document accepts any password.
	 */
	public boolean checkUserPassword(String password) {
		// Only the user password is tested; an owner password, which a PDF reader also accepts,
		// fails this check.
		Map<String, Object> enc = dict(trailer.get("Encrypt"));
		if (enc == null)
			return true;
		try {
			int r = (int) num(resolve(enc.get("R")), 2);
			int lengthBits = (int) num(resolve(enc.get("Length")), 40);
			int n = r == 2 ? 5 : lengthBits / 8;
			byte[] o = ((Str) resolve(enc.get("O"))).bytes;
			byte[] u = ((Str) resolve(enc.get("U"))).bytes;
			int perms = (int) num(resolve(enc.get("P")), 0);
			Object ids = resolve(trailer.get("ID"));
			byte[] id0 = ids instanceof List && !((List<?>) ids).isEmpty() ? ((Str) resolve(((List<?>) ids).get(0))).bytes : new byte[0];
			if (r > 4)
				return false; // AES-256 handlers are beyond this stand-in.
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] pw = password.getBytes(StandardCharsets.ISO_8859_1);
			byte[] padded = new byte[32];
			int k = Math.min(32, pw.length);
			System.arraycopy(pw, 0, padded, 0, k);
			System.arraycopy(PAD, 0, padded, k, 32 - k);
			md5.update(padded);
			md5.update(o, 0, Math.min(32, o.length));
			md5.update(new byte[] {(byte) perms, (byte) (perms >> 8), (byte) (perms >> 16), (byte) (perms >> 24)});
			md5.update(id0);
			if (r >= 4 && Boolean.FALSE.equals(resolve(enc.get("EncryptMetadata"))))
				md5.update(new byte[] {(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff});
			byte[] key = md5.digest();
			if (r >= 3)
				for (int i = 0; i < 50; i++) {
					md5.reset();
					md5.update(key, 0, n);
					key = md5.digest();
				}
			byte[] fileKey = new byte[n];
			System.arraycopy(key, 0, fileKey, 0, n);
			if (r == 2) {
				byte[] check = rc4(fileKey, PAD);
				return java.util.Arrays.equals(check, java.util.Arrays.copyOf(u, 32));
			}
			md5.reset();
			md5.update(PAD);
			md5.update(id0);
			byte[] check = rc4(fileKey, md5.digest());
			for (int i = 1; i <= 19; i++) {
				byte[] xk = new byte[n];
				for (int j = 0; j < n; j++)
					xk[j] = (byte) (fileKey[j] ^ i);
				check = rc4(xk, check);
			}
			return java.util.Arrays.equals(java.util.Arrays.copyOf(check, 16), java.util.Arrays.copyOf(u, 16));
		} catch (Exception e) {
			return false;
		}
	}

	private static byte[] rc4(byte[] key, byte[] in) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++)
			s[i] = i;
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[in.length];
		for (int x = 0, i = 0, j = 0; x < in.length; x++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[x] = (byte) (in[x] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}

	// ---------------------------------------------------------------- tokens

	/** Reads PDF values (and content-stream operators) from bytes. */
	static final class Parser {
		/** A content-stream operator. */
		static final class Op {
			final String name;

			Op(String name) {
				this.name = name;
			}
		}

		final byte[] b;
		int pos;

		Parser(byte[] b, int pos) {
			this.b = b;
			this.pos = pos;
		}

		boolean startsWith(String s) {
			if (pos + s.length() > b.length)
				return false;
			for (int i = 0; i < s.length(); i++)
				if (b[pos + i] != s.charAt(i))
					return false;
			return true;
		}

		static boolean isSpace(int c) {
			return c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0;
		}

		static boolean isDelim(int c) {
			return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']' || c == '{' || c == '}' || c == '/' || c == '%';
		}

		void skipSpace() {
			while (pos < b.length) {
				int c = b[pos] & 0xff;
				if (isSpace(c))
					pos++;
				else if (c == '%') {
					while (pos < b.length && b[pos] != '\n' && b[pos] != '\r')
						pos++;
				} else
					break;
			}
		}

		private String word() {
			int start = pos;
			while (pos < b.length && !isSpace(b[pos] & 0xff) && !isDelim(b[pos] & 0xff))
				pos++;
			return new String(b, start, pos - start, StandardCharsets.ISO_8859_1);
		}

		Object parseObject() {
			skipSpace();
			if (pos >= b.length)
				throw new IllegalStateException("end of data");
			int c = b[pos] & 0xff;
			if (c == '<' && pos + 1 < b.length && b[pos + 1] == '<') {
				pos += 2;
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				while (true) {
					skipSpace();
					if (pos >= b.length)
						throw new IllegalStateException("unterminated dictionary");
					if (b[pos] == '>' && pos + 1 < b.length && b[pos + 1] == '>') {
						pos += 2;
						return map;
					}
					Object key = parseObject();
					Object value = parseObject();
					if (key instanceof Name)
						map.put(((Name) key).value, value);
				}
			}
			if (c == '[') {
				pos++;
				List<Object> list = new ArrayList<Object>();
				while (true) {
					skipSpace();
					if (pos >= b.length)
						throw new IllegalStateException("unterminated array");
					if (b[pos] == ']') {
						pos++;
						return list;
					}
					list.add(parseObject());
				}
			}
			if (c == '/') {
				pos++;
				String w = word();
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < w.length(); i++) {
					char ch = w.charAt(i);
					if (ch == '#' && i + 2 < w.length()) {
						sb.append((char) Integer.parseInt(w.substring(i + 1, i + 3), 16));
						i += 2;
					} else
						sb.append(ch);
				}
				return new Name(sb.toString());
			}
			if (c == '(')
				return literal();
			if (c == '<')
				return hex();
			if (c == ']' || c == '>' || c == ')' || c == '}' || c == '{') {
				pos++;
				throw new IllegalStateException("unexpected delimiter");
			}
			String w = word();
			if (w.equals("true"))
				return Boolean.TRUE;
			if (w.equals("false"))
				return Boolean.FALSE;
			if (w.equals("null"))
				return null;
			Number number = number(w);
			if (number == null)
				throw new IllegalStateException("unexpected " + w);
			// "n g R" is a reference.
			if (number instanceof Integer) {
				int save = pos;
				skipSpace();
				String g = word();
				skipSpace();
				if (number(g) instanceof Integer && pos < b.length && b[pos] == 'R'
						&& (pos + 1 >= b.length || isSpace(b[pos + 1] & 0xff) || isDelim(b[pos + 1] & 0xff))) {
					pos++;
					return new Ref(number.intValue());
				}
				pos = save;
			}
			return number;
		}

		/** A value or an operator of a content stream; null at the end. */
		Object parseContentToken() {
			skipSpace();
			if (pos >= b.length)
				return null;
			int c = b[pos] & 0xff;
			if (c == '[' || c == '/' || c == '(' || c == '<')
				return parseObject();
			if (c == ']' || c == '>' || c == ')' || c == '{' || c == '}') {
				pos++;
				return new Op(String.valueOf((char) c));
			}
			String w = word();
			if (w.isEmpty()) {
				pos++;
				return new Op("");
			}
			Number n = number(w);
			if (n != null)
				return n;
			if (w.equals("BI")) {
				// Inline image: skip to EI.
				while (pos + 2 < b.length && !(b[pos] == 'E' && b[pos + 1] == 'I' && isSpace(b[pos + 2] & 0xff)
						&& isSpace(b[pos - 1] & 0xff)))
					pos++;
				pos += 2;
				return new Op("EI");
			}
			return new Op(w);
		}

		private static Number number(String w) {
			try {
				if (w.matches("[+-]?\\d+"))
					return Integer.valueOf(w.length() > 9 ? "0" : w);
				if (w.matches("[+-]?(\\d+\\.\\d*|\\.\\d+|\\d+\\.)"))
					return Float.valueOf(w);
			} catch (NumberFormatException e) {
				return null;
			}
			return null;
		}

		private Str literal() {
			pos++;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int depth = 1;
			while (pos < b.length) {
				int c = b[pos++] & 0xff;
				if (c == '\\' && pos < b.length) {
					int e = b[pos++] & 0xff;
					switch (e) {
						case 'n': out.write('\n'); break;
						case 'r': out.write('\r'); break;
						case 't': out.write('\t'); break;
						case 'b': out.write('\b'); break;
						case 'f': out.write('\f'); break;
						case '\r':
							if (pos < b.length && b[pos] == '\n')
								pos++;
							break;
						case '\n': break;
						default:
							if (e >= '0' && e <= '7') {
								int v = e - '0';
								for (int i = 0; i < 2 && pos < b.length && b[pos] >= '0' && b[pos] <= '7'; i++)
									v = v * 8 + (b[pos++] - '0');
								out.write(v & 0xff);
							} else
								out.write(e);
					}
				} else if (c == '(') {
					depth++;
					out.write(c);
				} else if (c == ')') {
					if (--depth == 0)
						break;
					out.write(c);
				} else
					out.write(c);
			}
			return new Str(out.toByteArray());
		}

		private Str hex() {
			pos++;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int hi = -1;
			while (pos < b.length && b[pos] != '>') {
				int v = Character.digit((char) (b[pos++] & 0xff), 16);
				if (v < 0)
					continue;
				if (hi < 0)
					hi = v;
				else {
					out.write(hi * 16 + v);
					hi = -1;
				}
			}
			if (hi >= 0)
				out.write(hi * 16);
			pos++;
			return new Str(out.toByteArray());
		}
	}
}
