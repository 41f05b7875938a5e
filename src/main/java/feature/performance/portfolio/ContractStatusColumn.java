/*
 * Handles the action of the reference contract combo's editor. The typed text, trimmed and
 * upper-cased, is sent as a symbol request for SMART. An empty answer shows an error through the
 * panel; otherwise the first contract of the batch is resolved by conid and exchange and, back on
 * the Swing thread, selected in the panel.
 */
package feature.performance.portfolio;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;
import jfix.RequestBase;

import jsecdef.DerivativeCacheEntry;

import trader.common.AsyncLoader;

import veldaren.contract.ContractComboEditor;

/**
 * Text typed in the reference contract combo that matches no element: looks the symbol up on the
 * server and selects the first contract found.
 */
class ContractStatusColumn implements ActionListener {
    private final PortfolioModel panel;
    private final ContractComboEditor editor;
    private final Window window;

    ContractStatusColumn(PortfolioModel panel, ContractComboEditor editor, Window window) {
        this.panel = panel;
        this.editor = editor;
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A null command counts as empty, and upper-casing with Locale.ROOT keeps the symbol free
        // of the user's locale, so " msft " becomes MSFT.
        final String symbol = e.getActionCommand() == null ? "" : e.getActionCommand().trim().toUpperCase(java.util.Locale.ROOT);
        if (symbol.isEmpty()) {
            return;
        }
        ClientContext.instance().symbolUtils().sendRequest(RequestBase.forSymbol(symbol, "SMART"), response -> {
            if (response.getBatch() == null || response.getBatch().isEmpty()) {
                PortfolioModel.getErrorSink(panel).showError("No contract found for " + symbol);
                return;
            }
            DerivativeCacheEntry first = response.getBatch().get(0);
            ArConidExchangePair pairs = new ArConidExchangePair();
            pairs.add(new ConidExchangePair(first.getConid(), first.getExchange()));
            AsyncLoader.resolve(pairs, true, contracts -> SwingUtilities.invokeLater(() -> {
                // The window may have closed while the lookups ran; a null window counts as still
                // open.
                if (window == null || window.isDisplayable()) {
                    PortfolioModel.selectContractOf(panel, contracts);
                    editor.requestFocusInWindow();
                }
            }));
        });
    }
}
