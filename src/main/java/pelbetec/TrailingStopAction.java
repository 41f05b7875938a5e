package pelbetec;

import java.awt.Component;

import jclient.Order;

import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionContext;

import syvivio.OrderType;

import trader.common.hotkey.HotkeyHandler2;

import mivalia.DontObfuscate;

/** Turns each selected order into a trailing stop order; restricted orders stop the run. */
public class TrailingStopAction extends OrderHotkeyAction implements DontObfuscate {

    private static final long serialVersionUID = 1L;
    public static final String NAME = "Trailing_Stop";

    public TrailingStopAction() {
        this(NAME);
    }

    protected TrailingStopAction(String key) {
        super(key, false);
    }

    /** The action's name as messages show it. */
    public String displayName() {
        return getDisplayName();
    }

    /** The order type as messages about an order of that type show it. */
    public String describe(OrderType type) {
        return type == null ? "" : type.getDisplayName();
    }

    /** The step applied to each selected order. */
    protected OrderHandler createStep() {
        return new TrailingStopHotkeyHandler(this);
    }

    @Override
    public void execute(jclient.ClientContext context, Component source) throws ActionException {
        SelectionContext selectionContext = SelectionContext.forComponent(source);
        HotkeyHandler2 handler = getHotkeyHandler(source);
        if (handler == null) {
            handler = HotkeyHandler2.DEFAULT;
        }
        OrderHandler step = createStep();
        boolean any = false;
        for (HotkeySelection2 selection : getSelections(source)) {
            Order order = selection == null ? null : selection.getOrder();
            if (order == null || Order.isBlank(order)) {
                continue;
            }
            any = true;
            if (step.handle(handler, order, selectionContext, true) == ActionResult.CANCEL) {
                break;
            }
        }
        if (!any) {
            throw ActionException.orderRequired();
        }
    }
}
