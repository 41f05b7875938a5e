package pelbetec;

import jclient.Order;

import pelbetec.selection.SelectionContext;

import trader.common.hotkey.HotkeyHandler2;

/** A step an order hotkey applies to each selected order. */
interface OrderHandler
{
    /**
     * Applies the step to the order, selected in the context; interactive is true where the user
     * may be asked. CANCEL stops the hotkey for the remaining orders.
     */
    HotkeyAction.ActionResult handle( HotkeyHandler2 handler, Order order, SelectionContext context, boolean interactive ) throws ActionException;
}
