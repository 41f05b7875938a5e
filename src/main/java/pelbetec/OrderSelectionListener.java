/*
 * Turns a hotkey selection into the handler's list of orders. Each non-null selection that is an
 * order adds its order, and the list goes to the handler. If the array is missing or yields no
 * orders, a localized please-select message is shown and the action is aborted by throwing.
 */
package pelbetec;

import java.awt.Component;
import java.util.LinkedList;
import java.util.List;

import ji18n.Language;

import pelbetec.selection.HotkeySelection2;

import jutils.StringUtils;

import trader.common.hotkey.HotkeyHandler2;

class OrderSelectionListener implements SelectedRow {
    final Component component;
    final CheckRiskAction action;

    OrderSelectionListener(CheckRiskAction action, Component component) {
        super();
        this.action = action;
        this.component = component;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void accept(HotkeyHandler2 t, HotkeySelection2[] array) throws ActionException {

        boolean hasOrder = false;
        if (array != null) {
            final List orders2 = new LinkedList();
            for (int i = 0; i < array.length; i++) {
                HotkeySelection2 sel = array[i];
                if (sel == null) {
                    // A null entry is logged with the source component and skipped, so one bad
                    // slot does not fail the whole selection.
                    StringUtils.warn("selection can't be null, source [" + component + "]");
                    continue;
                }

                if (sel.isOrder()) {
                    orders2.add(array[i].getOrder());
                }
            }
            // The list is set even when it is empty, so the handler's orders are replaced before
            // the abort below.
            t.setOrders(orders2);
            hasOrder = orders2.size() > 0;
        }
        if (!hasOrder) {
            t.showMessage(Language.get("Please_select_an_order"));
            throw ActionException.abort();
        }
    }
}
