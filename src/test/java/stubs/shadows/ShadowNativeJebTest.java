package stubs.shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elnonex.jebkit.BookInfo;
import com.elnonex.jebkit.BookMark;
import com.elnonex.jebkit.CatalogInfo;
import com.elnonex.jebkit.NativeJeb;
import com.elnonex.jebkit.ReadProgress;
import com.elnonex.jebkit.SelectInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The engine stand-in opens the built-in EPUBs: title, author, table of contents, pages, selection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowNativeJeb.class)
public class ShadowNativeJebTest {

	@Test
	public void opensTheBuiltInEpub() {
		String path = new File("src/main/assets/builtin/tangshi.epub").getAbsolutePath();
		NativeJeb.getInstance();
		assertEquals(1, NativeJeb.JEBOpenBook(path, 480, 800, 1, 24, "", "", 0, 20, 40, 20, 30, 160, "", "",
				"textColor=-13421773;backgroundColor=-1;lineSpacing=10", "format=2", "UTF-8", null));

		BookInfo info = new BookInfo();
		assertEquals(1, NativeJeb.JEBGetBookInfo(path, info, "", "", ""));
		assertEquals("唐诗选读", info.book_name);
		CatalogInfo[] toc = NativeJeb.JEBGetCatalogData("", path, "", "");
		assertNotNull(toc);
		assertEquals("静夜思", toc[0].catalog_name);
		assertEquals(1, toc[0].ExistContent);

		BookMark mark = new BookMark();
		assertEquals(1, NativeJeb.JEBGetBookmarkInfo(mark));
		assertEquals("静夜思\u0000", mark.title);
		ReadProgress progress = new ReadProgress();
		NativeJeb.JEBGetReadProgressInfo(progress);
		assertTrue(progress.total > 0);
		assertEquals(0, progress.from);
		assertTrue(ShadowNativeJeb.currentPageText().startsWith("静夜思\n床前明月光"));

		// The last chapter is reached through the table of contents.
		assertEquals(1, NativeJeb.JEBGotoCatalogPage(toc.length - 1));
		assertTrue(ShadowNativeJeb.currentPageText().contains(toc[toc.length - 1].catalog_name));

		// A drag over the first line selects its text.
		NativeJeb.JEBGotoBookmarkPage(mark.paragraph_index, mark.element_index, mark.char_index);
		assertNotNull(NativeJeb.JEBOnMouseSelectRectangle(20, 60, 400, 60));
		SelectInfo selected = new SelectInfo();
		assertEquals(1, NativeJeb.JEBGetSelectedTextInfo(selected));
		assertTrue(selected.content, "静夜思".startsWith(selected.content) || selected.content.startsWith("静夜思"));
		NativeJeb.JEBCloseBook();
		NativeJeb.releaseInstance();
	}
}
