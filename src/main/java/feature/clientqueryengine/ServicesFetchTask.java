package feature.clientqueryengine;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Told each time the hidden panel of the start-up pending-tasks query changes its view (loading,
 * response, error). The panel is in no window, so there is nothing to lay out; the change is
 * logged with the number of query services the client knows at that moment.
 */
class ServicesFetchTask implements Runnable {
	private static final Logger LOG = LogManager.getLogger(ServicesFetchTask.class);

	final CqeServiceClient client;

	ServicesFetchTask(CqeServiceClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		LOG.info("CQE pending tasks view changed; queryable pending tasks service: {}",
				client.isServiceQueryable(CQEServices.QueryType.PENDING_PORTAL_TASKS.serviceName(), null));
	}
}
