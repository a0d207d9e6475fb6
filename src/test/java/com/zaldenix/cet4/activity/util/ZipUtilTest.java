/*
 * Checks that upZipFile rebuilds an archive's folder layout under a target folder the test never
 * creates.
 */
package com.zaldenix.cet4.activity.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void unpacksYearEntriesUnderTheFolder() throws Exception {
		File zip = tmp.newFile("2015122.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// A directory entry comes before the file entry, so unpacking meets both kinds.
		out.putNextEntry(new ZipEntry("2015122/"));
		out.putNextEntry(new ZipEntry("2015122/Q1.mp3"));
		out.write("sound".getBytes("UTF-8"));
		out.close();
		File audio = new File(tmp.getRoot(), "audio");

		ZipUtil.upZipFile(zip, audio.getPath());

		// Entry 2015122/Q1.mp3 lands at audio/2015122/Q1.mp3 with its 5 bytes intact.
		assertEquals("sound", new String(Files.readAllBytes(new File(audio, "2015122/Q1.mp3").toPath()), "UTF-8"));
	}
}
