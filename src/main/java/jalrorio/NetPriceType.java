package jalrorio;

/** What a combo's net price is made of. */
public enum NetPriceType {
    /** The midpoints of the legs' bids and asks. */
    MIDPOINT,
    /** The legs' last prices. */
    LAST,
    /** A leg has no price: there is no net price. */
    UNAVAILABLE
}
