/*
 * Runnable queued by resetPreferredSize that hides and disposes the given overlay's window.
 */
package jclient.popup;

class FundamentalsStateMachine implements Runnable {

	final PopupMenuOverlay owner;

	FundamentalsStateMachine(final PopupMenuOverlay menuOverlay) {
		this.owner = menuOverlay;
	}

	@Override
	public void run() {
		PopupMenuOverlay.hideWindowOf(this.owner);
	}

}
