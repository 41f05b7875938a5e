/*
 * Handles the create-orders action. It collects the current form into a new WriteOptionsContent
 * and stops if collection fails. Orders are created only when that content matches the content of
 * the last refresh; otherwise a warning asks the user to refresh. Call and put orders are created
 * separately into their own sets, each only if that side's panel checkbox is selected. Both sets
 * go to transmitOrders only when the order settings enable auto-transmit.
 */
package feature.optionhedger.write;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import ji18n.Language;

import jutils.StringUtils;

class CreateOrdersListener implements ActionListener {
    final HedgerController writer;

    CreateOrdersListener(HedgerController writer) {
        this.writer = writer;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        int[] flags = HedgeFlags.flags();
        WriteOptionsContent content = new WriteOptionsContent();
        // The second argument is passed as true; a false result ends the action before any
        // comparison or warning.
        boolean collected = this.writer.collectContent(content, true);
        int[] flags1 = flags;
        boolean valid = collected;
        HedgerController controller;
        if (flags1 != null) {
            if (!valid) {
                return;
            }
            controller = this.writer;
            if (flags1 == null) {
                StringUtils.showWarning(controller, Language.get("Click_Refresh_before_creating_orders"));
                return;
            }
            // Orders may only be created from the content of the last refresh.
            valid = HedgerController.getLastContent(controller).matches(content);
        }
        // valid now means the collected content matches the last refreshed content.
        if (valid) {
            HashSet callOrders = new HashSet<>();
            HashSet putOrders = new HashSet<>();
            int callCount = HedgerController.getCallPanel(this.writer).getCheckBox().isSelected() ? 1 : 0;
            if (flags1 != null) {
                // createOrders returns an int that is summed with the put side's; the boolean
                // picks puts (true) or calls (false). A zero sum triggers the no-orders message.
                callCount = callCount != 0 ? HedgerController.createOrders(this.writer, event, false, callOrders) : 0;
            }
            int putCount = HedgerController.getPutPanel(this.writer).getCheckBox().isSelected() ? 1 : 0;
            if (flags1 != null) {
                putCount = putCount != 0 ? HedgerController.createOrders(this.writer, event, true, putOrders) : 0;
            }
            int total = callCount + putCount;
            if (flags1 != null) {
                if (total == 0) {
                    StringUtils.showMessage(HedgerController.getWindow(this.writer).getFrame(),
                            Language.get("There_are_no_orders_to_create"));
                }
                // total is reused here to hold the auto-transmit setting as 1 or 0, no longer the
                // order count.
                total = HedgerController.clientContext().getOrderSettings().isAutoTransmit() ? 1 : 0;
            }
            if (total != 0) {
                HedgerController.transmitOrders(this.writer, callOrders, putOrders);
            }
            return;
        }
        // Reached only when the content differs from the last refresh.
        controller = this.writer;
        StringUtils.showWarning(controller, Language.get("Click_Refresh_before_creating_orders"));
    }
}
