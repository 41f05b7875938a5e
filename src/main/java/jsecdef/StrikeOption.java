package jsecdef;

/**
 * One option of a strike ladder: the option with its strike and the last bid and ask quoted for
 * it. Options are equal when they are the same option; they sort by strike.
 */
public final class StrikeOption implements Comparable<StrikeOption> {

    /** No option: no strike, no quote. */
    public static final StrikeOption EMPTY = new StrikeOption(Double.NaN);

    private final ChainContract contract;
    private final double strike;
    private volatile double bid = Double.NaN;
    private volatile double ask = Double.NaN;

    public StrikeOption(ChainContract contract) {
        this.contract = contract;
        this.strike = Double.NaN;
    }

    /** The option of a strike known only by its price, as a security definition names it. */
    public StrikeOption(double strike) {
        this.contract = null;
        this.strike = strike;
    }

    public ChainContract getContract() {
        return contract;
    }

    /** The strike; NaN when the option has none. */
    public double getStrike() {
        return contract == null ? strike : contract.getStrike();
    }

    /** The last bid; NaN before any. */
    public double bid() {
        return bid;
    }

    /** The last ask; NaN before any. */
    public double ask() {
        return ask;
    }

    /** Takes a new quote of the option. */
    public void setQuote(double bid, double ask) {
        this.bid = bid;
        this.ask = ask;
    }

    /** The server defined the option. */
    public boolean isValid() {
        return contract != null && !contract.hasNoDefinition();
    }

    @Override
    public int compareTo(StrikeOption o) {
        return Double.compare(getStrike(), o.getStrike());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StrikeOption && java.util.Objects.equals(((StrikeOption) o).contract, contract)
                && Double.compare(((StrikeOption) o).getStrike(), getStrike()) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(contract);
    }

    @Override
    public String toString() {
        return (contract == null ? "" : contract.getCode()) + " " + getStrike();
    }
}
