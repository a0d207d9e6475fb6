/*
 * Checks the order of callbacks ClientSession gives for a request to a port where nothing answers.
 * The INetStateReceiver is a dynamic proxy that logs every method called on it, so any other state
 * callback would appear in the recorded list and fail the comparison.
 */
package com.zaldenix.cet4.frame.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.ErrorResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ClientSessionTest {

	/** No server answers: the state receiver hears onNetError, then onError comes; no response. */
	@Test
	public void unreachableServerReportsNetErrorThenError() throws Exception {
		final List<String> calls = new CopyOnWriteArrayList<String>();
		final CountDownLatch done = new CountDownLatch(1);
		BaseHttpRequest request = new BaseHttpRequest() {
			{
				// Port 1 on the loopback address, where the connection is expected to be refused.
				setAbsoluteURI("http://127.0.0.1:1/words/apiWord.jsp?q=go");
			}

			@Override
			public BaseHttpResponse createResponse() {
				return new BaseHttpResponse();
			}
		};
		// Records each method name and returns null.
		INetStateReceiver state = (INetStateReceiver) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { INetStateReceiver.class }, (proxy, method, args) -> {
					calls.add(method.getName());
					return null;
				});

		ClientSession.Instace().asynGetResponse(request, (response, req, cookie) -> {
			calls.add("onResponse");
			done.countDown();
		}, (ErrorResponse error, BaseHttpRequest req, int cookie) -> {
			calls.add("onError");
			done.countDown();
		}, state);

		assertTrue(done.await(20, TimeUnit.SECONDS));
		// Exactly three calls in this order: connection start, network error, then the error
		// callback.
		assertEquals(Arrays.asList("onStartConnect", "onNetError", "onError"), calls);
	}
}
