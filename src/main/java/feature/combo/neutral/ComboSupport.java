package feature.combo.neutral;

import javax.swing.table.AbstractTableModel;

import jclient.ClientContext;
import jclient.Contract2;

/** What the combo leg rows share: the contract lookup and the row refresh. */
final class ComboSupport
{
	private ComboSupport() {
	}

	/** The contract with the key, from the session's contract cache. */
	static Contract2 lookup(String contractKey) {
		return ClientContext.getInstance().getContractCache().lookup(contractKey);
	}

	/** Tells the table's listeners that the row changed. */
	static void updateRow(int row, AbstractTableModel table) {
		table.fireTableRowsUpdated(row, row);
	}
}
