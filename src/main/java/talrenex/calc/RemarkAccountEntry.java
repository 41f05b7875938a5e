package talrenex.calc;

/**
 * An account entry that a P&L calculation can note among its remarks.
 */
public interface RemarkAccountEntry {

    /** True when the account takes part in the calculation. */
    boolean isActive();

    /** Key of the account, kept in the remarks. */
    String getKey();
}
