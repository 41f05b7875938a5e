package trader.workspace.predefined.requestor;

import feature.rss.BaseOrderSetting;
import feature.rss.RssListener;
import feature.rss.RssSubscription;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The callback of a newswire page's request: it hears the stories of the page's subscription,
 * which the page's content then shows, and the progress of the load, which it logs.
 */
class TypeSelectAction implements RssListener, BaseOrderSetting {
	private static final Logger LOG = LogManager.getLogger(TypeSelectAction.class);

	final NewswireRequestor requestor;
	private volatile RssSubscription lastSubscription;

	TypeSelectAction(NewswireRequestor requestor) {
		this.requestor = requestor;
	}

	/** The subscription whose stories changed last; null until stories arrived. */
	RssSubscription getLastSubscription() {
		return lastSubscription;
	}

	@Override
	public void onItemsChanged(RssSubscription subscription) {
		lastSubscription = subscription;
		LOG.debug("newswire stories changed for {}", requestor.getContent());
	}

	@Override
	public void report(int total, int index, String text) {
		LOG.debug("newswire load {}/{}: {}", index, total, text);
	}
}
