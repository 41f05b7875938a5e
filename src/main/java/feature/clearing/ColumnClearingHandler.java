package feature.clearing;

import jalrotor.def.AccountSpec;

import jcolumn.ColumnSource;

import norrivio.attribs.Clearing;

/**
 * Passes the clearing chosen in a table cell on to the settings of the cell's column source. A
 * new column source takes effect on the next call.
 */
class ColumnClearingHandler implements ClearingGroup {
	private ColumnSource source;

	ColumnClearingHandler(ColumnSource source) {
		this.source = source;
	}

	static void setColumnSource(ColumnClearingHandler handler, ColumnSource source) {
		handler.source = source;
	}

	@Override
	public void processClearing(Clearing clearing, String accKey, AccountSpec accountSpec,
			String accountName, String profile, boolean reAssignProfiles, String allocLabel) {
		source.getSettings().processClearing(clearing, accKey, accountSpec, accountName, profile, reAssignProfiles, allocLabel);
	}
}
