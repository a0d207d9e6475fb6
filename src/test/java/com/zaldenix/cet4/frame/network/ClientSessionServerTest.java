/*
 * Sends ClientSession requests to BackendServer, which is set as the JVM's HTTP proxy so that
 * requests addressed to other hosts reach it. Each request goes through send, which blocks until
 * the first callback. The tests cover an XML paper reply compared field by field with Data.PAPERS,
 * a JSON upload whose body the server records, and registration followed by logins with the right
 * and a wrong password.
 */
package com.zaldenix.cet4.frame.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldenix.cet4.activity.protocol.LoginRequest;
import com.zaldenix.cet4.activity.protocol.LoginResponse;
import com.zaldenix.cet4.activity.protocol.NewCet4TestARequest;
import com.zaldenix.cet4.activity.protocol.NewCet4TestAResponse;
import com.zaldenix.cet4.activity.protocol.UploadTestRecordRequest;
import com.zaldenix.cet4.activity.protocol.UploadTestRecordResponse;
import com.zaldenix.cet4.activity.protocol.blog.RequestPhoneNumRegister;
import com.zaldenix.cet4.activity.protocol.blog.ResponsePhoneNumRegister;
import com.zaldenix.cet4.frame.components.ConfigManager;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.BackendServer;
import standin.Data;

/** ClientSession against the back-end stand-in, reached as the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class ClientSessionServerTest {

	private BackendServer server;

	@Before
	public void startServer() {
		// Port 0 picks a free port, which then becomes the proxy port.
		server = BackendServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
		// Cleared after each test so later tests in the same JVM connect directly again.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Sends request and waits for onResponse (the reply) or onError (null). */
	private static BaseHttpResponse send(BaseHttpRequest request) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		// A one-element array lets the callback hand the reply back; the latch's await makes that
		// write visible to this thread.
		final BaseHttpResponse[] reply = new BaseHttpResponse[1];
		ClientSession.Instace().asynGetResponse(request, (response, req, cookie) -> {
			reply[0] = response;
			done.countDown();
		}, (error, req, cookie) -> done.countDown(), null);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return reply[0];
	}

	@Test
	public void xmlPaperReplyFillsSectionAWithTheServersPaper() throws Exception {
		NewCet4TestAResponse r = (NewCet4TestAResponse) send(new NewCet4TestARequest(1, 4, "201606182"));
		int n = 0;
		int lines = 0;
		// Only type 1 questions reach section A. n counts them, and lines counts their sentences,
		// since each question adds all its lines to textAs in order.
		for (Data.Question q : Data.PAPERS.get("201606182")) {
			if (q.type != 1) {
				continue;
			}
			assertEquals(q.number, r.answerABs.get(n).Number);
			assertEquals(q.question, r.answerABs.get(n).Question);
			assertEquals(q.options[3], r.answerABs.get(n).AnswerD);
			assertEquals(q.sound, r.answerABs.get(n).Sound);
			assertEquals(q.flg, r.answerABs.get(n).flg);
			assertEquals(q.explain, r.explains.get(n).Explain);
			// A question's first line sits at the running total of earlier lines: for example,
			// questions of 3 and 2 lines start at 0 and 3.
			assertEquals(q.lines[0], r.textAs.get(lines).Sentence);
			lines += q.lines.length;
			n++;
		}
		assertEquals(n, r.answerABs.size());
		assertEquals(lines, r.textAs.size());
	}

	@Test
	public void jsonUploadReachesTheServerAndGetsItsPoints() throws Exception {
		String record = "[{\"TestNumber\":\"3\",\"UserAnswer\":\"B\"}]";
		UploadTestRecordResponse r = (UploadTestRecordResponse) send(
				new UploadTestRecordRequest(URLEncoder.encode(record, "UTF-8"), "dev-1", "cet4", "1"));
		assertEquals("1", r.result);
		assertEquals("5", r.jiFen);
		assertEquals(record, server.testRecords().get(0));
	}

	@Test
	public void loginOfARegisteredUserSucceedsAndAWrongPasswordFails() throws Exception {
		ResponsePhoneNumRegister reg = (ResponsePhoneNumRegister) send(
				new RequestPhoneNumRegister("walker", "secret1", "13912345678"));
		// Registration answers result code 111 and a uid that the later login must return.
		assertEquals("111", reg.resultCode);

		LoginResponse ok = (LoginResponse) send(new LoginRequest("walker", "secret1"));
		// The success result keeps its quotes, so it reads "101" with the quote marks included.
		assertEquals("\"101\"", ok.result);
		assertEquals(reg.uid, ok.uid);

		// Same user with a different password.
		LoginResponse wrong = (LoginResponse) send(new LoginRequest("walker", "secret2"));
		assertEquals("0", wrong.result);
		// the reply's shape tells AccountManager which failure message to show
		assertEquals("240", ConfigManager.Instance().loadString("loginsyb"));
	}
}
