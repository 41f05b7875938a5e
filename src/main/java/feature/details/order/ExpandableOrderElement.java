package feature.details.order;

/** An element of the order details form whose children may be folded away. */
public interface ExpandableOrderElement extends OrderElement {

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
