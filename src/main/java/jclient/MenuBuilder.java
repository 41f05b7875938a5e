package jclient;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import pelbetec.ActionException;
import pelbetec.CancelAction;
import pelbetec.ChangeOrderToMarketAction;
import pelbetec.HotkeyAction;
import pelbetec.IncreaseSizeAction;
import pelbetec.ModifyPriceAction;
import pelbetec.NewChartAction;
import pelbetec.TrailingStopAction;
import pelbetec.TrailingStopLimitAction;
import pelbetec.TransmitAction;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.MenuContext;
import pelbetec.selection.SelectionGroup;

import trader.action.WindowAction;
import trader.common.hotkey.HotkeyHandler2;

import jutils.StringUtils;

/**
 * The order actions of an order popup menu. Each menu action runs a hotkey action through the
 * window's hotkey handler on the order the menu was last opened for, and is enabled only while
 * that order allows it.
 */
public class MenuBuilder {

    private final HotkeyHandler2 handler;

    private final OrderMenuAction modifyAction;
    private final OrderMenuAction extendedModifyAction;
    private final OrderMenuAction topAction;
    private final OrderMenuAction primaryCommand;
    private final OrderMenuAction secondaryCommand;
    private final OrderMenuAction tertiaryCommand;
    private final OrderMenuAction bottomAction;
    private final OrderMenuAction chartAction;
    private final List<OrderMenuAction> actions = new ArrayList<OrderMenuAction>();

    private Order order = Order.NONE;
    private TableModel model;
    private OrderRow row;
    private Context context = Context.UNKNOWN;
    private HotkeySelection selection = HotkeySelection.NONE;
    private MenuContext menuContext = MenuContext.ORDER_POPUP_MENU;
    private boolean allowFinal;
    private boolean allowLocked;

    public MenuBuilder(HotkeyHandler2 handler) {
        this.handler = handler != null ? handler : HotkeyHandler2.NONE;
        modifyAction = add(new ModifyPriceAction(), true);
        extendedModifyAction = add(new TrailingStopAction(), true);
        topAction = add(new TransmitAction(), false);
        primaryCommand = add(new ChangeOrderToMarketAction(), true);
        secondaryCommand = add(new IncreaseSizeAction(), true);
        tertiaryCommand = add(new TrailingStopLimitAction(), true);
        bottomAction = add(new CancelAction(), false);
        chartAction = add(new NewChartAction(), false);
        refresh();
    }

    private OrderMenuAction add(HotkeyAction hotkeyAction, boolean modifies) {
        OrderMenuAction action = new OrderMenuAction(hotkeyAction, modifies);
        actions.add(action);
        return action;
    }

    /** Modifies the order's price. */
    public WindowAction getModifyAction() {
        return modifyAction;
    }

    /** The modification offered only with extended modify permission. */
    public WindowAction getExtendedModifyAction() {
        return extendedModifyAction;
    }

    /** Transmits the order. */
    public WindowAction getTopAction() {
        return topAction;
    }

    public WindowAction getPrimaryCommand() {
        return primaryCommand;
    }

    public WindowAction getSecondaryCommand() {
        return secondaryCommand;
    }

    public WindowAction getTertiaryCommand() {
        return tertiaryCommand;
    }

    /** Cancels the order. */
    public WindowAction getBottomAction() {
        return bottomAction;
    }

    /** Modifies the order's price; as getModifyAction. */
    public WindowAction modifyAction() {
        return modifyAction;
    }

    /** Transmits the order; as getTopAction. */
    public WindowAction transmitAction() {
        return topAction;
    }

    /** Cancels the order; as getBottomAction. */
    public WindowAction cancelAction() {
        return bottomAction;
    }

    /** Opens a new chart of the order's contract. */
    public WindowAction chartAction() {
        return chartAction;
    }

    /** Points the actions at the order of the table the menu opens on. */
    public void updateForOrder(Order order, TableModel model, MenuContext menuContext) {
        this.order = order != null ? order : Order.NONE;
        this.model = model;
        this.menuContext = menuContext != null ? menuContext : MenuContext.ORDER_POPUP_MENU;
        refresh();
    }

    /** Points the actions at the row under the pointer and the window's selection. */
    public void updateForRow(OrderRow row, Context context, HotkeySelection selection, MenuContext menuContext) {
        this.row = row;
        this.context = context != null ? context : handler.getContext();
        this.selection = selection != null ? selection : HotkeySelection.NONE;
        this.menuContext = menuContext != null ? menuContext : this.menuContext;
        refresh();
    }

    /**
     * Points the actions at the order. Final and locked orders get no order actions unless
     * allowed; the states are worked out again when update is set.
     */
    public void applyOrder(Order order, boolean allowFinal, boolean allowLocked, boolean update) {
        this.order = order != null ? order : Order.NONE;
        this.allowFinal = allowFinal;
        this.allowLocked = allowLocked;
        if (update) {
            refresh();
        }
    }

    public Order getOrder() {
        return order;
    }

    public OrderRow getRow() {
        return row;
    }

    public TableModel getModel() {
        return model;
    }

    public MenuContext getMenuContext() {
        return menuContext;
    }

    /** Works out which actions the current order allows. */
    public void refresh() {
        for (OrderMenuAction action : actions) {
            action.setEnabled(action.appliesTo(order));
        }
    }

    private boolean isOpen(Order o) {
        if (Order.isEmpty(o)) {
            return false;
        }
        if (o.isFinal() && !allowFinal) {
            return false;
        }
        return allowLocked || !o.isLocked();
    }

    /** The current order as the selection of the menu's window, located at the row under the pointer. */
    private HotkeySelection2[] selections() {
        return new HotkeySelection2[] { new HotkeySelection2<Order>(order, row, selection) };
    }

    /** A menu action that runs a hotkey action on the current order. */
    private final class OrderMenuAction extends WindowAction {

        private final HotkeyAction hotkeyAction;
        private final boolean modifies;

        OrderMenuAction(HotkeyAction hotkeyAction, boolean modifies) {
            super(hotkeyAction.getLabel());
            this.hotkeyAction = hotkeyAction;
            this.modifies = modifies;
        }

        boolean appliesTo(Order o) {
            if (!isOpen(o)) {
                return false;
            }
            // Changes need an order that may still be written to.
            return !modifies || !o.isReadOnly();
        }

        @Override
        public void perform(ActionEvent e) {
            Order target = order;
            if (!appliesTo(target)) {
                return;
            }
            HotkeySelection2[] selected = selections();
            try {
                if (!hotkeyAction.isEnabled(new SelectionGroup(selected, context, selected))) {
                    return;
                }
                handler.handleAction(hotkeyAction, selected);
            } catch (ActionException ex) {
                StringUtils.warn("Order menu action failed: " + hotkeyAction.getLabel() + " " + ex.getMessage());
            }
        }
    }
}
