/*
 * Traverse listener that takes editor focus away from flow-line order entry panels as a component
 * traversal visits them; leaving a component does nothing.
 */
package feature.exitstrategy.order;

import java.awt.Component;

import trader.permticket.flowline.FlowLineOrderEntryPanel;

import twslaunch.trader.common.traverse.TraverseListener;

class FlowLineTraverseListener implements TraverseListener {

    final PricingLoader owner;

    FlowLineTraverseListener(PricingLoader owner) {
        this.owner = owner;
    }

    @Override
    public void leave(Component component) {
    }

    public void visit(Component component) {
        boolean assignedTo = ExitStrategyOrderEntry.isNotAttached();
        // In attached mode components that are not FlowLineOrderEntryPanel are skipped.
        if (!assignedTo && !(component instanceof FlowLineOrderEntryPanel)) {
            return;
        }
        ((FlowLineOrderEntryPanel) component).removeEditorFocus();
    }
}
