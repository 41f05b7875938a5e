package pelbetec.order;

import jclient.PriceType;

/**
 * A control choosing which price an order value is relative to.
 */
public interface PriceTypeSelector {

    PriceType getPriceType();

    void setPriceType(PriceType type);

    /** Selects the item, as a combo does. */
    void setSelectedItem(Object item);
}
