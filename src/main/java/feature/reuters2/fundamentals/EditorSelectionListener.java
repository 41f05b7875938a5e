package feature.reuters2.fundamentals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.Contract2;

import trader.configuration.data.QuoteElement;

import veldaren.contract.ContractComboEditor;

/**
 * Shows the contract the user picked in the tile's editor and tells the tile's window group of it.
 */
class EditorSelectionListener implements ActionListener {

    final Reuters2FundamentalsTab tab;
    final ContractComboEditor editor;

    EditorSelectionListener(Reuters2FundamentalsTab tab, ContractComboEditor editor) {
        this.tab = tab;
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object item = editor.getSelectedItem();
        Contract2 ec = item instanceof QuoteElement ? ((QuoteElement) item).getContract() : null;
        if (Contract2.isEmpty(ec)) {
            return;
        }
        tab.updateEcLater(ec);
        Reuters2FundamentalsTab.applyEc(tab, ec);
    }
}
