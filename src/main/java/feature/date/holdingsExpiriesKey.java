package feature.date;

/**
 * Selects the whole text of a spinner's number editor once it has focus, so typing replaces it.
 */
class holdingsExpiriesKey implements Runnable {
	final SpinnerFocusAdapter adapter;

	holdingsExpiriesKey(SpinnerFocusAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.spinnerEditor.getTextField().selectAll();
	}
}
