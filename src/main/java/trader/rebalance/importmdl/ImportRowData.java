package trader.rebalance.importmdl;

/** A currency row read from an imported model. */
public interface ImportRowData {
    String getCurrency();

    /** True when the row could not be read. */
    boolean isInvalid();
}
