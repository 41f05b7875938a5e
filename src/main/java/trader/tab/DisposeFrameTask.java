/*
 * Runnable whose run method disposes the held container, so disposal can be handed to any code
 * that executes Runnables.
 */
package trader.tab;

class DisposeFrameTask implements Runnable {
	final ActivatableContainer frame2;
	final TabFrameFactory factory;

	DisposeFrameTask(TabFrameFactory factory, ActivatableContainer frame2) {
		this.factory = factory;
		this.frame2 = frame2;
	}

	@Override
	public void run() {
		frame2.dispose();
	}
}
