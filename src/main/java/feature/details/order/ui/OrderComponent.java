package feature.details.order.ui;

import java.awt.Component;

import javax.swing.border.Border;

import feature.details.common.OrderAttributeManager;
import feature.details.order.OrderElement;

import trader.common.ValidationException;

/** A component of the order details form that shows one element of the order. */
public interface OrderComponent {

    /** Stands for no component: an element that has none. */
    OrderComponent NONE = new NoComponent();

    /** The same as NONE. */
    OrderComponent EMPTY = NONE;

    /** The element shown; null before the component was updated. */
    OrderElement getElement();

    /** Shows the element's state on the order. */
    void update(OrderAttributeManager manager, OrderElement element, OrderState state);

    void bindChildren(ChildContext context);

    void unbindChildren(ChildContext context);

    void setBorder(Border border);

    /** The component showing the element a failed check names; this one where none below does. */
    OrderComponent findChild(ValidationException exception);

    /** The Swing component to lay out. */
    Component getComponent();

    /**
     * Shows the element of a section that the component stands for, as the order the manager
     * edits has it; by default the component is updated with its own element.
     */
    default void bind(OrderAttributeManager manager, feature.details.order.AttributeItem action, OrderState state) {
        update(manager, getElement(), state);
    }

    /**
     * The view the component is shown for. By default the component is added to the owner when
     * the owner is a container and the component stands in none yet.
     */
    default void setOwner(Object owner) {
        Component component = getComponent();
        if (owner instanceof java.awt.Container && component != null && component.getParent() == null
                && owner != component) {
            ((java.awt.Container) owner).add(component);
        }
    }

    /** The component of an element without one: it shows nothing and holds nothing. */
    final class NoComponent implements OrderComponent {
        private final Component placeholder = new javax.swing.JPanel();

        private NoComponent() {
            placeholder.setVisible(false);
        }

        @Override
        public OrderElement getElement() {
            return null;
        }

        @Override
        public void update(OrderAttributeManager manager, OrderElement element, OrderState state) {
            // shows no element
        }

        @Override
        public void bindChildren(ChildContext context) {
            // has no children
        }

        @Override
        public void unbindChildren(ChildContext context) {
            // has no children
        }

        @Override
        public void setBorder(Border border) {
            // has no border to set
        }

        @Override
        public OrderComponent findChild(ValidationException exception) {
            return this;
        }

        @Override
        public Component getComponent() {
            return placeholder;
        }
    }
}
