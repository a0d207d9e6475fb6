/*
 * Checks that BackendServer, used as an HTTP proxy, answers a plain GET with the whole body and
 * its length, and a Range GET with 206, a Content-Range header and only the asked bytes.
 */
package standin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;

public class BackendServerTest {

	/** AdvanceDownloadManager reads the length from a plain GET, then needs 206 and that slice for a Range GET. */
	@Test
	public void rangeGetAnswersPartialContentWithThatSlice() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			// Through an HTTP proxy the client hands the full URL to the proxy, so the host name
			// in the URL need not resolve.
			Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port()));
			URL url = new URL("http://audio.example/4/201606182.zip");
			HttpURLConnection whole = (HttpURLConnection) url.openConnection(proxy);
			assertEquals(200, whole.getResponseCode());
			byte[] all = read(whole.getInputStream());
			assertEquals(all.length, whole.getContentLength());

			HttpURLConnection part = (HttpURLConnection) url.openConnection(proxy);
			// Asks for byte 10 through the last byte inclusive: a 100-byte body gives
			// "bytes=10-99", expecting "bytes 10-99/100" and its last 90 bytes.
			part.setRequestProperty("Range", "bytes=10-" + (all.length - 1));
			assertEquals(206, part.getResponseCode());
			assertEquals("bytes 10-" + (all.length - 1) + "/" + all.length, part.getHeaderField("Content-Range"));
			assertArrayEquals(Arrays.copyOfRange(all, 10, all.length), read(part.getInputStream()));
		} finally {
			// In finally so that a failed assertion still stops the server.
			server.stop();
		}
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
