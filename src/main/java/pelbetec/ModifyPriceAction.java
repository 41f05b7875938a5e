/*
 * Moves the limit price of each working order selected in the window the hotkey runs from and
 * resubmits the changed orders. execute walks the selection group and asks
 * ModifyPriceParams.newPrice for each order's price. Only orders whose price really changed go to
 * the session's order router, with the router's own options for that order. The same params give
 * the button its generated label.
 */
package pelbetec;

import java.awt.Component;

import jclient.ClientContext;
import jclient.Order;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;

import mivalia.DontObfuscate;

/**
 * Moves the limit price of the selected working orders as its parameters say and sends the
 * modification. In bump mode the button's label follows the parameters.
 */
public class ModifyPriceAction extends OrderHotkeyAction implements DontObfuscate {

    private static final long serialVersionUID = 1L;
    public static final String NAME = "Modify_Price";

    private ModifyPriceParams params = new ModifyPriceParams();
    private boolean bumpMode;

    public ModifyPriceAction() {
        super(NAME, false);
    }

    public ModifyPriceParams getParams() { return params; }
    /**
     * Null is replaced by default params, so newPrice and getGeneratedLabel never dereference
     * null.
     */
    public void setParams(ModifyPriceParams params) { this.params = params == null ? new ModifyPriceParams() : params; }
    public boolean isBumpMode() { return bumpMode; }
    public void setBumpMode(boolean bumpMode) { this.bumpMode = bumpMode; }

    @Override
    public String getGeneratedLabel() {
        return params.toString();
    }

    @Override
    public void execute(ClientContext context, Component parent) throws ActionException {
        // Without a selection group there is nothing to act on, so the hotkey quietly does
        // nothing.
        SelectionGroup group = getSelectionGroup(parent);
        if (group == null) {
            return;
        }
        for (HotkeySelection2 selection : group.getSelections()) {
            Order order = selection.getOrder();
            if (order == null || !order.isWorking()) {
                continue;
            }
            double price = params.newPrice(order);
            // NaN means the quote the params need is unknown. An unchanged price is skipped so no
            // empty modification is sent. For example, a mid of 10.00 on an order already limited
            // at 10.00.
            if (!Double.isNaN(price) && price != order.getLimitPrice()) {
                order.setLimitPrice(price);
                context.getOrderRouter().submit(order, context.getOrderRouter().getOptions(order));
            }
        }
    }
}
