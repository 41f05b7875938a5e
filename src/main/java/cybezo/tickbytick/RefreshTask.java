/*
 * Runnable that calls refresh on the tick feed it was given, once per run.
 */
package cybezo.tickbytick;

class RefreshTask implements Runnable {

	final TickFeed owner;

	RefreshTask(final TickFeed owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.refresh();
	}

}
