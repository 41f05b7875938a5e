package feature.futureselector;

/**
 * The kinds of row of the future selector table.
 */
public enum FutureSelectTableEntry$Type {
    /** A future contract. */
    CONTRACT,
    /** The continuous future, with the exact contract it stands for attached. */
    CONT_FUTURE,
    /** The row that opens the full list of futures. */
    MORE,
    /** The row that opens the futures spread choice. */
    FUTURES_SPREAD
}
