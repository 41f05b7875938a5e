package cybezo.tickbytick;

/**
 * Wraps owner.refresh() so it can be handed to anything that runs a Runnable.
 */
class RefreshTask implements Runnable {

	final PositionEntry owner;

	RefreshTask(final PositionEntry owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.refresh();
	}

}
