package portfolio;

/**
 * Follows the trading summaries of a models page's accounts: each change repaints the page,
 * until the subscription is destroyed.
 */
class AccountSubscription implements Runnable {

	private final AccountModelsPage page;
	private volatile boolean destroyed;

	AccountSubscription(AccountModelsPage page) {
		this.page = page;
	}

	/** A summary changed: the page repaints, unless the subscription was released. */
	@Override
	public void run() {
		if (!destroyed) {
			page.scheduleRepaint();
		}
	}

	/** Releases the subscription; later changes are ignored. */
	public void destroy() {
		destroyed = true;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
