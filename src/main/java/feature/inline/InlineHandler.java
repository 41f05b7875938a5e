package feature.inline;

import java.util.ArrayList;
import java.util.List;

import feature.details.order.AttributeItem;
import feature.details.order.ui.ChildList;
import feature.details.order.ui.OrderComponent;
import feature.details.order.ui.OrderState;

/**
 * Puts the components of an inline editor into the order details form: it makes them into its own
 * list and hands over those the form does not show yet.
 */
public abstract class InlineHandler {

    private final InlineSupport support;
    private final ChildList childList = new ChildList(false);
    private Object owner;
    private boolean installed;

    protected InlineHandler(InlineSupport support) {
        this.support = support;
    }

    public InlineSupport getSupport() {
        return support;
    }

    /** The list the handler's components are kept in. */
    public ChildList getChildList() {
        return childList;
    }

    /** The view the handler's components are shown for; null until set. */
    public Object getOwner() {
        return owner;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    /** Makes the components into the list. */
    protected abstract void createComponents(ChildList list);

    /**
     * Adds to componentsNotIn the components that belong to the form and are not among
     * componentsIn, the ones it shows already.
     */
    protected abstract void collectComponents(OrderState orderState, List<OrderComponent> componentsIn,
            List<OrderComponent> componentsNotIn);

    /** Whether the handler takes the element of a section. */
    protected abstract boolean accepts(AttributeItem action);

    /** Makes the components once. */
    public void install() {
        if (!installed) {
            installed = true;
            support.ensureContent();
            createComponents(childList);
        }
    }

    /** The components to add to the form that shows the given ones. */
    public List<OrderComponent> collect(OrderState orderState, List<OrderComponent> shown) {
        install();
        List<OrderComponent> added = new ArrayList<>();
        collectComponents(orderState, shown, added);
        return added;
    }

    /** Whether the handler takes the element; null is never taken. */
    public boolean takes(AttributeItem action) {
        return action != null && accepts(action);
    }

    /** Forgets the components. */
    public void dispose() {
        childList.dispose();
        installed = false;
    }
}
