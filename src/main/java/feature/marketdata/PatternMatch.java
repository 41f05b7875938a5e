package feature.marketdata;

import feature.marketdata.client.NewsRequest;
import feature.marketdata.client.ReutersRequester;

import jconnection.service.RoutedTask;

import rallero.paced.PacedSupplier;
import rallero.paced.QueryHandler;

/**
 * A paced news request waiting for the route of its service. Once routed it is sent as the query
 * line of its properties; without a route it falls back, and its request fails.
 */
public class PatternMatch implements RoutedTask
{
	/** The request type news queries are sent under. */
	static final String REQUEST_TYPE = "NewsRequest";

	private final PacedSupplier<?, ?, ?> owner;
	private final String id;
	private final Object request;

	public PatternMatch(PacedSupplier<?, ?, ?> owner, String id, Object request)
	{
		this.owner = owner;
		this.id = id;
		this.request = request;
	}

	/** The id the request is known by. */
	public String getId()
	{
		return id;
	}

	@Override
	public void execute()
	{
		if (!owner.isPending(id))
		{
			// given up while it waited for its route
			return;
		}
		if (request instanceof NewsRequest && !((NewsRequest) request).isEnabled())
		{
			owner.fail(id, "The news source is not enabled");
			return;
		}
		String text = request instanceof NewsRequest
			? ReutersRequester.buildQuery(((NewsRequest) request).getProperties())
			: String.valueOf(request);
		String service = HmdsReutersSupplier.NEWS_SERVICE.getDataType().getName();
		if (!owner.transmit(id, REQUEST_TYPE, service, text))
		{
			owner.fail(id, QueryHandler.NO_ROUTE_MESSAGE);
		}
	}

	/** No route to the service: the request fails. */
	public void fallback()
	{
		owner.fail(id, QueryHandler.NO_ROUTE_MESSAGE);
	}

	@Override
	public String toString()
	{
		return "PatternMatch[" + id + "]";
	}
}
