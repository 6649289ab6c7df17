package com.weltetia.app.reader.helpers;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The extraction that installs a downloaded font package (FontManager). */
public class ZipUtilTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void unzipAllMakesDirectoryEntriesFolders() throws Exception {
		File zip = dir.newFile("fonts.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("fonts/"));
			out.putNextEntry(new ZipEntry("fonts/a.ttf"));
			out.write("font".getBytes("US-ASCII"));
		}
		File target = dir.newFolder("out");
		ZipUtil.unzipAll(zip.getPath(), target.getPath());
		assertEquals("font", new String(Files.readAllBytes(new File(target, "fonts/a.ttf").toPath()), "US-ASCII"));
	}
}
