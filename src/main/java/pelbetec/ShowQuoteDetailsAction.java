/*
 * Shows quote details for the first selected contract of the component the action runs in. It uses
 * the given session, or the global one when none is passed, and takes the quote details window
 * manager from that session. The component's selection context is handed on with the contract.
 */
package pelbetec;

import java.awt.Component;
import java.util.List;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.selection.SelectionContext;

import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.quotedetails.QuoteDetailsWindowManager;

/**
 * Opens quote details for the contract selected in the window the action runs in.
 */
public class ShowQuoteDetailsAction extends HotkeyAction {
    private static final long serialVersionUID = 1L;

    public static final Tag tag = Tags.QUOTE_DETAILS;

    /** The shared instance menus build their item from. */
    public static final ShowQuoteDetailsAction INSTANCE = new ShowQuoteDetailsAction();

    public ShowQuoteDetailsAction() {
        super(tag, tag, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void execute(ClientContext context, Component comp) throws ActionException {
        List<Contract2> contracts = getSelectedContracts(comp, true);
        // An empty selection gives null, so the check below returns quietly instead of indexing an
        // empty list.
        Contract2 contract = contracts.isEmpty() ? null : contracts.get(0);
        if (Contract2.isNull(contract)) {
            return;
        }
        ClientContext session = context != null ? context : ClientContext.getInstance();
        QuoteDetailsWindowManager windows = session.getService(QuoteDetailsWindowManager.class);
        if (windows == null) {
            // A manager made here serves only this call; this method never stores it in the
            // session.
            windows = new QuoteDetailsWindowManager();
        }
        SelectionContext selection = getSelectionContext(comp);
        // A component without a selection context gets SelectionContext.DEFAULT, so the manager is
        // never passed null.
        windows.showQuoteDetailsInternal(contract, selection != null ? selection : SelectionContext.DEFAULT);
    }
}
