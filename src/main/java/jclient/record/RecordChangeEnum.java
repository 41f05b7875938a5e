package jclient.record;

/**
 * What changed in a market data record.
 */
public enum RecordChangeEnum {
    NONE,
    /** Prices, sizes and other fields. */
    GENERIC,
    /** The age of the data. */
    AGE,
    IPO_DATA,
    SHORTABLE_SHARES,
    BID_OPTION_COMPUTATION,
    ASK_OPTION_COMPUTATION,
    LAST_OPTION_COMPUTATION;

    public boolean isGeneric() {
        return this == GENERIC;
    }
}
