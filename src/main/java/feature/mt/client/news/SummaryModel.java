package feature.mt.client.news;

import feature.marketdata.Request;

/**
 * Tells a news request of its error; posted to the client dispatcher so the caller hears of it on
 * the dispatcher thread.
 */
class SummaryModel implements Runnable
{
	private final Request request;
	private final String error;

	SummaryModel(Request request,String error)
	{
		this.request=request;
		this.error=error;
	}

	@Override
	public void run()
	{
		request.onError(error);
	}
}
