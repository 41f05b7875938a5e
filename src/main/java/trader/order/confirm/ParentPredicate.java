package trader.order.confirm;

/**
 * Periodic task of the fee section: refreshes the shown values while the section is on screen.
 */
class ParentPredicate implements Runnable {
	private final ConfirmFeePanel owner;

	ParentPredicate(ConfirmFeePanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.isShowing() && owner.confirmData() != null) {
			owner.refreshDisplay();
		}
	}
}
