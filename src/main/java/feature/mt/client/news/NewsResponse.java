package feature.mt.client.news;

import solleza.xml.QueryResponse;

/**
 * The reply of the news farm to a paced news request, known by the id of its request; its body
 * is read into a NewsResult.
 */
public class NewsResponse extends QueryResponse
{
	public NewsResponse()
	{
	}
}
