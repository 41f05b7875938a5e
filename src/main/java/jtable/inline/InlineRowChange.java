package jtable.inline;

import javax.swing.JComponent;

import jtable.jtsrow.Row;

/**
 * A change of an inline row waiting in the change queue: the row, where it is shown and the
 * component shown under it.
 */
class InlineRowChange {

	private final int viewRow;
	private final Row row;
	private final JComponent component;

	InlineRowChange(int viewRow, Row row, JComponent component) {
		this.viewRow = viewRow;
		this.row = row;
		this.component = component;
	}

	int getViewRow() {
		return viewRow;
	}

	Row getRow() {
		return row;
	}

	JComponent getComponent() {
		return component;
	}
}
