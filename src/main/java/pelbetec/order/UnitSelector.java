package pelbetec.order;

import trader.order.Unit;

/**
 * A control choosing the unit an order amount or offset is given in.
 */
public interface UnitSelector {

    Unit getUnit();

    void setUnit(Unit unit);

    /** Selects the item, as a combo does. */
    void setSelectedItem(Object item);
}
