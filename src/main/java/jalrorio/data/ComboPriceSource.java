package jalrorio.data;

/**
 * Gives the price of each leg of a combo, by the leg's contract id, for working out the combo's
 * price from its legs.
 */
public interface ComboPriceSource {

    /** The leg's price; Double.MAX_VALUE when it has none. */
    double getLegPrice(int conid);
}
