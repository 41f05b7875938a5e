/*
 * Restarts contact with startConnection when queued after a redirect.
 */
package calrelor;

class StartContactTask implements Runnable {
	final CtciConnector owner;

	StartContactTask(CtciConnector owner) { this.owner = owner; }

	public void run() {
		owner.startConnection();
	}
}
