/*
 * Runnable queued by ComboOrder that opens the overlay window of ComboOrder's owner.
 */
package jclient.popup;

class EntryFilter implements Runnable {

	final ComboOrder owner;

	EntryFilter(final ComboOrder comboOrder) {
		this.owner = comboOrder;
	}

	@Override
	public void run() {
		PopupMenuOverlay.showWindowOf(this.owner.owner);
	}
}
