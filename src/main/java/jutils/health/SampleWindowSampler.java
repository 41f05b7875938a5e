package jutils.health;

/**
 * The sampler of a SampleWindow: each run stamps the current time into the slot at i0 and moves
 * i0 on, wrapping at the window's capacity, so i0 always points at the oldest stamp.
 */
class SampleWindowSampler implements Runnable {
	final SampleWindow owner;

	SampleWindowSampler( SampleWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		long[] timestamps = SampleWindow.getTimestamps( owner);
		synchronized( timestamps) {
			timestamps[ SampleWindow.getI0( owner)] = System.currentTimeMillis();
			SampleWindow.i0Inc( owner);
			if( SampleWindow.getI0( owner) >= SampleWindow.getCapacity( owner)) {
				SampleWindow.setI0( owner, 0);
			}
		}
		SampleWindow.setRunning( owner, true);
	}
}
