/*
 * Handler that gathers orders from a hotkey selection and sends them in a single
 * HotkeyHandler2.transmit call. Each entry contributes its Order when it has a non-blank one,
 * otherwise its order id when it has one; null entries are logged and skipped. If nothing is
 * transmitted, the user is told to select an order and ActionException.orderRequired is thrown.
 */
package pelbetec;

import java.awt.Component;
import java.util.LinkedList;
import java.util.List;

import jclient.Order;
import pelbetec.selection.HotkeySelection2;
import ji18n.Language;
import portfolio.model.TransferRow;
import trader.common.hotkey.HotkeyHandler2;

class TransmitOrdersHandler implements ComboPanel {
    final Component component;
    final TransmitAction action;

    TransmitOrdersHandler(TransmitAction transmitaction, Component component1) {
        this.action = transmitaction;
        this.component = component1;
    }

    @Override
    public void handle(HotkeyHandler2 hotkeyhandler, HotkeySelection2[] ahotkeyselection) throws ActionException {
        int[] flags = HotkeyAction.flags();
        boolean flag = false;
        if (ahotkeyselection != null) {
            // The untyped list mixes Order objects and order ids, so transmit receives both kinds
            // together.
            List list = new LinkedList();
            scan:
            {
                for (int i = 0; i < ahotkeyselection.length; i++) {
                    if (flags != null) {
                        break scan;
                    }
                    Object row = ahotkeyselection[i];
                    if (row == null) {
                        jutils.StringUtils.log((new StringBuilder()).append("selection can't be null, source [").append(component).append("]").toString());
                        continue;
                    }
                    row = ahotkeyselection[i].getRow();
                    // Because the loop stops with an empty list, transmit is not called and the
                    // method ends with the message and orderRequired, even if earlier entries held
                    // orders.
                    if (row instanceof TransferRow) {
                        // a transfer row voids the whole selection
                        list.clear();
                        break;
                    }
                    // A usable Order takes precedence over an id; an entry with a blank order but
                    // an id still contributes the id.
                    if (ahotkeyselection[i].hasOrder() && !Order.isBlank(ahotkeyselection[i].getOrder())) {
                        list.add(ahotkeyselection[i].getOrder());
                        continue;
                    }
                    if (ahotkeyselection[i].hasOrderId()) {
                        list.add(ahotkeyselection[i].getOrderId());
                    }
                }

                if (flags != null) {
                    return;
                }
                if (!list.isEmpty()) {
                    hotkeyhandler.transmit(list);
                    flag = true;
                }
            }
        }
        // flag stays false for a null array, an empty array, or entries that were all skipped; for
        // example, [null, entry with id 42] transmits [42], while [null] leads to the message and
        // the exception.
        if (!flag) {
            hotkeyhandler.showMessage(Language.translate("Please_select_an_order"));
            throw ActionException.orderRequired();
        }
    }
}
