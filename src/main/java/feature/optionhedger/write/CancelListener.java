/*
 * On an action event, hands the orders selected in the window's order panel to the hotkey
 * handler's cancel, with no cancel request attached.
 */
package feature.optionhedger.write;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    final HedgerController writer;

    CancelListener(HedgerController writer) {
        this.writer = writer;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        HedgerController.getWindow(this.writer).getHotkeyHandler().cancelOrders(
                HedgerController.getWindow(this.writer).getContext().getOrderPanel().getSelectedOrders());
    }
}
