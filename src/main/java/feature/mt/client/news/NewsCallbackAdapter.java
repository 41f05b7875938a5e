package feature.mt.client.news;

import feature.marketdata.HmdsReutersSupplier;
import feature.mt.client.rss.HeadlineCallback;

/**
 * Passes the reply of a headline query (top news, history, headline, more or text search) to the
 * client's headline callback, or its error.
 */
public class NewsCallbackAdapter extends NewsCallback<HeadlineCallback>
{
	public NewsCallbackAdapter(HmdsReutersSupplier transport,HeadlineCallback clientCallback)
	{
		super(transport,clientCallback);
	}

	@Override
	public void onResponseDone(NewsResult result)
	{
		// The request is forgotten before the headlines are posted.
		super.onResponseDone(result);

		sendResult(getRequest(),result.getProperties());
	}
}
