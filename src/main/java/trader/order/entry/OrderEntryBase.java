package trader.order.entry;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import jclient.Order;

import feature.selector.SelectorKind;

import trader.common.ValidationException;
import trader.common.composite.ComponentElement;

/**
 * A panel of an order entry form that stands for one element of the dialog structure. It edits
 * the order of its context: reset puts the entered values back, validateEntry checks them and
 * submit writes them into the order.
 */
public abstract class OrderEntryBase extends JPanel {

    private static final long serialVersionUID = 1L;

    private final OrderEntryContext context;
    private final ComponentElement element;
    /** The row of the form the panel is shown in; -1 until the form places it. */
    private int rowIndex = -1;

    protected OrderEntryBase(OrderEntryContext context, ComponentElement element) {
        super(new BorderLayout());
        this.context = context;
        this.element = element;
        setOpaque(false);
        if (element != null) {
            setName(element.getName());
        }
    }

    /** The form the panel is part of. */
    public OrderEntryContext getContext() {
        return context;
    }

    /** The element of the dialog structure the panel stands for. */
    public ComponentElement getElement() {
        return element;
    }

    /** The order the form edits. */
    public Order getOrder() {
        return context.getOrder();
    }

    /** The row the form placed the panel in; -1 when not placed. */
    protected int getRowIndex() {
        return rowIndex;
    }

    /** The feature switch that decides whether the panel is offered. */
    public abstract SelectorKind getSelectorKind();

    /** Puts the panel's values back to those of the order. */
    public abstract void reset();

    /** Places the panel in a row of the form. */
    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    /** Checks the entered values; the message of the exception is shown to the user. */
    public abstract void validateEntry() throws ValidationException;

    /** Writes the entered values into the order. */
    public abstract void submit() throws ValidationException, OrderEntryException;
}
