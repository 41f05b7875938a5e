package feature.marketdata;

import feature.mt.client.news.NewsCallback;
import feature.mt.shared.SharedSource;

/**
 * The work of one news request on the news client: the request goes out under the fingerprint it
 * carries, through the handler that builds its properties and sends it.
 */
class NewsRequestTask implements Runnable
{
	private final HmdsReutersSupplier owner;
	private final SharedSource request;
	private final String command;
	private final NewsCallback<?> callback;

	NewsRequestTask(HmdsReutersSupplier owner, SharedSource request, String command, NewsCallback<?> callback)
	{
		this.owner = owner;
		this.request = request;
		this.command = command;
		this.callback = callback;
	}

	@Override
	public void run()
	{
		new NewsResponseHandler(owner, request, command, callback).onResult(request.getUrlFingerprint());
	}
}
