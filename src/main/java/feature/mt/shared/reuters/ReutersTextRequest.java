package feature.mt.shared.reuters;

import feature.mt.shared.SharedSource;
import feature.mt.shared.UrlFingerprint;

/**
 * A request for the full text of one news story, named by its story id.
 */
public class ReutersTextRequest extends SharedSource
{
	private final String newsId;

	public ReutersTextRequest(String newsId, UrlFingerprint fp)
	{
		super(fp);
		this.newsId = newsId;
	}

	public ReutersTextRequest(String newsId, UrlFingerprint fp, String ip)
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
		return "ReutersTextRequest[" + newsId + "]";
	}
}
