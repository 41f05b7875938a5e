/*
 * Table cell editor that edits a row's edit text in a word-wrapping text area inside a scroll
 * pane, and returns the area's text as its value. Text is capped at 15000 characters, both by a
 * document filter on typing and by cutting the starting text.
 */
package jcolumn;

import java.awt.Component;
import java.util.Objects;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;
import javax.swing.text.AbstractDocument;

import jclient.TableRow;

import jtable.row.RowTableModel;

import jutils.StringUtils;

class TextAreaCellEditor extends AbstractCellEditor implements TableCellEditor {
	JScrollPane scrollPane; // the scroll pane as the editor
	JTextArea textArea;

	static final int LINE_COUNT = 3;

	TextAreaCellEditor() {
		scrollPane = new TextAreaScrollPane(this, textArea = new JTextArea());
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		((AbstractDocument) textArea.getDocument()).setDocumentFilter(new MaxLengthFilter(15000));
		textArea.addKeyListener(new TextAreaEnterKeyAdapter(this));
	}

	// =====the CellEditor interface implements below=========
	@Override
	public Object getCellEditorValue() {
		return textArea.getText();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		// Assumes the table model is a RowTableModel. The row is looked up by row and column
		// rather than taken from value, and a null edit text becomes an empty string.
		RowTableModel model = (RowTableModel) table.getModel();
		TableRow tableRow = model.getRowAt(row, column);
		String text = Objects.toString(tableRow.getEditText(), StringUtils.EMPTY);
		// Cutting the text here keeps the starting text within the same 15000-character cap that
		// the filter applies to typing.
		if (text.length() > 15000) {
			text = text.substring(0, 15000);
		}
		textArea.setText(text);
		textArea.setFont(table.getFont());
		return scrollPane;
	}
}
