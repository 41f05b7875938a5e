package pelbetec;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import feature.complex.ComplexView;

import jclient.Order;

import pelbetec.selection.HotkeySelection2;

import jutils.StringUtils;

import trader.common.hotkey.HotkeyHandler2;

/**
 * Takes the rows selected in a window for the complex action: the selected orders go to the
 * window's hotkey handler, and the complex order views are shown for them.
 */
class ComplexSelectionCallback implements SelectedRow {
    final ComplexAction action;
    final Component component;

    ComplexSelectionCallback(ComplexAction action, Component component) {
        this.action = action;
        this.component = component;
    }

    @Override
    public void accept(HotkeyHandler2 handler, HotkeySelection2[] selections) throws ActionException {
        if (selections == null || selections.length == 0) {
            throw ActionException.contractRequired();
        }
        List<Order> orders = new ArrayList<>();
        for (HotkeySelection2 selection : selections) {
            if (selection == null) {
                // A missing entry is reported and skipped rather than failing the whole selection.
                StringUtils.warn("selection can't be null, source [" + component + "]");
                continue;
            }
            if (selection.isOrder()) {
                orders.add(selection.getOrder());
            }
        }
        handler.setOrders(orders);
        ComplexView view = HotkeyAction.client().getFactory().getComplexView();
        view.setVisibility(true);
    }
}
