/*
 * Runs one analytics server request and response over the JDK HttpClient, one client per
 * connection. createRequest only records the method and URI. setPayload builds the request and
 * sends it asynchronously, keeping the future in pending. Each response getter blocks in
 * awaitResponse until that future completes, and caches the response so later getters reuse it.
 * interrupt cancels a future still running, and close also drops it.
 */
package calvarel.ia.http;

import com.ib.jolt.util.log.LogWriter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import bravania.OdmRequestRegisterITF$HttpRequestMethod;
import calvarel.IaHttpConnectionFactory;
import calvarel.IaHttpConnectionIf;

/**
 * An analytics server exchange over the JDK HTTP client.
 */
public class NewIaHttpConnection implements IaHttpConnectionIf
{
	/**
	 * Set on the client and used for every connection it opens.
	 */
	private static final Duration CONNECT_TIMEOUT = Duration.ofSeconds(30);
	/**
	 * Set on each request; it bounds how long the client waits for the response.
	 */
	private static final Duration REQUEST_TIMEOUT = Duration.ofMinutes(5);

	private final long id;
	private final HttpClient client;
	private OdmRequestRegisterITF$HttpRequestMethod method;
	private URI uri;
	/**
	 * Volatile so interrupt and close, called from other threads, see the future set by
	 * setPayload. The response field is only touched inside the synchronized awaitResponse.
	 */
	private volatile CompletableFuture<HttpResponse<byte[]>> pending;
	private HttpResponse<byte[]> response;

	public NewIaHttpConnection(long id)
	{
		this.id = id;
		// NORMAL follows redirects except from https to http.
		this.client = HttpClient.newBuilder().connectTimeout(CONNECT_TIMEOUT).followRedirects(HttpClient.Redirect.NORMAL).build();
	}

	@Override
	public void createRequest(OdmRequestRegisterITF$HttpRequestMethod method, Properties server) throws IOException
	{
		String url = IaHttpConnectionFactory.getUrlString(server);
		if (url == null)
		{
			throw new IOException("No server URL");
		}
		try
		{
			// URI.create rejects bad syntax with IllegalArgumentException; it is wrapped so
			// callers handle only IOException.
			this.uri = URI.create(url);
		}
		catch (IllegalArgumentException e)
		{
			throw new IOException("Invalid server URL: " + url, e);
		}
		this.method = method;
		// Clears the previous response so the next getter waits on the future that setPayload
		// stores.
		this.response = null;
	}

	@Override
	public int setPayload(String payload) throws IOException
	{
		// The URI is only set once createRequest has succeeded.
		if (uri == null)
		{
			throw new IOException("No request created on connection " + id);
		}
		byte[] bytes = payload == null ? new byte[0] : payload.getBytes(StandardCharsets.UTF_8);
		HttpRequest.Builder builder = HttpRequest.newBuilder(uri).timeout(REQUEST_TIMEOUT);
		// Only POST carries a body; any other method is sent as a GET.
		if (method == OdmRequestRegisterITF$HttpRequestMethod.POST)
		{
			builder.header("Content-Type", "text/plain; charset=UTF-8").POST(HttpRequest.BodyPublishers.ofByteArray(bytes));
		}
		else
		{
			builder.GET();
		}
		// Returns at once while the exchange runs in the background; the count is the payload's
		// UTF-8 byte length, 0 for null.
		pending = client.sendAsync(builder.build(), HttpResponse.BodyHandlers.ofByteArray());
		return bytes.length;
	}

	@Override
	public int getResponseCode() throws IOException
	{
		return awaitResponse().statusCode();
	}

	@Override
	public long getContentLength() throws IOException
	{
		// The length of the body as received in memory, not a header value;
		// BodyHandlers.ofByteArray holds the whole body.
		return awaitResponse().body().length;
	}

	@Override
	public Map<String, List<String>> getResponseHeaders() throws IOException
	{
		return awaitResponse().headers().map();
	}

	@Override
	public InputStream getResponseContent() throws IOException
	{
		return new ByteArrayInputStream(awaitResponse().body());
	}

	@Override
	public String getResponseAsString() throws IOException
	{
		return new String(awaitResponse().body(), StandardCharsets.UTF_8);
	}

	@Override
	public void interrupt()
	{
		CompletableFuture<HttpResponse<byte[]>> request = pending;
		// A completed request is left alone, so its response stays readable.
		if (request != null && !request.isDone())
		{
			LogWriter.Info(this, "Interrupting connection", id);
			// A getter waiting in awaitResponse then fails with "Request canceled".
			request.cancel(true);
		}
	}

	@Override
	public void close()
	{
		interrupt();
		// With the future gone, a getter that has no cached response throws "No request sent".
		pending = null;
	}

	/**
	 * Synchronized so concurrent getters wait on the future once and share the one response.
	 */
	private synchronized HttpResponse<byte[]> awaitResponse() throws IOException
	{
		if (response == null)
		{
			CompletableFuture<HttpResponse<byte[]>> request = pending;
			if (request == null)
			{
				throw new IOException("No request sent on connection " + id);
			}
			try
			{
				response = request.get();
			}
			catch (InterruptedException e)
			{
				// Restores the interrupt flag that get() cleared before reporting the
				// interruption.
				Thread.currentThread().interrupt();
				throw new IOException("Interrupted", e);
			}
			catch (CancellationException e)
			{
				throw new IOException("Request canceled", e);
			}
			catch (ExecutionException e)
			{
				Throwable cause = e.getCause();
				// An IOException cause, such as HttpTimeoutException, is rethrown as it is; any
				// other cause is wrapped.
				throw cause instanceof IOException ? (IOException) cause : new IOException(cause);
			}
		}
		return response;
	}

	@Override
	public String toString()
	{
		return "IaHttpConnection[" + id + "]";
	}
}
