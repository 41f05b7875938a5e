/*
 * Reacts to wintab events by updating the owning component. With a non-null getGuard(), only
 * OptionSpreadEvent instances are handled, and each type does its own work: a contract change
 * resets the order and view, a resize updates the builder, an order-status change syncs the flow
 * line with the controller's order, leg events update the selection or warn, and a new combo
 * clears the status text.
 */
package feature.spreadbuilder.ui;

import javax.swing.SwingUtilities;

import feature.spreadbuilder.OptionSpreadEvent;

import jclient.Order;

import pelbetec.selection.SelectionContext;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.option.combo.ComboContext;
import trader.order.OrderEntryHandler;
import trader.order.OrderKind;

import twslaunch.jutils.thread.DelayedTask;

class WindowEventHandler implements WintabEventListener {
    final SpreadBuilderComponent owner;

    WindowEventHandler(SpreadBuilderComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(WintabEvent event) {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        if (guard != null && !(event instanceof OptionSpreadEvent)) {
            return;
        }
        OptionSpreadEvent osEvent = (OptionSpreadEvent) event;
        if (guard != null) {
            switch (osEvent.getType()) {
                case CONTRACT:
                    // Resets the order, refreshes the view and hides the hint if there is one,
                    // then schedules the refresh task with a delay of 1000.
                    SpreadBuilderComponent.resetOrder(owner);
                    SpreadBuilderComponent.refreshView(owner);
                    if (SpreadBuilderComponent.getHint(owner) != null) {
                        SpreadBuilderComponent.getHint(owner).setVisible(false);
                    }
                    DelayedTask.schedule(1000, SpreadBuilderComponent.getRefreshTask(owner));
                    return;
                case RESIZE_REQUEST:
                    SpreadBuilderComponent.getSpreadBuilder(owner).update();
                    // The refresh task is queued on the Swing event thread, so it runs after this
                    // builder update finishes.
                    SwingUtilities.invokeLater(SpreadBuilderComponent.getRefreshTask(owner));
                    return;
                case ORDER_STATUS:
                    SpreadBuilderComponent.resetOrder(owner);
                    // Order-status handling needs both a controller and a flow line, yet the order
                    // is reset even when either one is missing.
                    if (owner.getController() == null || SpreadBuilderComponent.getFlowLine(owner) == null) {
                        return;
                    }
                    ComboContext cc = SpreadBuilderComponent.getComboContext(owner);
                    Order order = SpreadBuilderComponent.getFlowLine(owner).getOrder();
                    // Stops when the flow line holds a real order, the controller's order is the
                    // no-order value or of DEFAULT kind, and the combo context allows it. For
                    // example, a real flow-line order with a DEFAULT controller order and an
                    // allowed context leaves the flow line untouched.
                    if (!Order.isNoOrder(order)
                            && (Order.isNoOrder(owner.getController().getOrder())
                                    || owner.getController().getOrder().getKind() == OrderKind.DEFAULT)
                            && cc.isAllowed()) {
                        return;
                    }
                    // For a STANDARD controller order, a spread contract shows the status bar and
                    // sets a null flow-line tag, while a non-spread contract hides the bar and
                    // sets the CLEAR tag; the combo context is then applied.
                    if (owner.getController().getOrder().getKind() == OrderKind.STANDARD) {
                        owner.statusBar.setVisible(owner.getController().getOrder().getContract().isSpread());
                        SpreadBuilderComponent.getFlowLine(owner).setTag(owner.getController().getOrder().getContract().isSpread() ? null : Tags.CLEAR.getValue());
                        SpreadBuilderComponent.applyCombo(owner, cc);
                    }
                    // Every order-status event that gets this far refreshes the flow line with the
                    // controller's order, marked CHANGED.
                    SpreadBuilderComponent.getFlowLine(owner).refresh(owner.getController().getOrder(), OrderEntryHandler.CHANGED);
                    return;
                case LEG_INSERTED:
                    // The event source has to be a SelectionContext, which becomes the owner's
                    // selection.
                    owner.setSelection((SelectionContext) osEvent.getSource());
                    return;
                case LEG_REJECTED:
                    StringUtils.showWarning(owner, Tags.WARNING.getValue());
                    return;
                case NEW_COMBO:
                    owner.statusBar.setText("");
                    ComponentUtils.revalidate(owner.getParent());
                    SpreadBuilderComponent.refreshView(owner);
                    return;
                default:
                    // Any other event type only revalidates the owner's parent.
                    ComponentUtils.revalidate(owner.getParent());
                    return;
            }
        }
        // Without the guard every step runs in turn.
        SpreadBuilderComponent.getSpreadBuilder(owner).update();
        SwingUtilities.invokeLater(SpreadBuilderComponent.getRefreshTask(owner));
        SpreadBuilderComponent.resetOrder(owner);
        ComboContext cc = SpreadBuilderComponent.getComboContext(owner);
        Order order = SpreadBuilderComponent.getFlowLine(owner).getOrder();
        // This path reads the kind from the flow line's order, whereas the guarded order-status
        // branch tests the controller's order.
        if (order.getKind() == OrderKind.STANDARD) {
            owner.statusBar.setVisible(owner.getController().getOrder().getContract().isSpread());
            SpreadBuilderComponent.getFlowLine(owner).setTag(owner.getController().getOrder().getContract().isSpread() ? null : Tags.CLEAR.getValue());
            SpreadBuilderComponent.applyCombo(owner, cc);
        }
        SpreadBuilderComponent.getFlowLine(owner).refresh(owner.getController().getOrder(), OrderEntryHandler.CHANGED);
        owner.setSelection((SelectionContext) osEvent.getSource());
        StringUtils.showWarning(owner, Tags.WARNING.getValue());
        owner.statusBar.setText("");
        ComponentUtils.revalidate(owner.getParent());
        SpreadBuilderComponent.refreshView(owner);
        ComponentUtils.revalidate(owner.getParent());
    }
}
