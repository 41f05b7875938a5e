/*
 * Handles the response to an article request. The base class first removes the request from the
 * transport. Then, while the shared state array is non-null, an EMPTY result posts a no-data
 * error. Otherwise the loaded properties go to ReutersRequester.deliverArticleOrChains.
 */
package feature.mt.client.news;

import feature.marketdata.HmdsReutersSupplier;
import feature.marketdata.client.ReutersRequester;
import feature.mt.client.rss.ArticleCallback;

import java.util.Properties;

import trader.common.tag.Tags;

public class ArticleFileCallbackAdapter extends NewsCallback<ArticleCallback>
{
	public ArticleFileCallbackAdapter(HmdsReutersSupplier transport,ArticleCallback clientCallback)
	{
		super(transport,clientCallback);
	}

	@Override
	public void onResponseDone(NewsResult result)
	{
		String[] states=getState();

		super.onResponseDone(result);

		Properties props=result.getProperties();

		// props==EMPTY compares identity with the shared sentinel that
		// NewsResultFactory.getProperties returns when nothing was loaded, not content equality.
		if (states!=null && props==EMPTY)
		{
			sendError(getRequest(),Tags.NO_DATA.text());

			if (states!=null)
				return;
		}

		ReutersRequester.deliverArticleOrChains(props,getRequest());
	}		
}
