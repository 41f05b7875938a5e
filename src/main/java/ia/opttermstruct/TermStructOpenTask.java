package ia.opttermstruct;

import jclient.Contract2;

/**
 * Opens the term structure window of the contract the data listener received, on the event
 * thread.
 */
class TermStructOpenTask implements Runnable {

	final DataListener listener;
	private final Contract2 contract;

	TermStructOpenTask(DataListener listener, Contract2 contract) {
		this.listener = listener;
		this.contract = contract;
	}

	@Override
	public void run() {
		listener.owner.open(contract, listener.selection);
	}
}
