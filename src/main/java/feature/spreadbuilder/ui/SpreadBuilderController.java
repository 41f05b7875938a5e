/*
 * Holds the spread builder's current mode contract, its selected legs and a set of change
 * listeners, and reacts to flow-line ORDER events. Mode and selection changes notify the listeners
 * with EC_CHANGED. An ORDER event records the controller's order, gives it to the order editor,
 * switches the mode to the order's contract or to priceKey, and schedules the owner's refresh
 * task. Both collections are copy-on-write, so listeners can be added or removed while a
 * notification loop iterates.
 */
package feature.spreadbuilder.ui;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import jclient.Contract2;
import jclient.Order;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabListener;

import jutils.StringUtils;

import trader.order.OrderKind;
import trader.permticket.flowline.FlowLineListener;
import trader.permticket.flowline.FlowLineOrderEditorEvent;

import twslaunch.jutils.thread.DelayedTask;

public class SpreadBuilderController implements WintabListener, FlowLineListener {
    private Contract2 currentMode;
    private final Set<WintabEventListener> listeners;
    /**
     * The order from the last handled ORDER event, compared by identity to skip repeats.
     */
    private Order lastOrder;
    /** The legs selected in the builder. */
    private final java.util.List<Contract2> selection = new java.util.concurrent.CopyOnWriteArrayList<>();
    final SpreadBuilderComponent owner;

    public SpreadBuilderController(SpreadBuilderComponent owner) {
        this.owner = owner;
        // Starts in the priceKey mode, the same mode ResetToDefaultTask returns to.
        this.currentMode = Contract2.priceKey;
        this.listeners = new CopyOnWriteArraySet<>();
    }

    @Override
    public Contract2 getMode() {
        return currentMode;
    }

    @Override
    public boolean isCompatible(Contract2 contract2) {
        return currentMode.isSame(contract2);
    }

    @Override
    public void setMode(Contract2 contract2) {
        // Sets the mode without telling listeners; changeMode is the path that notifies.
        currentMode = contract2;
    }

    /** The order of the combo the builder holds; null before one is built. */
    public Order getOrder() {
        return owner.getOrder();
    }

    /** Brings the builder's status line up to date with the order and the selected legs. */
    public void refresh() {
        owner.statusBar.update(this);
    }

    /** The legs selected in the builder. */
    public java.util.List<Contract2> getSelection() {
        return selection;
    }

    /** Replaces the selected legs and tells the listeners. */
    public void setSelection(java.util.Collection<Contract2> legs) {
        // The list is cleared and refilled rather than replaced, so a list obtained earlier from
        // getSelection shows the new legs. Listeners are told even when the legs are unchanged.
        selection.clear();
        selection.addAll(legs);
        for (WintabEventListener wintabeventlistener : listeners) {
            wintabeventlistener.onEvent(WintabEvent.EC_CHANGED);
        }
    }

    @Override
    public void addListener(WintabEventListener wintabeventlistener) {
        listeners.add(wintabeventlistener);
    }

    @Override
    public void removeListener(WintabEventListener wintabeventlistener) {
        listeners.remove(wintabeventlistener);
    }

    public void changeMode(Contract2 contract2) {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        // With a non-null guard, a mode already compatible with the new one is neither set nor
        // announced.
        if (guard != null && isCompatible(contract2)) {
            return;
        }
        setMode(contract2);
        for (WintabEventListener wintabeventlistener : listeners) {
            wintabeventlistener.onEvent(WintabEvent.EC_CHANGED);
            // With a null guard only the first listener in iteration order is notified.
            if (guard == null) {
                break;
            }
        }
    }

    @Override
    public void onEvent(FlowLineOrderEditorEvent flowLineOrderEditorEvent) {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        switch (flowLineOrderEditorEvent.getType()) {
            case ORDER: {
                Order order = owner.getController().getOrder();
                if (guard != null) {
                    // With a non-null guard, a repeat of the same order object ends the event
                    // here.
                    if (lastOrder == order) {
                        break;
                    }
                    lastOrder = order;
                }
                boolean notStandard = lastOrder.getKind() != OrderKind.STANDARD;
                // The mode defaults to priceKey; a real STANDARD order on a non-spread contract,
                // for example, keeps this default.
                Contract2 contractKey = Contract2.priceKey;
                // delay is 1 for the no-order value and 0 for a real order; with a non-null guard
                // it becomes 1000 before the refresh task is scheduled.
                int delay = Order.isNoOrder(lastOrder) ? 1 : 0;
                if (guard != null) {
                    // A real order that is not standard or trades a spread keeps its own contract.
                    if (delay == 0 && (notStandard || lastOrder.getContract().isSpread())) {
                        contractKey = lastOrder.getContract();
                    }
                    SpreadBuilderComponent.getOrderEditor(owner).setOrder(lastOrder);
                    changeMode(contractKey);
                    delay = 1000;
                }
                DelayedTask.schedule(delay, SpreadBuilderComponent.getRefreshTask(owner));
                break;
            }
            default:
                break;
        }
    }
}
