package feature.combo.neutral;

/**
 * Runs on the event thread after a new underlying was set: proposes the expiry closest to the
 * underlying's when none is chosen yet and shows the rows again.
 */
class dividendsSplitsKey implements Runnable
{
	final ComboLegTableModel owner;

	dividendsSplitsKey(ComboLegTableModel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.syncExpiry();
		owner.fireTableDataChanged();
	}
}
