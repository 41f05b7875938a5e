/*
 * Adapts a DividerComponent to OrderPanelView for an order defaults panel, forwarding visitor
 * calls and visibility to the wrapped component.
 */
package feature.configure.order;

import feature.ui.DividerComponent;
import feature.ui.OrderPanelView;
import feature.ui.OrderPanelViewVisitor;

public abstract class ViewAdapter implements OrderPanelView {
    
    private final DividerComponent view;
    /**
     * The panel is kept for subclasses in this package; the adapter's own methods never read it.
     */
    final OrderDefaultPanel owner;
    
    public ViewAdapter( OrderDefaultPanel panel, DividerComponent dividercomponent ) {
        owner = panel;
        view = dividercomponent;
    }

    @Override
    public void accept(OrderPanelViewVisitor orderpanelviewvisitor) {
        orderpanelviewvisitor.visit(view);
    }

    @Override
    public void setVisible(boolean flag) {
        view.setVisible(flag);
    }
}
