/*
 * Reads the combo's selected item and ignores anything but a QuoteElement. A contract with a
 * nonzero conid goes straight to the panel as a one-element array. An element passing
 * QuoteElement.isValid is resolved asynchronously by conid and exchange, with OkAction receiving
 * the result.
 */
package feature.performance.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.Contract2;

import jfix.ArConidExchangePair;

import trader.common.AsyncLoader;
import trader.configuration.data.QuoteElement;

import veldaren.contract.ContractComboEditor;

/**
 * Selection in the reference contract combo: a loaded contract is taken at once, an element that
 * only names its contract is resolved first.
 */
class ItemList implements ActionListener {
    private final PortfolioModel panel;
    private final ContractComboEditor editor;

    ItemList(PortfolioModel panel, ContractComboEditor editor) {
        this.panel = panel;
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object item = editor.getSelectedItem();
        if (!(item instanceof QuoteElement)) {
            return;
        }
        QuoteElement element = (QuoteElement) item;
        Contract2 contract = element.getContract();
        // A conid of 0 counts as not loaded, so such an element falls through to resolution; one
        // that is neither loaded nor valid is dropped without notice.
        if (!Contract2.isNull(contract) && contract.getConid() != 0) {
            PortfolioModel.selectContractOf(panel, new Contract2[] {contract});
        } else if (QuoteElement.isValid(element)) {
            ArConidExchangePair pairs = new ArConidExchangePair();
            pairs.add(element.getConidExchangePair());
            AsyncLoader.resolve(pairs, true, new OkAction(panel));
        }
    }
}
