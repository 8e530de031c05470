/*
 * Carries one request to an HTTP address with OkHttp and turns the reply into a Message. write
 * builds a POST from the message's content type, its body and its properties, which become
 * headers. If a handler was registered first, write sends the request at once, and the reply or
 * failure reaches the handler on an OkHttp worker thread. Otherwise read must follow write: it
 * sends the request and blocks, with read and write timeouts set to the given value. On both paths
 * a socket timeout becomes WebSockTimeoutException, and other I/O failures and non-2xx answers
 * become NetworkErrorException.
 */
package me.andpay.ti.lnk.transport.http;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import me.andpay.ti.lnk.locator.Address;
import me.andpay.ti.lnk.transport.Channel;
import me.andpay.ti.lnk.transport.ChannelMessageHandler;
import me.andpay.ti.lnk.transport.Message;
import me.andpay.ti.lnk.transport.websock.common.NetworkErrorException;
import me.andpay.ti.lnk.transport.websock.common.WebSockTimeoutException;

/**
 * One HTTP POST: write prepares it (or sends it, when a handler is registered), read sends it
 * and waits for the whole reply.
 */
class OkHttpChannel implements Channel {

	private final OkHttpClient client;

	private final Address address;

	private Request request;

	private ChannelMessageHandler handler;

	private Call call;

	OkHttpChannel(OkHttpClient client, Address address) {
		this.client = client;
		this.address = address;
	}

	public void write(Message message) {
		Request.Builder builder = new Request.Builder().url(address.toString()).post(
				RequestBody.create(MediaType.parse(message.getContentType()), message.getBody()));
		for (Map.Entry<String, String> property : message.getProperties().entrySet()) {
			builder.header(property.getKey(), property.getValue());
		}
		request = builder.build();
		// Order matters: a handler registered after write does not receive this request's outcome.
		if (handler != null) {
			call = client.newCall(request);
			call.enqueue(new Callback() {
				public void onFailure(Request req, IOException e) {
					handler.onError(toRuntimeException(e));
				}

				public void onResponse(Response response) {
					try {
						// The catch covers failures in toMessage and also any RuntimeException
						// thrown by the handler's own onMessage; both are reported to onError.
						handler.onMessage(toMessage(response));
					} catch (RuntimeException e) {
						handler.onError(e);
					}
				}
			});
		}
	}

	public Message read(long timeoutMillis) {
		// The clone carries the shared client's settings, so the timeouts set here apply to this
		// call only and leave the shared client unchanged.
		OkHttpClient callClient = client.clone();
		callClient.setReadTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
		callClient.setWriteTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
		call = callClient.newCall(request);
		try {
			return toMessage(call.execute());
		} catch (IOException e) {
			throw toRuntimeException(e);
		}
	}

	public void close() {
		// call stays null until a request was sent, so closing a channel that never sent does
		// nothing.
		if (call != null) {
			call.cancel();
		}
	}

	public void registerHandler(ChannelMessageHandler handler) {
		this.handler = handler;
	}

	private RuntimeException toRuntimeException(IOException e) {
		if (e instanceof SocketTimeoutException) {
			return new WebSockTimeoutException("Read timeout from address=[" + address + "].", e);
		}
		return new NetworkErrorException("Fail to call address=[" + address + "].", e);
	}

	/**
	 * Reads the whole body, so the message outlives the closed channel.
	 */
	private Message toMessage(Response response) {
		try {
			if (!response.isSuccessful()) {
				throw new NetworkErrorException("Address=[" + address + "] answered HTTP "
						+ response.code() + ".");
			}
			Message message = new Message();
			// A reply without Content-Type leaves the message's content type null.
			message.setContentType(response.header("Content-Type"));
			message.setBody(response.body().bytes());
			return message;
		} catch (IOException e) {
			throw toRuntimeException(e);
		} finally {
			try {
				// Closing in finally releases the reply on every path, including the non-2xx one
				// where the body is never read; a failure to close is ignored.
				response.body().close();
			} catch (IOException e) {
				// already read or failed above
			}
		}
	}
}
