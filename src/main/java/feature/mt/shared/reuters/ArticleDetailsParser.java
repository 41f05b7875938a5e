package feature.mt.shared.reuters;

import java.util.Properties;

/**
 * Reads the article of a details reply: its headline under "h", its body under "b" and the
 * timings of the query.
 */
public final class ArticleDetailsParser
{
	private ArticleDetailsParser()
	{
	}

	public static Article parse(Properties reply)
	{
		return Article.fromProperties(reply);
	}
}
