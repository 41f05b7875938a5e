package jcolumn;

import veldaren.JTSDateCellEditor;

/**
 * Gives a date-time column its date editor, which its text update expects; queued from the
 * column's constructor.
 */
final class OptionComboTable implements Runnable {

	final DateTimeColumn column;

	OptionComboTable(DateTimeColumn column) {
		this.column = column;
	}

	@Override
	public void run() {
		column.setCellEditor(JTSDateCellEditor.newDateTimeEditorInstance());
	}
}
