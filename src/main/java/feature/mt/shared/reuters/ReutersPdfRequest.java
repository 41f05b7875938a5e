package feature.mt.shared.reuters;

import feature.mt.shared.SharedSource;
import feature.mt.shared.UrlFingerprint;

/**
 * A request for the PDF document attached to one news story, named by its story id.
 */
public class ReutersPdfRequest extends SharedSource
{
	private final String newsId;

	public ReutersPdfRequest(String newsId, UrlFingerprint fp)
	{
		super(fp);
		this.newsId = newsId;
	}

	public ReutersPdfRequest(String newsId, UrlFingerprint fp, String ip)
	{
		super(fp, ip);
		this.newsId = newsId;
	}

	@Override
	public String getName()
	{
		return newsId;
	}

	/** The request property that carries the story id. */
	@Override
	protected String getKey()
	{
		return "news_id";
	}

	@Override
	public String toString()
	{
		return "ReutersPdfRequest[" + newsId + "]";
	}
}
