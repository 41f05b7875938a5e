/*
 * When run, sets the current value of its LocationList to null through LocationList.setCurrent.
 */
package veldaren.table;

class ClearRunnable implements Runnable {
	final LocationList owner;

	ClearRunnable(final LocationList owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		LocationList.setCurrent(owner, null);
	}
}
