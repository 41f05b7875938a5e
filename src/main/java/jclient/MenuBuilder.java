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
import pelbetec.TransmitAllAction;
import pelbetec.ModifyOrderTypeAction;
import pelbetec.ModifyTIFAction;
import pelbetec.CreateOrderAction;
import pelbetec.ClosePositionOrderAction;
import pelbetec.RouteTicketAction;
import pelbetec.OpenChart;
import pelbetec.ThumbnailChartAction;
import pelbetec.CheckRiskAction;
import pelbetec.ShowDetailsAction;
import pelbetec.ShowQuoteDetailsAction;
import pelbetec.TimeAndSalesAction;
import pelbetec.MakeFinalAction;
import pelbetec.ReportTraderAction;
import pelbetec.WriteOptionsCrossAction;

import syvivio.AttachedOrderStrategy;

import trader.extendedentry.CreateBracketOrdersAction;
import trader.extendedentry.CreateProfitTakerOrderAction;
import trader.extendedentry.CreateStopLossOrderAction;
import trader.permticket.AttachedOrderHandler;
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

    // The actions of the order popup menu.
    private final OrderMenuAction sendAction;
    private final OrderMenuAction transmitAllAction;
    private final OrderMenuAction tickAction;
    private final OrderMenuAction orderAction;
    private final OrderMenuAction crossAction;
    private final OrderMenuAction copyAction;
    private final OrderMenuAction exerciseAction;
    private final OrderMenuAction closeAction;
    private final OrderMenuAction makeFinalAction;
    private final OrderMenuAction bracketAction;
    private final OrderMenuAction bracketAlternativeAction;
    private final OrderMenuAction targetOrderAction;
    private final OrderMenuAction attachNewOrderAction;
    private final OrderMenuAction detachedChartAction;
    private final OrderMenuAction afterChartAction;
    private final OrderMenuAction extendedModeAction;
    private final OrderMenuAction afterTransmitFirstAction;
    private final OrderMenuAction afterTransmitSecondAction;
    private final OrderMenuAction afterMonitorAction;
    private final AttachAction profitTakerAction;
    private final AttachAction[] otherAttachActions;
    private final AttachAction[] optionalAttachActions;
    private final ReportTraderAction reportTraderAction;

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
        sendAction = add(new TransmitAction(), false);
        transmitAllAction = add(new TransmitAllAction(), false);
        tickAction = add(new ModifyPriceAction(), true);
        orderAction = add(new ModifyOrderTypeAction(), true);
        crossAction = add(new WriteOptionsCrossAction(), false);
        copyAction = add(new CreateOrderAction(), false);
        exerciseAction = add(new ModifyTIFAction(), true);
        closeAction = add(new ClosePositionOrderAction(), false);
        // Without a window's hotkey handler there is nothing an order could be made final in.
        makeFinalAction = this.handler == HotkeyHandler2.NONE ? null : add(new MakeFinalAction(), true);
        bracketAction = add(new CreateBracketOrdersAction(), false);
        bracketAlternativeAction = add(new CreateStopLossOrderAction(), false);
        targetOrderAction = add(new CreateProfitTakerOrderAction(), false);
        attachNewOrderAction = add(new RouteTicketAction(), false);
        detachedChartAction = add(new OpenChart(), false);
        afterChartAction = add(new ThumbnailChartAction(), false);
        extendedModeAction = add(new CheckRiskAction(), false);
        afterTransmitFirstAction = add(new ShowDetailsAction(), false);
        afterTransmitSecondAction = add(new ShowQuoteDetailsAction(), false);
        afterMonitorAction = add(new TimeAndSalesAction(), false);
        profitTakerAction = new AttachAction(AttachedOrderStrategy.PROFIT_TAKER);
        // One entry per attach strategy, then the hedges that come with a currency hedge.
        AttachedOrderStrategy[] strategies = AttachedOrderStrategy.values();
        otherAttachActions = new AttachAction[strategies.length + 2];
        for (int i = 0; i < strategies.length; i++) {
            otherAttachActions[i] = new AttachAction(strategies[i]);
        }
        otherAttachActions[strategies.length] = new AttachAction(AttachedOrderStrategy.BETA_HEDGE, AttachedOrderStrategy.FX_HEDGE);
        otherAttachActions[strategies.length + 1] = new AttachAction(AttachedOrderStrategy.DELTA_HEDGE, AttachedOrderStrategy.FX_HEDGE);
        // The optional entries put a stop loss beside a hedge or pair order.
        optionalAttachActions = new AttachAction[] {
            new AttachAction(AttachedOrderStrategy.BETA_HEDGE, AttachedOrderStrategy.STOP_LOSS),
            new AttachAction(AttachedOrderStrategy.DELTA_HEDGE, AttachedOrderStrategy.STOP_LOSS),
            new AttachAction(AttachedOrderStrategy.PAIR_TRADE, AttachedOrderStrategy.STOP_LOSS) };
        reportTraderAction = new ReportTraderAction(this::getOrder);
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

    /** Sends the order to the server. */
    public WindowAction sendAction() {
        return sendAction;
    }

    /** Transmits all the untransmitted orders of the table. */
    public WindowAction transmitAllAction() {
        return transmitAllAction;
    }

    /** Changes the order's price by ticks. */
    public WindowAction tickAction() {
        return tickAction;
    }

    /** Changes the order's type. */
    public WindowAction orderAction() {
        return orderAction;
    }

    /** Opens a cross ticket that writes options against the order. */
    public WindowAction crossAction() {
        return crossAction;
    }

    /** Makes a new order line for the order's contract. */
    public WindowAction copyAction() {
        return copyAction;
    }

    /** Changes the order's time in force. */
    public WindowAction exerciseAction() {
        return exerciseAction;
    }

    /** Makes the order that closes the order's position. */
    public WindowAction closeAction() {
        return closeAction;
    }

    /** Makes the order final; null when the menu has no window's hotkey handler. */
    public WindowAction makeFinalAction() {
        return makeFinalAction;
    }

    /** Reports the order to its trader. */
    public ReportTraderAction reportTraderAction() {
        return reportTraderAction;
    }

    /** Attaches a profit taker and a stop loss. */
    public WindowAction bracketAction() {
        return bracketAction;
    }

    /** Attaches a stop loss alone. */
    public WindowAction bracketAlternativeAction() {
        return bracketAlternativeAction;
    }

    /** Attaches a target (profit taker) order through the hotkey action. */
    public WindowAction targetOrderAction() {
        return targetOrderAction;
    }

    /** Attaches a profit taker through the window's attach handler. */
    public WindowAction profitTakerAction() {
        return profitTakerAction;
    }

    public WindowAction attachFirstAction() {
        return otherAttachActions[0];
    }

    public WindowAction attachSecondAction() {
        return otherAttachActions[1];
    }

    public WindowAction attachThirdAction() {
        return otherAttachActions[2];
    }

    public WindowAction attachFourthAction() {
        return otherAttachActions[3];
    }

    public WindowAction attachFifthAction() {
        return otherAttachActions[4];
    }

    public WindowAction attachSixthAction() {
        return otherAttachActions[5];
    }

    public WindowAction attachSeventhAction() {
        return otherAttachActions[6];
    }

    public WindowAction attachEighthAction() {
        return otherAttachActions[7];
    }

    /** Attaches a new order ticket to the order. */
    public WindowAction attachNewOrderAction() {
        return attachNewOrderAction;
    }

    public WindowAction attachOptionalFirstAction() {
        return optionalAttachActions[0];
    }

    public WindowAction attachOptionalSecondAction() {
        return optionalAttachActions[1];
    }

    public WindowAction attachOptionalThirdAction() {
        return optionalAttachActions[2];
    }

    /** Opens a chart of the order's contract in its own window. */
    public WindowAction detachedChartAction() {
        return detachedChartAction;
    }

    /** Opens a thumbnail chart of the order's contract. */
    public WindowAction afterChartAction() {
        return afterChartAction;
    }

    /** Checks the order's risk; offered in extended mode. */
    public WindowAction extendedModeAction() {
        return extendedModeAction;
    }

    /** Shows the order's details. */
    public WindowAction afterTransmitFirstAction() {
        return afterTransmitFirstAction;
    }

    /** Shows the quote details of the order's contract. */
    public WindowAction afterTransmitSecondAction() {
        return afterTransmitSecondAction;
    }

    /** Shows the time and sales of the order's contract. */
    public WindowAction afterMonitorAction() {
        return afterMonitorAction;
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
        profitTakerAction.setEnabled(canAttach());
        for (AttachAction action : otherAttachActions) {
            action.setEnabled(canAttach());
        }
        for (AttachAction action : optionalAttachActions) {
            action.setEnabled(canAttach());
        }
        reportTraderAction.setEnabled(ReportTraderAction.isApplicable(order));
    }

    /** Orders can be attached to an open, writable order of a window whose handler attaches them. */
    private boolean canAttach() {
        return handler instanceof AttachedOrderHandler && isOpen(order) && !order.isReadOnly();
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

    /** A menu action that has the window's handler attach orders of the strategies to the current order. */
    private final class AttachAction extends WindowAction {

        private final AttachedOrderStrategy[] strategies;

        AttachAction(AttachedOrderStrategy... strategies) {
            super(label(strategies));
            this.strategies = strategies;
        }

        @Override
        public void perform(ActionEvent e) {
            if (!canAttach()) {
                return;
            }
            java.awt.Component source = e != null && e.getSource() instanceof java.awt.Component
                    ? (java.awt.Component) e.getSource() : handler.getWindow();
            ((AttachedOrderHandler) handler).createAttachedOrders(source, strategies);
        }
    }

    /** The strategies' names joined with " + ", e.g. "Profit Taker + Stop Loss". */
    private static String label(AttachedOrderStrategy[] strategies) {
        StringBuilder sb = new StringBuilder();
        for (AttachedOrderStrategy strategy : strategies) {
            if (sb.length() > 0) {
                sb.append(" + ");
            }
            for (String word : strategy.name().split("_")) {
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ') {
                    sb.append(' ');
                }
                sb.append(word.charAt(0)).append(word.substring(1).toLowerCase());
            }
        }
        return sb.toString();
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
