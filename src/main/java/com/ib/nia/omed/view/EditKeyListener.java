package com.ib.nia.omed.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.JFormattedTextField;

/**
 * Keys of an entry field. In a note field of the edit popup Enter saves the popup's notes and
 * Escape closes it; in the offset field of the offset table Enter applies the entered offset and
 * Escape restores the last applied text.
 */
class EditKeyListener extends KeyAdapter {

	final EditRow row;
	final EditorPanel editor;
	final OffsetTablePanel tablePanel;

	EditKeyListener(EditRow row, EditorPanel editor) {
		this.row = row;
		this.editor = editor;
		this.tablePanel = null;
	}

	EditKeyListener(OffsetTablePanel tablePanel) {
		this.row = null;
		this.editor = null;
		this.tablePanel = tablePanel;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();
		if (key != KeyEvent.VK_ENTER && key != KeyEvent.VK_ESCAPE) {
			return;
		}
		e.consume();
		if (editor != null) {
			if (key == KeyEvent.VK_ENTER) {
				editor.onOk();
			} else {
				editor.onCancel();
			}
			return;
		}
		JFormattedTextField field = OffsetTablePanel.ivFieldOf(tablePanel);
		if (key == KeyEvent.VK_ENTER) {
			try {
				field.commitEdit();
				OffsetTablePanel.applyOffsetFor(tablePanel);
			} catch (ParseException ex) {
				// The text is no number; it stays for correction.
			}
		} else {
			field.setValue(field.getValue());
		}
	}
}
