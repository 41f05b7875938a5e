package jcolumn;

import jclient.TableRow;

import jtable.jtsrow.RowTextProvider;

/**
 * The text of the mark price cell, for the price renderer that draws it.
 */
class MarkPriceTextProvider implements RowTextProvider<TableRow, String> {
	private final MarkPriceColumn column;

	MarkPriceTextProvider(MarkPriceColumn column) {
		this.column = column;
	}

	@Override
	public String getText(TableRow row) {
		return column.cellText(row);
	}
}
