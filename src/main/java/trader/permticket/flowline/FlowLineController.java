package trader.permticket.flowline;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.details.common.AccountChangeListener;

import jclient.ClientContext;
import jclient.Order;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Keeps the flow line editor in step with the order it edits: watches the active order, applies it
 * to the details panel a moment after it changes and tells the editor's listeners what changed.
 */
public class FlowLineController {
    /** Changes of the order coming in faster than this are applied once. */
    private static final int REFRESH_DELAY_MS = 100;

    private final AllocationEntryMode allocationMode;
    private final AccountChangeListener detailsPanel;
    private final List<FlowLineListener> listeners = new CopyOnWriteArrayList<>();
    private final FlowLineOrderObserver orderObserver = new FlowLineOrderObserver(this);
    private final DelayedTask refresher = DelayedTask.create(REFRESH_DELAY_MS, new FlowLineOrderRefreshTask(this));
    private Order activeOrder;

    /** The details panel, when given, holds the values of the order last applied. */
    public FlowLineController(AllocationEntryMode allocationMode, AccountChangeListener detailsPanel) {
        this.allocationMode = allocationMode == null ? AllocationEntryMode.NONE : allocationMode;
        this.detailsPanel = detailsPanel;
    }

    /** Makes the order the one edited: the old one is no longer watched, the new one is applied at once. */
    public void setOrder(Order order) {
        if (order == activeOrder) {
            return;
        }
        if (activeOrder != null) {
            activeOrder.removeObserver(orderObserver);
        }
        activeOrder = order;
        if (order != null) {
            order.addObserver(orderObserver);
        }
        fireEvent(this, FlowLineOrderEditorEvent.Type.ORDER);
        refresher.refresh();
    }

    /** The order being edited; null when none. */
    public Order getSelectedOrder() {
        return activeOrder;
    }

    public AllocationEntryMode getAllocationMode() {
        return allocationMode;
    }

    public void addListener(FlowLineListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FlowLineListener listener) {
        listeners.remove(listener);
    }

    /** Stops watching the order and drops the pending refresh and the listeners. */
    public void dispose() {
        if (activeOrder != null) {
            activeOrder.removeObserver(orderObserver);
            activeOrder = null;
        }
        refresher.cancel();
        listeners.clear();
    }

    static DelayedTask getRefresher(FlowLineController controller) {
        return controller.refresher;
    }

    /** Tells the controller's listeners of the change. */
    static void fireEvent(FlowLineController controller, FlowLineOrderEditorEvent.Type type) {
        FlowLineOrderEditorEvent event = new FlowLineOrderEditorEvent(controller, type);
        for (FlowLineListener listener : controller.listeners) {
            listener.onEvent(event);
        }
    }

    static AllocationEntryMode getAllocationMode(FlowLineController controller) {
        return controller.allocationMode;
    }

    static AccountChangeListener getDetailsPanel(FlowLineController controller) {
        return controller.detailsPanel;
    }

    static Order getActiveOrder(FlowLineController controller) {
        return controller.activeOrder;
    }

    /** Whether orders are applied with their account and allocation: so for an advisor's session. */
    static boolean getAllocationPolicy() {
        ClientContext context = ClientContext.getInstance();
        return context != null && context.isAdvisorAccount();
    }
}
