/*
 * Runs a queue's pending tasks as one batch. The list is copied and cleared while holding the
 * synchronized collection's lock, and each task then runs outside that lock.
 */
package feature.combo;

import java.util.ArrayList;

class RunnableDrainer implements Runnable {
	final RunnableQueue owner;

	RunnableDrainer(RunnableQueue owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ArrayList<Runnable> tasks = null;
		String[] STATE = TradingHours.state();
		synchronized (RunnableQueue.pending(owner)) {
			tasks = new ArrayList<>(RunnableQueue.pending(owner));
			RunnableQueue.pending(owner).clear();
		}
		for (Runnable task : tasks) {
			try {
				task.run();
			}
			catch (Throwable error) {
				RequestService.log().error("Liquid hours mgr runnable error", error);
			}
			if (STATE == null) {
				continue;
			}
			break;
		}
	}
}
