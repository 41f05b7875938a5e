/*
 * Builds the settling-firm column's cell editor: it creates and decorates a clearing combo box,
 * stores it on the column, wraps it in a MiscCellEditor set on the column, and attaches the
 * clearing key handler only for an entry-blotter layout.
 */
package jcolumn;

import feature.blotter.LayoutType;
import feature.clearing.ClearingComboBox;
import feature.clearing.ClearingKeyHandler;
import jtable.basic.MiscCellEditor;
import trader.common.UiDecorator;

class SettlingFirmEditorTask implements Runnable {
	final Layout layout;
	final SettlingFirmColumn column;
	
	SettlingFirmEditorTask(SettlingFirmColumn column, Layout layout){
		this.column = column;
		this.layout = layout;
	}

	@Override
	public void run() {
		SettlingFirmColumn.setClearingCombo(this.column, new ClearingComboBox(this.column, false));
		UiDecorator.decorate(SettlingFirmColumn.getClearingCombo(this.column));
		
		this.column.cellEditor=new MiscCellEditor(SettlingFirmColumn.getClearingCombo(this.column), false);
		
		// A null layout, or any other layout kind, keeps the editor without key handling.
		if(this.layout==null)
			return;

		if(this.layout.getKind()!=
				LayoutType.BLOTTER_ENTRY)
			return;
		
		((MiscCellEditor)this.column.cellEditor).keyBindingProcessor(
				new ClearingKeyHandler((ClearingComboBox) SettlingFirmColumn.getClearingCombo(
						this.column)));
	}
}
