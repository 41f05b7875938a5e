/*
 * Runs one analytics server request and response over HttpURLConnection. Calls go in order:
 * createRequest opens and configures the connection, setPayload sends the body for POST or just
 * connects otherwise, then the getters read the response. The body is read at most once into a
 * byte array, so the content getters can be called repeatedly and in any order. interrupt may come
 * from another thread and disconnects the connection; close also drops it, so any later call
 * throws IOException until createRequest is called again.
 */
package calvarel.ia.http;

import com.ib.jolt.util.log.LogWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import bravania.OdmRequestRegisterITF$HttpRequestMethod;
import calvarel.IaHttpConnectionFactory;
import calvarel.IaHttpConnectionIf;

/**
 * An analytics server exchange over {@link HttpURLConnection}.
 */
public class LegacyIaHttpConnection implements IaHttpConnectionIf
{
	/**
	 * At most 30 seconds to connect.
	 */
	private static final int CONNECT_TIMEOUT_MS = 30_000;
	/**
	 * Each blocking read may wait up to 5 minutes.
	 */
	private static final int READ_TIMEOUT_MS = 300_000;

	private final long id;
	/**
	 * Volatile so interrupt and close, called from other threads, see the connection set by
	 * createRequest.
	 */
	private volatile HttpURLConnection connection;
	/**
	 * Caches the response body; null means not yet read.
	 */
	private byte[] body;

	public LegacyIaHttpConnection(long id)
	{
		this.id = id;
	}

	@Override
	public void createRequest(OdmRequestRegisterITF$HttpRequestMethod method, Properties server) throws IOException
	{
		String url = IaHttpConnectionFactory.getUrlString(server);
		if (url == null)
		{
			throw new IOException("No server URL");
		}
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod(method.name());
		con.setConnectTimeout(CONNECT_TIMEOUT_MS);
		con.setReadTimeout(READ_TIMEOUT_MS);
		con.setUseCaches(false);
		con.setDoInput(true);
		// Only POST writes a body; setPayload chooses between writing and plain connecting by this
		// flag.
		con.setDoOutput(method == OdmRequestRegisterITF$HttpRequestMethod.POST);
		// Clears the cached body of an earlier request so the new one is read afresh.
		body = null;
		connection = con;
	}

	@Override
	public int setPayload(String payload) throws IOException
	{
		HttpURLConnection con = requireConnection();
		// A null payload is treated as empty, giving a length of 0.
		byte[] bytes = payload == null ? new byte[0] : payload.getBytes(StandardCharsets.UTF_8);
		if (con.getDoOutput())
		{
			con.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			// Sends Content-Length up front and streams without buffering; the bytes written must
			// match exactly, e.g. "abc" is declared and written as 3 bytes.
			con.setFixedLengthStreamingMode(bytes.length);
			try (OutputStream out = con.getOutputStream())
			{
				out.write(bytes);
			}
		}
		else
		{
			// Other methods send no body, but the payload's byte count is still returned.
			con.connect();
		}
		return bytes.length;
	}

	@Override
	public int getResponseCode() throws IOException
	{
		return requireConnection().getResponseCode();
	}

	@Override
	public long getContentLength() throws IOException
	{
		long length = requireConnection().getContentLengthLong();
		// With no Content-Length header the length is -1; the whole body is then read to count it,
		// which can block until it arrives.
		return length >= 0 ? length : readBody().length;
	}

	@Override
	public Map<String, List<String>> getResponseHeaders() throws IOException
	{
		Map<String, List<String>> headers = requireConnection().getHeaderFields();
		// Callers get an empty map rather than null.
		return headers == null ? Collections.<String, List<String>>emptyMap() : headers;
	}

	@Override
	public InputStream getResponseContent() throws IOException
	{
		return new ByteArrayInputStream(readBody());
	}

	@Override
	public String getResponseAsString() throws IOException
	{
		return new String(readBody(), StandardCharsets.UTF_8);
	}

	@Override
	public void interrupt()
	{
		// The field is read once so a concurrent close cannot null it between the check and the
		// disconnect.
		HttpURLConnection con = connection;
		if (con != null)
		{
			LogWriter.Info(this, "Interrupting connection", id);
			con.disconnect();
		}
	}

	@Override
	public void close()
	{
		HttpURLConnection con = connection;
		// Cleared before disconnecting, so later calls fail in requireConnection.
		connection = null;
		if (con != null)
		{
			con.disconnect();
		}
	}

	/** Reads the body once; an error status gives the error body. */
	private synchronized byte[] readBody() throws IOException
	{
		// Synchronized, so concurrent getters read the stream only once and share the same array.
		if (body == null)
		{
			HttpURLConnection con = requireConnection();
			// A status of 400 or more, such as 404, reads the server's error body instead;
			// getErrorStream may return null.
			InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			if (in != null)
			{
				try (InputStream stream = in)
				{
					stream.transferTo(buffer);
				}
			}
			// With no stream the body is an empty array, never null.
			body = buffer.toByteArray();
		}
		return body;
	}

	private HttpURLConnection requireConnection() throws IOException
	{
		HttpURLConnection con = connection;
		if (con == null)
		{
			throw new IOException("No request created on connection " + id);
		}
		return con;
	}

	@Override
	public String toString()
	{
		return "IaHttpConnection[" + id + "]";
	}
}
