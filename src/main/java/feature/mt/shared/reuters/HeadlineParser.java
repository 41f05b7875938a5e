package feature.mt.shared.reuters;

import java.util.Properties;

/**
 * Reads the headlines of a news reply: the batch kept under the headline keys of its properties.
 */
public final class HeadlineParser
{
	private HeadlineParser()
	{
	}

	/** The batch of the reply; an empty batch when the reply holds none. */
	public static HeadlineBatch parseHeadlines(Properties reply)
	{
		return reply == null ? new HeadlineBatch() : HeadlineBatch.fromProperties(reply);
	}
}
