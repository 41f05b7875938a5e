package trader.rebalance.portfolio;

/**
 * One account's holding of a contract in a rebalance summary: the account label and the share of
 * the account's net liquidation value held in the contract.
 */
final class RebalanceEntry {

    private final String label;
    private final double value;

    RebalanceEntry(String label, double value) {
        this.label = label;
        this.value = value;
    }

    static String getLabel(RebalanceEntry entry) {
        return entry.label;
    }

    static double getValue(RebalanceEntry entry) {
        return entry.value;
    }

    @Override
    public String toString() {
        return label + "=" + value;
    }
}
