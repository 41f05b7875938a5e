package feature.diagnostics.customspread;

import feature.customspread.CustomSpread;
import feature.customspread.SpreadUpdater;

import jclient.BlotterComponent;
import jclient.Contract2;

/**
 * Fills the renderer's page with one row per leg of the spread shown. Each update replaces the
 * rows of the previous spread.
 */
class SpreadTableUpdater implements SpreadUpdater {
	private final SpreadTreeRenderer owner;
	private final BlotterComponent table;
	private CustomSpread spread;

	SpreadTableUpdater(SpreadTreeRenderer owner, BlotterComponent table, CustomSpread spread) {
		this.owner = owner;
		this.table = table;
		update(spread);
	}

	@Override
	public void update(CustomSpread spread) {
		this.spread = spread;
		table.clear();
		if (spread == null) {
			return;
		}
		for (Contract2 leg : spread.legs()) {
			table.insertRow(table.getRowCount(), leg);
		}
	}

	/** The spread whose legs the page shows. */
	CustomSpread getSpread() {
		return spread;
	}

	SpreadTreeRenderer getRenderer() {
		return owner;
	}
}
