package com.ib.nia.omed.view;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor of the offset table: edits a volatility in the panel's price field and remembers
 * the cell and its value when editing begins, so Escape can restore it.
 */
class OffsetCellEditor extends AbstractCellEditor implements TableCellEditor {

	final OffsetTablePanel owner;

	OffsetCellEditor(OffsetTablePanel owner) {
		this.owner = owner;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		OffsetTablePanel.setEditingValue(owner, value);
		OffsetTablePanel.setSelectedRow(owner, row);
		OffsetTablePanel.setSelectedColumn(owner, column);
		JFormattedTextField field = OffsetTablePanel.priceFieldOf(owner);
		field.setValue(value);
		return field;
	}

	@Override
	public Object getCellEditorValue() {
		JFormattedTextField field = OffsetTablePanel.priceFieldOf(owner);
		try {
			return field.getFormatter() == null ? field.getValue() : field.getFormatter().stringToValue(field.getText());
		} catch (ParseException e) {
			// Text that does not parse keeps the value editing began with.
			return OffsetTablePanel.editingValueOf(owner);
		}
	}

	/** Ends editing only when the field's text is a valid value. */
	@Override
	public boolean stopCellEditing() {
		JFormattedTextField field = OffsetTablePanel.priceFieldOf(owner);
		if (field.getInputVerifier() != null && !field.getInputVerifier().verify(field)) {
			return false;
		}
		return super.stopCellEditing();
	}
}
