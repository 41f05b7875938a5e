/*
 * Replays the holder listener's pending window event, but only while that listener is still alive.
 */
package veldaren.sidecar;

class SidecarRefreshTask2 implements Runnable {

	final SidecarHolder2 holder;

	SidecarRefreshTask2(SidecarHolder2 holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		if (holder.listener.isAlive()) {
			holder.listener.handleWindowEvent(SidecarEventListener.getPendingEvent(holder.listener));
		}
	}
}
