/*
 * Extracts a zip archive into a folder on disk. Each entry's resolved path is checked against the
 * folder before anything is written, and each file's bytes are copied through an 8 KB buffer.
 */
package com.zaldenix.cet4.activity.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtil {

	/**
	 * Unpacks every entry of zipFile under folderPath, keeping the entry's own folders: an entry
	 * "2015122/Q1.mp3" becomes folderPath/2015122/Q1.mp3. Existing files are overwritten.
	 */
	public static void upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
		File desDir = new File(folderPath);
		if (!desDir.exists()) {
			desDir.mkdirs();
		}
		// The canonical form resolves ".." and links, so every entry's resolved path can be
		// compared with this root by its prefix.
		String desRoot = desDir.getCanonicalPath();
		ZipFile zf = new ZipFile(zipFile);
		try {
			for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				File desFile = new File(desDir, entry.getName());
				String desPath = desFile.getCanonicalPath();
				// The separator suffix stops a sibling folder such as "cet4x" from passing for
				// "cet4". An entry like "../a.mp3" throws here, and files already written stay in
				// place.
				if (!desPath.equals(desRoot) && !desPath.startsWith(desRoot + File.separator)) {
					throw new ZipException("Entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					desFile.mkdirs();
					continue;
				}
				// Parent folders are created for each file because an archive need not list its
				// folders as separate entries.
				desFile.getParentFile().mkdirs();
				try (InputStream in = zf.getInputStream(entry); OutputStream out = new FileOutputStream(desFile)) {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				}
			}
		} finally {
			// This runs even when a ZipException stops the loop partway through.
			zf.close();
		}
	}
}
