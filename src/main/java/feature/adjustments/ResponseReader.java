package feature.adjustments;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import feature.mt.client.news.NewsResult;

/**
 * Reads a reply of the historical data server's news service: its HTTP-style status code on the
 * first line, the body in the bytes after that line.
 */
public final class ResponseReader
{
	private ResponseReader()
	{
	}

	/**
	 * Hands the status code and body of the reply to the result. A reply without a line break is
	 * all status; no reply reads as a server error without body.
	 */
	public static void read(byte[] data, NewsResult result)
	{
		if (data == null || data.length == 0)
		{
			result.handleResponse(Integer.toString(HttpURLConnection.HTTP_INTERNAL_ERROR), new byte[0]);
			return;
		}
		int end = 0;
		while (end < data.length && data[end] != '\n')
		{
			end++;
		}
		String code = new String(data, 0, end, StandardCharsets.US_ASCII).trim();
		byte[] body = end < data.length ? Arrays.copyOfRange(data, end + 1, data.length) : new byte[0];
		result.handleResponse(code, body);
	}
}
