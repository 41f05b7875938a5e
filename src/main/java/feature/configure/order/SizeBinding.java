package feature.configure.order;

import belvalio.OrderDefault;

/**
 * Links a size field of the order presets page to one size value of an order default: whether the
 * preset has the value, reading and writing it, and whether the field differs from it.
 */
public interface SizeBinding {

    /** Whether the value applies to the preset. */
    boolean isAllowed(OrderDefault order);

    /** The preset's value; Double.MAX_VALUE when it is unset. */
    double getValue(OrderDefault order);

    void setValue(OrderDefault order, double value);

    /** Whether the field shows something other than the preset's value. */
    boolean hasChanged(OrderDefault order);
}
