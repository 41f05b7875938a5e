package com.ib.nia.omed.view;

import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.nia.omed.Messages;

import java.awt.Component;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer and editor of the value cells of a series table: numbers are shown right aligned in the
 * editor's number format and edited in a formatted field. Leaving the field commits what was
 * typed; text that is no number cancels the edit.
 */
public class SeriesTableRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ConfigurableFontsIf {

	final JTable table;
	private final NumberFormat format = Messages.getInstance().getFormats().getNumberFormat();
	private final JLabel label = new JLabel();
	private final JFormattedTextField inputField = new JFormattedTextField(format);
	private int row = -1;
	private int column = -1;

	public SeriesTableRenderer(JTable table) {
		this.table = table;
		label.setOpaque(true);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		inputField.setHorizontalAlignment(SwingConstants.RIGHT);
		inputField.setBorder(null);
		inputField.addFocusListener(new CellFocusLostListener(this));
		updateFonts();
	}

	@Override
	public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int r, int c) {
		label.setText(toText(value));
		label.setBackground(isSelected ? t.getSelectionBackground() : t.getBackground());
		label.setForeground(isSelected ? t.getSelectionForeground() : t.getForeground());
		return label;
	}

	@Override
	public Component getTableCellEditorComponent(JTable t, Object value, boolean isSelected, int r, int c) {
		row = r;
		column = c;
		if (value instanceof Number) {
			inputField.setValue(value);
		} else {
			inputField.setValue(null);
			inputField.setText(value == null ? "" : value.toString());
		}
		return inputField;
	}

	/** The number of the field, committing typed text first; null when it holds none. */
	@Override
	public Object getCellEditorValue() {
		try {
			inputField.commitEdit();
		} catch (ParseException e) {
			// text that is no number leaves the committed value as it was
		}
		return inputField.getValue();
	}

	/** Renderer and editor take the table's font, so an edited cell looks like a shown one. */
	@Override
	public void updateFonts() {
		label.setFont(table.getFont());
		inputField.setFont(table.getFont());
	}

	private String toText(Object value) {
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			return Double.isNaN(d) ? "" : format.format(d);
		}
		return value == null ? "" : value.toString();
	}

	static JFormattedTextField inputFieldOf(SeriesTableRenderer renderer) {
		return renderer.inputField;
	}

	/** The row of the cell edited last. */
	static int rowOf(SeriesTableRenderer renderer) {
		return renderer.row;
	}

	/** The column of the cell edited last. */
	static int columnOf(SeriesTableRenderer renderer) {
		return renderer.column;
	}

	/** The field's text was committed: the edit ends and the table stores the value. */
	static void afterCommit(SeriesTableRenderer renderer) {
		renderer.stopCellEditing();
	}

	/** The field's text was no number: the edit ends and the cell keeps its value. */
	static void afterFailedCommit(SeriesTableRenderer renderer) {
		renderer.cancelCellEditing();
	}
}
