package feature.reuters2.fundamentals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.Contract2;

import trader.configuration.data.QuoteElement;

/**
 * Takes an entry confirmed in the tile's contract editor: a known contract is shown at once, text
 * that names none leaves the editor pending until a contract is picked.
 */
class EditorActionHandler implements ActionListener {

    final Reuters2FundamentalsTab tab;

    EditorActionHandler(Reuters2FundamentalsTab tab) {
        this.tab = tab;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object item = Reuters2FundamentalsTab.editorOf(tab).getSelectedItem();
        Contract2 ec = item instanceof QuoteElement ? ((QuoteElement) item).getContract() : null;
        if (Contract2.isEmpty(ec)) {
            Reuters2FundamentalsTab.editorOf(tab).setPending(true);
            return;
        }
        if (!Contract2.isSame(ec, tab.getContract())) {
            tab.updateEcLater(ec);
        }
    }
}
