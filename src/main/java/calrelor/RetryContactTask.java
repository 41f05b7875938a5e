/*
 * Restarts contact with startConnection when queued after a site-status callback.
 */
package calrelor;

class RetryContactTask implements Runnable {
	final CtciConnector owner;

	RetryContactTask(CtciConnector owner) { this.owner = owner; }

	public void run() {
		owner.startConnection();
	}
}
