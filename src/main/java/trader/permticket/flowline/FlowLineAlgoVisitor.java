/*
 * Looks for the flow-line order entry panel that has this entry's order selected and scrolls it to
 * the column for one attribute. The work happens only in visit, once per component of a traversal,
 * and leave does nothing. The AtomicBoolean comes from the caller and is shared by every visit.
 * When the flow flag is clear, it is set as soon as one panel has a column for the attribute, so
 * every later visit in the same traversal returns at once.
 */
package trader.permticket.flowline;

import norrivio.Attribute;
import norrivio.algo.AlgoAttribute;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicBoolean;

import trader.order.proc.OrderAttributeEntry;

import twslaunch.trader.common.traverse.ComponentVisitor;

final class FlowLineAlgoVisitor
implements ComponentVisitor {
    /**
     * Shared with the caller, who can read after the traversal whether a panel took the attribute.
     */
    final AtomicBoolean handled;
    final Attribute attribute;
    final OrderAttributeEntry order;

    FlowLineAlgoVisitor(AtomicBoolean atomicBoolean, Attribute attribute, OrderAttributeEntry orderAttributeEntry) {
        this.handled = atomicBoolean;
        this.attribute = attribute;
        this.order = orderAttributeEntry;
    }

    public void leave(Component component) {
    }

    public void visit(Component component) {
        boolean enabled = FlowLineOrderEntryPanel.isFlowFlagSet();
        boolean matches = this.handled.get();
        if (!enabled) {
            if (matches) return;
            // Algo attributes are never scrolled to on the flag-clear path.
            if (this.attribute instanceof AlgoAttribute) return;
            matches = component instanceof FlowLineOrderEntryPanel;
        }
        if (!matches) return;
        FlowLineOrderEntryPanel flowLineOrderEntryPanel = (FlowLineOrderEntryPanel)component;
        if (!enabled && flowLineOrderEntryPanel.getFlowLine() == null) return;
        // This is a reference comparison, so the panel must hold this very order object and not an
        // equal copy.
        if (flowLineOrderEntryPanel.getFlowLine().getSelectedOrder() != this.order.getOrder()) return;
        boolean scroll = flowLineOrderEntryPanel.hasColumnFor(this.attribute);
        if (!enabled) {
            if (!scroll) return;
            // The attribute is marked as handled before the scroll decision. A panel that has the
            // column but whose attribute is not untyped still claims it, and no later panel
            // scrolls.
            this.handled.set(true);
            scroll = FlowLineOrderEntryPanel.isUntyped(this.attribute);
        }
        if (scroll) {
            flowLineOrderEntryPanel.scrollToAttribute(this.attribute);
        }
    }
}
