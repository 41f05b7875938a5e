package rallero.paced;

import jconnection.service.ServiceName;

import solleza.xml.QueryResponse;

/**
 * A query sent and not yet finished: its clients, its cancel and what to do with its response.
 */
interface PendingQuery<Q extends QueryKey, R extends QueryResponse, V> {

	/** Removes the client registered under the id and gives it back, or null. */
	QueryClient<? super V> removeClient(Object clientId);

	/** Sends the cancel of the query to the given service, if one is due. */
	void sendCancel(ServiceName service);

	default void cancel(ServiceName service) {
		sendCancel(service);
	}

	/**
	 * Takes the response while the handler's lock is held and gives back the work that passes it
	 * to the clients, to be run once the lock is released.
	 */
	Runnable handleResponse(R response, String rawMessage, byte[] rawBytes, boolean timedOut);

	default Runnable complete(R response, String rawMessage, byte[] rawBytes, boolean timedOut) {
		return handleResponse(response, rawMessage, rawBytes, timedOut);
	}
}
