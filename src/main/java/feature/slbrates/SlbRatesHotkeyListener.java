/*
 * Turns a hotkey selection into the contract to show and opens the SLB rates window for it through
 * ShowSlbRatesToolAction.showFor, passing the toolbar's selection context.
 */
package feature.slbrates;

import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.HotkeySelectionListener;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.JournalToolBar;

import trader.common.hotkey.HotkeyHandler2;

class SlbRatesHotkeyListener
    implements HotkeySelectionListener {

    final ClientContext app;
    final ShowSlbRatesToolAction action;
    
    SlbRatesHotkeyListener( ShowSlbRatesToolAction toolaction, ClientContext clientcontext) {
        action = toolaction;
        app = clientcontext;
    }

    @Override
    public void onSelection( HotkeyHandler2 handler, JournalToolBar journaltoolbar) {
        // With nothing selected the window still opens, using Contract2.priceKey as its contract.
        Contract2 contract = Contract2.priceKey;
        if( !( journaltoolbar.isEmpty())) {
            HotkeySelection2 hotkeyselection = journaltoolbar.get( 0);
            Contract2 tmpContract;
            // A derived selection is shown for its parent's contract. Either way the contract is
            // normalized before the window opens.
            if( hotkeyselection.isDerived()) {
                tmpContract = hotkeyselection.getParent().getContract();
            } else {
                tmpContract = hotkeyselection.getContract();
            }
            contract = Contract2.normalize( tmpContract);
        }
        ShowSlbRatesToolAction.showFor( app, contract, journaltoolbar.getSelectionContext());
    }
}
