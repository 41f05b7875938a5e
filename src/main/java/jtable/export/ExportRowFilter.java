/*
 * Decides which table rows go into an export: only changeable, editable or scanner rows qualify,
 * position entries are always dropped, editable rows pass outright, and the rest need a non-empty
 * contract.
 */
package jtable.export;

import jclient.ChangeableRow;
import jclient.Contract2;
import jclient.PositionEntry;
import jclient.TableRow;

import veldaren.table.EditableRow;

import scanner.ScannerRow;

import trader.common.data.table.ContractKey;

final class ExportRowFilter implements ContractKey {

	@Override
	public boolean accept( TableRow row) {
		boolean editable = row instanceof EditableRow;
		if (!(row instanceof ChangeableRow || 
				editable || 
				row instanceof ScannerRow)) {
			return false;
		}
		if (row instanceof PositionEntry) {
			return false;
		}
		if (editable) {
			return true;
		}
		return !Contract2.isEmpty( row.getContract());
	}
}
