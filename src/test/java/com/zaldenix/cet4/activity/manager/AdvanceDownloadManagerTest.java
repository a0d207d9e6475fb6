/*
 * Tests AdvanceDownloadManager against a local HttpServer that serves a zip built in memory. One
 * test downloads and unpacks an archive, then checks the Range header the manager sent and the
 * final download state. The other points the manager at a port whose server was just stopped, and
 * catches the error report through a registered DownloadObserver. Each server the tests start is
 * kept in the server field, so stopServer can shut it down after the test.
 */
package com.zaldenix.cet4.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaldenix.cet4.activity.sqlite.mode.DownloadFile;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AdvanceDownloadManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	/**
	 * Range headers in arrival order. A copy-on-write list because the server's handler thread
	 * adds to it while the test thread reads it.
	 */
	private final List<String> ranges = new CopyOnWriteArrayList<String>();

	@After
	public void stopServer() {
		// Null when no server was started, or when a test already stopped it and cleared the
		// field, as the failed-connection test does.
		if (server != null) {
			server.stop(0);
		}
	}

	/** Answers a plain GET with 200 and the whole zip, a Range GET with 206 and that range. */
	private String serve(final byte[] zip) throws IOException {
		// Port 0 lets the system pick a free port; it is read back below to build the returned
		// base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String range = ex.getRequestHeaders().getFirst("Range");
				byte[] body = zip;
				int code = 200;
				if (range != null) {
					ranges.add(range);
					// Expects exactly "bytes=start-end" with both ends given and inclusive. For
					// example, "bytes=0-99" yields a 100-byte body copied from offset 0.
					String[] se = range.substring("bytes=".length()).split("-");
					int start = Integer.parseInt(se[0]);
					int end = Integer.parseInt(se[1]);
					body = new byte[end - start + 1];
					System.arraycopy(zip, start, body, 0, body.length);
					code = 206;
				}
				// The length sent is the body size, so the client gets a Content-Length that
				// matches what is written.
				ex.sendResponseHeaders(code, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private DownloadFile file(int year, String address) {
		DownloadFile file = new DownloadFile();
		file.id = year;
		file.downLoadAddress = address;
		// filePath is the temporary root plus a trailing separator; the first test then looks for
		// the unpacked entry directly under that root.
		file.filePath = tmp.getRoot().getPath() + "/";
		return file;
	}

	@Test
	public void downloadsTheRangeAndUnpacksItIntoTheAudioFolder() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		// The entry path begins with the paper id folder, so it is expected back at
		// <root>/2015122/Q1.mp3.
		zip.putNextEntry(new ZipEntry("2015122/Q1.mp3"));
		zip.write("sound".getBytes("UTF-8"));
		zip.close();
		String base = serve(bytes.toByteArray());
		DownloadFile file = file(2015122, base + "/2015122.zip");

		AdvanceDownloadManager.getInstance().download(file);

		File unpacked = new File(tmp.getRoot(), "2015122/Q1.mp3");
		// Polls up to 100 times at 100 ms, about 10 s in all, until the unpacked file holds the 5
		// bytes of "sound", in case the work finishes on another thread.
		for (int i = 0; i < 100 && unpacked.length() < 5; i++) {
			Thread.sleep(100);
		}
		assertEquals("sound", new String(Files.readAllBytes(unpacked.toPath()), "UTF-8"));
		// The first request must ask for the whole archive as a range: an archive of N bytes gives
		// bytes=0-(N-1).
		assertEquals("bytes=0-" + (bytes.size() - 1), ranges.get(0));
		assertTrue(file.getDownloadState() == AdvanceDownloadManager.STATE_DOWNLOADED);
	}

	@Test
	public void aFailedConnectionIsReportedAsAnErrorWithSizeZero() throws Exception {
		// Starting and then stopping a server yields a local port that nothing listens on just
		// afterwards, so the connection is refused.
		serve(new byte[0]);
		int closedPort = server.getAddress().getPort();
		server.stop(0);
		// Cleared so stopServer does not stop this server a second time.
		server = null;
		DownloadFile file = file(2016061, "http://127.0.0.1:" + closedPort + "/2016061.zip");
		final CountDownLatch failed = new CountDownLatch(1);
		final List<Integer> sizes = new ArrayList<Integer>();
		// Only progress callbacks are checked, because the error state is expected to arrive there
		// along with its size.
		AdvanceDownloadManager.DownloadObserver observer = new AdvanceDownloadManager.DownloadObserver() {
			public void notifyDownloadState(DownloadFile info) {
			}

			public void notifyDownloadProgress(DownloadFile info) {
				if (info.getDownloadState() == AdvanceDownloadManager.STATE_ERROR) {
					sizes.add(info.getDownloadSize());
					failed.countDown();
				}
			}
		};
		// The manager is a shared singleton, so the observer is removed in finally; otherwise it
		// would keep hearing later downloads.
		AdvanceDownloadManager.getInstance().registObserver(observer);
		try {
			AdvanceDownloadManager.getInstance().download(file);
			// The latch count of 1 means the first progress call in the error state ends the wait,
			// within 10 s.
			assertTrue(failed.await(10, TimeUnit.SECONDS));
		} finally {
			AdvanceDownloadManager.getInstance().unRegistObserver(observer);
		}
		// With no connection, no byte was received, so the size reported with the error is 0.
		assertEquals(0, (int) sizes.get(0));
	}
}
