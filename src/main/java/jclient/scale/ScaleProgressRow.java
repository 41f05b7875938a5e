package jclient.scale;

import jutils.Quantity;
import trader.order.entry.scale.OrderType;

/** A row of the scale order progress: what was bought, sold and is left of one level. */
public interface ScaleProgressRow {

    String getLabel();

    Quantity getBought();

    Quantity getSold();

    double getFilled();

    double getRemaining();

    double getTotal();

    /** The filled part of the total, in percent. */
    double getFillPercent();

    OrderType getSideA();

    OrderType getSideB();
}
