package feature.customspread;

/**
 * A leg of a custom spread formula: a contract whose prices the formula reads by market data
 * field.
 */
public interface Stock extends Token {

    /** The leg's price of the market data field (tick type); NaN while it has none. */
    double getPrice(int field);
}
