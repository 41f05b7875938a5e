package feature.combo.neutral;

import javax.swing.SwingUtilities;

import jclient.PriceCallback;
import jclient.record.TickSnapshot;

import jutils.StringUtils;

/**
 * Gets the underlying's last (or close) price asked for when the underlying is set; once it is
 * there the strike closest to it is proposed, on the event thread, when none is chosen yet.
 */
class holdingsExpiriesKey implements PriceCallback
{
	final ComboLegTableModel owner;

	holdingsExpiriesKey(ComboLegTableModel owner) {
		this.owner = owner;
	}

	@Override
	public void onPrice(double price, TickSnapshot snapshot) {
		SwingUtilities.invokeLater(() -> {
			owner.syncStrike();
			owner.fireTableDataChanged();
		});
	}

	@Override
	public void onStatus(boolean available) {
		if (!available) {
			StringUtils.log("No price of the underlying " + owner.getUnderlying() + " came; no strike is proposed");
		}
	}
}
