/*
 * On an action event, cancels the orders selected in the window's order panel through its hotkey
 * handler. It passes a CancelRequest built from the event and tagged ALL.
 */
package feature.optionhedger.write;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.CancelRequest;
import jclient.CancelSource;
import jclient.CancelSource.CancelTag;

class CancelAllListener implements ActionListener {
    final HedgerController writer;

    CancelAllListener(HedgerController writer) {
        this.writer = writer;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        HedgerController.getWindow(this.writer).getHotkeyHandler().cancelOrders(
                HedgerController.getWindow(this.writer).getContext().getOrderPanel().getSelectedOrders(),
                new CancelRequest(event, CancelSource.CancelTag.ALL));
    }
}
