/*
 * Runnable that brings the held container to the front when it runs.
 */
package trader.tab;

class ToFrontTask implements Runnable {
	final ActivatableContainer frame2;
	final TabFrameFactory factory;

	ToFrontTask(TabFrameFactory factory, ActivatableContainer frame2) {
		this.factory = factory;
		this.frame2 = frame2;
	}

	@Override
	public void run() {
		frame2.toFront();
	}
}
