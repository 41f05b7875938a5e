package jcolumn;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import jutils.StringUtils;

/**
 * Waits on its own thread until every refreshed order has counted the latch down, then runs the
 * callback on the event thread. Orders that never answer do not hold the callback back for more
 * than the wait limit.
 */
class LatchTask implements Runnable {
	private static final long WAIT_LIMIT_SECONDS = 30;

	private final CountDownLatch latch;
	private final Runnable callback;

	LatchTask(CountDownLatch latch, Runnable callback) {
		this.latch = latch;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			if (!latch.await(WAIT_LIMIT_SECONDS, TimeUnit.SECONDS)) {
				StringUtils.logWarning("differential refresh incomplete, " + latch.getCount() + " orders left");
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return;
		}
		SwingUtilities.invokeLater(callback);
	}
}
