package trader.option.combo;

/**
 * Applies the manager's current state to the panel.
 */
class RefreshTask implements Runnable {
	final OptionComboPanel owner;

	RefreshTask(OptionComboPanel panel) {
		this.owner = panel;
	}

	@Override
	public void run() {
		// The state is read when the task runs, not when it is created.
		OptionComboPanel.applyState(owner, OptionComboPanel.managerOf(owner).getState());
	}
}
