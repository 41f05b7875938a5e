package jclient;

import jalrorio.ComboLeg;

/**
 * What an order warning is about: the order, and the combo leg when the warning concerns one leg.
 */
public interface OrderSource {

    Order getOrder();

    /** The leg the warning is about; null when it is about the whole order. */
    ComboLeg getComboLeg();
}
