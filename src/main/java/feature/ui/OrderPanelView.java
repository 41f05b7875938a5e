package feature.ui;

/**
 * A part of an order panel shown as a folding section. The panel walks its parts with a visitor
 * and shows or hides them as the order type asks.
 */
public interface OrderPanelView {

    /** Hands each section of the view to the visitor. */
    void accept(OrderPanelViewVisitor visitor);

    /** Shows or hides the whole view. */
    void setVisible(boolean visible);
}
