/*
 * Handles the response to a chains request and turns the loaded properties into one
 * ChainedArticle. While the shared state array is non-null, three checks can each post an error
 * and stop: an EMPTY result, an error_code entry, or a missing "h" entry. They run in that order,
 * so only the first failure is reported.
 */
package feature.mt.client.news;

import feature.marketdata.HmdsReutersSupplier;
import feature.mt.client.rss.ChainsCallback;
import feature.mt.shared.reuters.ChainedArticle;

import java.util.Properties;

import trader.common.tag.Tags;

import jutils.StringUtils;

public class ChainsCallbackAdapter extends NewsCallback<ChainsCallback>
{
	public ChainsCallbackAdapter(HmdsReutersSupplier transport,ChainsCallback clientCallback)
	{
		super(transport,clientCallback);
	}

	@Override
	public void onResponseDone(NewsResult result)
	{
		String[] states=getState();

		super.onResponseDone(result);

		Properties props=result.getProperties();

		if (states!=null && props==EMPTY)
		{
			sendError(getRequest(),Tags.NO_DATA.text());

			if (states!=null)
				return;
			
			StringUtils.setFlag(StringUtils.isFlagSet());
		}

		// error_code is written by NewsResultFactory for HTTP failures, missing data or
		// exceptions, and its text is forwarded as the error message.
		if (states!=null && props.containsKey("error_code"))
		{
			sendError(getRequest(),props.getProperty("error_code"));
			if (states!=null)
				return;
		}

		ChainedArticle article;
		
		// The "h" key is the one entry this method requires before it builds an article.
		if (states!=null && !props.containsKey("h"))
		{
			sendError(getRequest(),"No article was retrieved");
			if (states!=null)
				return;
		}

		// fromProperties2 builds the article from the whole property set, and it is delivered on
		// the same request object the callback was built with.
		article = ChainedArticle.fromProperties2(props);			
		getRequest().deliver(article);

		if (states==null)
			sendError(getRequest(),"No article was retrieved");
	}		
}
