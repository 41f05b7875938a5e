package trader.permticket.flowline;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.atomic.AtomicBoolean;

import norrivio.Attribute;

import trader.order.proc.OrderAttributeEntry;
import twslaunch.trader.common.traverse.ComponentVisitor;

/**
 * Finds the flow line panel editing the order of an attribute entry and brings the attribute's
 * column into view with the focus on it. The first panel found sets the located flag.
 */
final class RendererShapeSelector
implements ComponentVisitor {
    final AtomicBoolean located;
    final OrderAttributeEntry entry;
    final Container container;

    RendererShapeSelector(AtomicBoolean located, OrderAttributeEntry orderAttributeEntry, Container container) {
        this.located = located;
        this.entry = orderAttributeEntry;
        this.container = container;
    }

    @Override
    public void leave(Component component) {
    }

    @Override
    public void visit(Component component) {
        if (this.located.get()) return;
        if (this.entry == null) return;
        if (!(component instanceof FlowLineOrderEntryPanel)) return;
        FlowLineOrderEntryPanel panel = (FlowLineOrderEntryPanel) component;
        if (panel.getFlowLine() == null) return;
        if (panel.getFlowLine().getSelectedOrder() != this.entry.getOrder()) return;
        Attribute attribute = this.entry.firstAttribute();
        if (attribute == null || !panel.hasColumnFor(attribute)) return;
        this.located.set(true);
        panel.scrollToAttribute(attribute);
        panel.focusTable();
        this.container.repaint();
    }
}
