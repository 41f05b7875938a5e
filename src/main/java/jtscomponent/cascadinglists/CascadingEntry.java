package jtscomponent.cascadinglists;

import java.util.Objects;

import syvivio.OrderType;

/**
 * A plain cascading list row for one order type, with an optional label in place of the type's
 * name. Entries are equal when they stand for the same order type and label.
 */
public class CascadingEntry implements CascadingItem {

    private final OrderType orderType;
    private final String label;
    private final boolean enabled;

    public CascadingEntry(OrderType orderType) {
        this(orderType, null, true);
    }

    public CascadingEntry(OrderType orderType, String label, boolean enabled) {
        this.orderType = orderType;
        this.label = label;
        this.enabled = enabled;
    }

    @Override
    public OrderType getOrderType() {
        return orderType;
    }

    @Override
    public String getText() {
        return label != null ? label : CascadingItem.super.getText();
    }

    @Override
    public boolean isEnabled() {
        return enabled && orderType != null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CascadingEntry)) {
            return false;
        }
        CascadingEntry other = (CascadingEntry) o;
        return Objects.equals(orderType, other.orderType) && Objects.equals(label, other.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(orderType, label);
    }

    @Override
    public String toString() {
        return getText();
    }
}
