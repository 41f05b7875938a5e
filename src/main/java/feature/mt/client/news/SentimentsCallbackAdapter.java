/*
 * Handles the response to a sentiments request. The comma-separated "content" entry is mapped onto
 * the keys of the originating ReutersSentimentsRequest. While the shared state array is non-null,
 * these checks are tried in order: EMPTY, error_code, null properties, then missing content. EMPTY
 * posts a summary error, and the other three fail the request directly.
 */
package feature.mt.client.news;

import feature.marketdata.HmdsReutersSupplier;
import feature.marketdata.client.ReutersRequester;
import feature.marketdata.client.SentimentsCallback;
import feature.mt.shared.reuters.ReutersSentimentsRequest;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import trader.common.tag.Tags;

import jutils.StringUtils;

public class SentimentsCallbackAdapter extends NewsCallback<SentimentsCallback>
{
	public SentimentsCallbackAdapter(HmdsReutersSupplier transport,ReutersSentimentsRequest source,SentimentsCallback clientCallback)
	{
		super(transport,clientCallback);
		this.source=source;
	}

	@Override
	public void onResponseDone(NewsResult result)
	{
		String[] states=getState();

		super.onResponseDone(result);

		Properties props=result.getProperties();

		List<String> content;

		if (states!=null && props==EMPTY)
		{
			sendError(getRequest(),Tags.NO_DATA.text());
		}
		else if (states!=null && props!=null && props.containsKey("error_code"))
		{
			getRequest().fail(props.getProperty("error_code"));
		}
		else if (states!=null && props==null)
		{
			getRequest().fail("Invalid response");
		}
		else if (states!=null && !props.containsKey("content"))
		{
			getRequest().fail("Invalid response");
		}
		else
		{
			// For example, content "0.4,0.1" with keys [a,b] pairs a with "0.4" and b with "0.1".
			// Pairing is by position.
			content=Arrays.asList(StringUtils.split(props.getProperty("content"),",")); 	
			ReutersRequester.deliverMappedValues(getRequest(),source.getKeys(),content);

			if (states==null)
			{
				getRequest().fail("Invalid response");
			}
		}
		
		// When the StringUtils flag is set, the shared state is replaced with a fresh three-slot
		// array, which keeps the error branches of every callback active.
		if (StringUtils.isFlagSet())
			setState(new String[3]);
	}		

	private ReutersSentimentsRequest source;
}
