package trader.common.factory;

import java.util.LinkedHashMap;
import java.util.Map;

import belvalio.AbstractContent;

/**
 * One round of requests for the contents of a set of tabs, e.g. while a predefined workspace is
 * built: it collects each tab's content as its request completes.
 */
public class RequestContext
{
	private final Map<Integer, AbstractContent> results = new LinkedHashMap<>();
	private final int expected;

	/** A round expecting the given number of tabs; zero or less when the number is not known. */
	public RequestContext( int expected )
	{
		this.expected = expected;
	}

	public RequestContext()
	{
		this( 0 );
	}

	/** Records the content the tab's request produced; a later result for the tab replaces it. */
	public synchronized void complete( int tabId, AbstractContent content )
	{
		results.put( tabId, content );
	}

	/** The content of the tab; null while its request has not completed. */
	public synchronized AbstractContent getResult( int tabId )
	{
		return results.get( tabId );
	}

	public synchronized int getCompletedCount()
	{
		return results.size();
	}

	/** Whether every expected tab has its content. */
	public synchronized boolean isDone()
	{
		return expected > 0 && results.size() >= expected;
	}
}
