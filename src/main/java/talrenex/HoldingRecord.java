package talrenex;

/**
 * A holding kept in one currency.
 */
public interface HoldingRecord extends Holding {

    /** The currency the holding is kept in. */
    String getCurrency();
}
