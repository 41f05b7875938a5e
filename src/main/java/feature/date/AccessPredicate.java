package feature.date;

/**
 * Runs after a time part field lost focus: once focus has settled, the time panel is told if it
 * left the panel altogether.
 */
class AccessPredicate implements Runnable {
	final FocusCommitAdapter owner;

	AccessPredicate(FocusCommitAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.valueSink.focusLeftPanel();
	}
}
