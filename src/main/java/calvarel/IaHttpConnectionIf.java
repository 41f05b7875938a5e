package calvarel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import bravania.OdmRequestRegisterITF$HttpRequestMethod;

/**
 * One HTTP exchange with an analytics server: the request is prepared, its payload sent, and the
 * response read. The server URL comes from the server properties ({@code URL}).
 */
public interface IaHttpConnectionIf extends AutoCloseable
{
	/** Prepares a request with the method to the URL of the server properties. */
	void createRequest(OdmRequestRegisterITF$HttpRequestMethod method, Properties server) throws IOException;

	/**
	 * Sends the request, with the text as its body for a POST.
	 * @return the number of bytes sent
	 */
	int setPayload(String payload) throws IOException;

	/** The HTTP status of the response; -1 when the response had no valid status line. */
	int getResponseCode() throws IOException;

	/** The length of the response body, -1 when unknown. */
	long getContentLength() throws IOException;

	/** The response headers, by name. */
	Map<String, List<String>> getResponseHeaders() throws IOException;

	/** The response body. */
	InputStream getResponseContent() throws IOException;

	/** The response body, or the error body, as text. */
	String getResponseAsString() throws IOException;

	/** Aborts the exchange from another thread. */
	void interrupt();

	@Override
	void close();
}
