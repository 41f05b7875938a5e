package talrenex;

/**
 * Options of the PnL refresh of a contract's trades.
 */
public final class ContractTradesPnlBase {
    private ContractTradesPnlBase() {
    }

    /** Whether a refresh that finds no EC data asks the server for the contract. */
    public enum QueryECMode {
        /** Ask the server for the contract when no EC data is known yet. */
        QUERY,
        /** Use only EC data already known. */
        NO_QUERY
    }
}
