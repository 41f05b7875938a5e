package jalrorio;

import jclient.Contract2;

import jutils.StringUtils;

/**
 * How a combo's close price comes from its legs: the sum of the legs' close prices by their
 * ratios, bought legs adding and sold legs subtracting.
 */
public class ComboPricing {

    private volatile boolean explained;

    /**
     * The close price of the combo written out from its legs, e.g.
     * "1 x IBM 150.25 - 2 x MSFT 300.10 = -449.95"; null when a leg has no close price yet.
     */
    public String explain(ComboDefinition definition) {
        if (definition == null || !definition.hasLegs()) {
            explained = false;
            return null;
        }
        StringBuilder sb = new StringBuilder();
        double total = 0;
        for (ComboLeg leg : definition) {
            Contract2 contract = leg.getContract();
            double close = Contract2.isNull(contract) ? Double.MAX_VALUE : contract.getMarketData().getClosePrice();
            if (!StringUtils.isValid(close)) {
                explained = false;
                return null;
            }
            boolean buy = leg.getSideCode() == ComboLeg.BUY;
            if (sb.length() > 0) {
                sb.append(buy ? " + " : " - ");
            } else if (!buy) {
                sb.append("-");
            }
            sb.append(leg.getRatio()).append(" x ").append(leg.getSymbol()).append(' ').append(close);
            total += (buy ? 1 : -1) * leg.getRatio() * close;
        }
        sb.append(" = ").append(total);
        explained = true;
        return sb.toString();
    }

    /** True when the last explain call could write the close price out from the legs. */
    public boolean hasExplanation() {
        return explained;
    }
}
