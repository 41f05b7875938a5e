package feature.mt.shared.reuters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import feature.mt.shared.SharedSource;
import feature.mt.shared.UrlFingerprint;

/**
 * A request for the sentiment values of a list of news stories. The answer lists one value per
 * story, in the order of {@link #getKeys()}.
 */
public class ReutersSentimentsRequest extends SharedSource
{
	private static final String SEPARATOR = ",";

	private final List<String> keys;

	private ReutersSentimentsRequest(List<String> keys, UrlFingerprint fp, String ip)
	{
		super(fp, ip);
		this.keys = Collections.unmodifiableList(keys);
	}

	/**
	 * Creates the request for the given story ids; each id is taken by its text form.
	 */
	public static ReutersSentimentsRequest create(List<?> newsIds, UrlFingerprint fp, String ip)
	{
		List<String> keys = new ArrayList<>(newsIds.size());
		for (Object id : newsIds)
		{
			keys.add(String.valueOf(id));
		}
		return new ReutersSentimentsRequest(keys, fp, ip);
	}

	/** The story ids, in the order the answer lists their values. */
	public List<String> getKeys()
	{
		return keys;
	}

	@Override
	public String getName()
	{
		return String.join(SEPARATOR, keys);
	}

	@Override
	protected String getKey()
	{
		return "news_ids";
	}

	@Override
	public String toString()
	{
		return "ReutersSentimentsRequest" + keys;
	}
}
