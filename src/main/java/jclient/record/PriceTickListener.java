package jclient.record;

import jclient.PriceType;

/** Told each price of a subscribed type as it arrives, or that none came in time. */
@FunctionalInterface
public interface PriceTickListener {

    /**
     * @param received false when no price came within the timeout; the price is then Double.MAX_VALUE
     * @param type the price type subscribed to
     * @param price the new price
     */
    void onPriceTick(boolean received, PriceType type, double price);
}
