package feature.mutualfundcomparison;

import jclient.OrderRow;

import jutils.StringUtils;

/**
 * A row of the fund comparison table: one fund and the difference of its management fee from
 * that of the fund it is compared with.
 */
public class MutualFundEntry extends OrderRow {
    private final MutualFundData data;
    private final MutualFundData reference;

    /**
     * @param data the fund of the row
     * @param reference the fund it is compared with; null for the reference row itself
     */
    public MutualFundEntry(MutualFundData data, MutualFundData reference) {
        this.data = data;
        this.reference = reference;
    }

    public MutualFundData getData() {
        return data;
    }

    /** The fee of this fund less that of the reference, in percent; unknown without both fees. */
    public double getFeeDiff() {
        if (reference == null) {
            return Double.MAX_VALUE;
        }
        double own = data.getManagementFee();
        double other = reference.getManagementFee();
        if (!StringUtils.isValid(own) || !StringUtils.isValid(other)) {
            return Double.MAX_VALUE;
        }
        return own - other;
    }

    /** The ticker and the currency of the compared share class. */
    public String getTooltipText() {
        if (data.isEmpty() || data.getFundInfo().getCurrency() == null) {
            return data.getTicker();
        }
        return data.getTicker() + " (" + data.getFundInfo().getCurrency() + ")";
    }
}
