package feature.configure.data_holders.avgprice;

import jclient.Contract2;

/**
 * How average prices show in the portfolio: as the market rule writes prices (compact) or with
 * the extra digits of the exact price (extended). Currency pairs always show compact.
 */
public final class AvgPriceConfig {

    private static volatile AveragePriceDisplay display = AveragePriceDisplay.VALUE;

    private AvgPriceConfig() {
    }

    public static AveragePriceDisplay getDisplay() {
        return display;
    }

    public static void setDisplay(AveragePriceDisplay value) {
        display = value == null ? AveragePriceDisplay.VALUE : value;
    }

    /** Whether the average price of the contract shows without extra digits. */
    public static boolean isCompact(Contract2 contract) {
        return display == AveragePriceDisplay.MARKET_RULE_NO_EXTRA || (contract != null && contract.isForex());
    }
}
