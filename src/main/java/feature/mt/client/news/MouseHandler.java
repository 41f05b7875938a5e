package feature.mt.client.news;

import feature.mt.client.rss.HeadlineCallback;
import feature.mt.shared.reuters.HeadlineBatch;

/**
 * Hands the headlines of a reply to the headline callback; posted to the client dispatcher so the
 * callback runs on the dispatcher thread.
 */
class MouseHandler implements Runnable
{
	private final HeadlineCallback callback;
	private final HeadlineBatch headlines;

	MouseHandler(HeadlineCallback callback,HeadlineBatch headlines)
	{
		this.callback=callback;
		this.headlines=headlines;
	}

	@Override
	public void run()
	{
		callback.onHeadlines(headlines);
	}
}
