package rallero.paced;

import jconnection.service.ServiceName;

import jutils.pattern.Runnables;

import solleza.xml.QueryResponse;

/**
 * Stands in for a query that is no longer known: a late response or a cancel for it is logged
 * and otherwise dropped, unless a client was given to hear about late failures.
 */
final class FallbackPending implements PendingQuery<QueryKey, QueryResponse, Object> {
	final QueryHandler owner;
	private final QueryClient<Object> lateClient;

	FallbackPending(QueryHandler owner, QueryClient<Object> lateClient) {
		this.owner = owner;
		this.lateClient = lateClient;
	}

	@Override
	public QueryClient<Object> removeClient(Object clientId) {
		QueryHandler.getLogger().debug("No pending query for client {}", clientId);
		return null;
	}

	@Override
	public void sendCancel(ServiceName service) {
		QueryHandler.getLogger().debug("Nothing to cancel on {}", service);
	}

	@Override
	public Runnable handleResponse(QueryResponse response, String rawMessage, byte[] rawBytes, boolean timedOut) {
		QueryHandler.getLogger().debug("Response for no pending query: {}", response == null ? null : response.getRequestId());
		if (lateClient != null && response != null && response.getError() != null) {
			String error = response.getError();
			return () -> lateClient.passErrorText(error);
		}
		return Runnables.NOOP;
	}
}
