package feature.marketdata.client;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import feature.marketdata.Request;
import feature.marketdata.SummaryModel;
import feature.mt.client.rss.ArticleCallback;
import feature.mt.client.rss.ChainsCallback;
import feature.mt.client.rss.HeadlineCallback;
import feature.mt.client.rss.PdfCallback;
import feature.mt.shared.PdfDecoder;
import feature.mt.shared.ServerStatistics;
import feature.mt.shared.reuters.ChainedArticle;
import feature.mt.shared.reuters.HeadlineParser;
import feature.mt.shared.reuters.ReutersSentimentsRequest;

import jutils.StringUtils;

/**
 * The reply to one request sent to the news cache: the properties read back, or, for a request
 * with an output, the body streamed to that output (a zip archive, as the cache sends files).
 * The deliver methods hand the reply to the request's callback, or its error.
 */
public class FinancialValue
{
	private static final String ERROR_KEY = "error_code";

	private final Request callback;
	private final OutputStream output;
	private final boolean zipped;
	private volatile Properties response;

	/** A reply for the callback; with an output the body is streamed there. */
	public FinancialValue(Request callback, OutputStream output)
	{
		this.callback = callback;
		this.output = output;
		this.zipped = output != null;
	}

	/** The properties of the reply; null until it was read. */
	public Properties getResponse()
	{
		return response;
	}

	public void setResponse(Properties response)
	{
		this.response = response;
	}

	/** Whether the body goes to the output instead of into properties. */
	public static boolean isStreaming(FinancialValue value)
	{
		return value.output != null;
	}

	/** Whether the streamed body comes as a zip archive. */
	public static boolean isZipped(FinancialValue value)
	{
		return value.zipped;
	}

	public static OutputStream getOutput(FinancialValue value)
	{
		return value.output;
	}

	/** Headlines of a top, history, headline, more or text request. */
	public static void deliver(FinancialValue value, HeadlineCallback cb)
	{
		Properties props = value.response;
		if (failed(props, cb))
		{
			return;
		}
		cb.onHeadlines(HeadlineParser.parseHeadlines(props));
	}

	/** The article chain of a chains request. */
	public static void deliver(FinancialValue value, ChainsCallback cb)
	{
		Properties props = value.response;
		if (failed(props, cb))
		{
			return;
		}
		if (!props.containsKey("h"))
		{
			cb.onError("No article was retrieved");
			return;
		}
		cb.deliver(ChainedArticle.fromProperties2(props));
	}

	/** The document of a pdf request, kept raw or in its text form under "pdf". */
	public static void deliver(FinancialValue value, PdfCallback cb)
	{
		Properties props = value.response;
		if (failed(props, cb))
		{
			return;
		}
		Object pdf = props.get("pdf");
		if (pdf instanceof byte[])
		{
			cb.onPdf((byte[]) pdf);
		}
		else if (pdf instanceof String)
		{
			cb.onPdf(PdfDecoder.decode((String) pdf));
		}
		else
		{
			cb.onError("Invalid response");
		}
	}

	/** The article, document or chain headlines of an article request. */
	public static void deliver(FinancialValue value, ArticleCallback cb)
	{
		ReutersRequester.deliverArticleOrChains(value.response, cb);
	}

	/** The sentiment scores of the request's news ids, matched by position. */
	public static void deliver(FinancialValue value, ReutersSentimentsRequest req, SentimentsCallback cb)
	{
		Properties props = value.response;
		if (failed(props, cb))
		{
			return;
		}
		if (!props.containsKey("content"))
		{
			cb.onError("Invalid response");
			return;
		}
		List<String> content = Arrays.asList(StringUtils.split(props.getProperty("content"), ","));
		ReutersRequester.deliverMappedValues(cb, req.getKeys(), content);
	}

	/** The statistics of a statistics request. */
	public static void deliver(FinancialValue value, SummaryModel cb)
	{
		Properties props = value.response;
		if (failed(props, cb))
		{
			return;
		}
		cb.onStatistics(ServerStatistics.fromProperties(props));
	}

	@Override
	public String toString()
	{
		return "Reply for " + callback + (output != null ? " (streamed)" : ": " + response);
	}

	/** Tells the callback of a missing reply or of the error the reply carries. */
	private static boolean failed(Properties props, Request cb)
	{
		if (props == null)
		{
			cb.onError("Invalid response");
			return true;
		}
		if (props.containsKey(ERROR_KEY))
		{
			cb.onError(props.getProperty(ERROR_KEY));
			return true;
		}
		return false;
	}
}
