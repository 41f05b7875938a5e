package feature.dividends;

import feature.mt.shared.history.Adjustment;

/**
 * A dividend event as the dividend views show it: its kind, amount and dates as display text.
 */
public interface secondaryOfferingsKey {

    /** Whether the dividend is paid in stock rather than cash. */
    boolean isStockDividend();

    Adjustment.DividendDistributionType getDistributionType();

    double getAmountValue();

    /** The pay date as text; empty when unknown. */
    String getPayDateText();

    String getRecordDateText();

    String getDeclarationDateText();

    String getExDateText();
}
