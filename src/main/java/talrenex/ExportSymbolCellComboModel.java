package talrenex;

import javax.swing.DefaultComboBoxModel;

import belvalio.IExportSettings.ExportedSymbol;

/**
 * Model of the exported-symbol combo, read and written as the symbol form of the selected entry.
 */
public class ExportSymbolCellComboModel extends DefaultComboBoxModel<ExportedSymbolItem> {

	public ExportSymbolCellComboModel(ExportedSymbolItem[] items) {
		super(items);
	}

	/** The symbol form of the selected entry; UNDERLYING when nothing is selected. */
	public ExportedSymbol getSelectedSymbol() {
		Object selected = getSelectedItem();
		return selected instanceof ExportedSymbolItem ? ((ExportedSymbolItem) selected).getSymbol()
				: ExportedSymbol.UNDERLYING;
	}

	/** Selects the entry of the symbol form; a form without an entry leaves the selection as it is. */
	public void setSelectedSymbol(ExportedSymbol symbol) {
		for (int i = 0; i < getSize(); i++) {
			ExportedSymbolItem item = getElementAt(i);
			if (item.getSymbol() == symbol) {
				setSelectedItem(item);
				return;
			}
		}
	}
}
