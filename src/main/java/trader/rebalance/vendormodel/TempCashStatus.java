/*
 * Holds the model's cash row: its currency, the raw position string, the parsed market value, and
 * the target percent that ModelFormulaTargetsImporter sets later. The importer reaches it only
 * through static package-level accessors, which wrap private getters and checks. A record is
 * produced only when the row is valid and has a target.
 */
package trader.rebalance.vendormodel;

import jcolumn.portfolio.PortfolioTarget;
import jutils.StringUtils;

final class TempCashStatus {

    private final String currency;
    private final String position;
    private final double marketValue;
    private PortfolioTarget targetValue;

    private String getCurrency() {
        return currency;
    }

    private String getPosition() {
        return position;
    }

    private void setTargetValue(PortfolioTarget targetValue) {
        this.targetValue = targetValue;
    }

    TempCashStatus(String currency, String position) {
        // The currency is assigned before parsing so that the error log in parsePosition can name
        // it.
        this.currency = currency;
        this.position = position;
        this.marketValue = parsePosition(position);
    }

    private final double parsePosition(final String position) {
        try {
            // A blank position becomes Double.MAX_VALUE rather than being parsed.
            return StringUtils.isBlank(position) ? Double.MAX_VALUE : Double.parseDouble(position);
        } catch (Throwable t) {
            ModelFormulaTargetsImporter.getLogger().error(
                    "Exception in ModelFormulaTargetsImporter.TempCashStatus.parsePos(): currency=" + this.currency + ", pos=" + position,
                    t
            );
            return Double.MAX_VALUE;
        }
    }

    private boolean isValid() {
        // Needs a non-blank currency and a market value that StringUtils.isValidNumber accepts.
        return !StringUtils.isBlank(this.currency) && StringUtils.isValidNumber(this.marketValue);
    }

    private boolean hasTargetValue() {
        return !PortfolioTarget.isEmpty(this.targetValue);
    }

    private VendorModelCurrencyRowData toRecord() {
        // Returns null when the row is invalid or has no target; the raw position string is passed
        // on, not the parsed value.
        return (isValid() && hasTargetValue()) ?
                new VendorModelCurrencyRowData(currency, position, targetValue)
                : null;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ModelFormulaTargetsImporter.TempStatus: ");
        b.append(String.format("currency=%s", currency));
        return b.toString();
    }

    static boolean isValidStatus(TempCashStatus status) {
        return status.isValid();
    }

    static boolean hasTarget(TempCashStatus status) {
        return status.hasTargetValue();
    }

    static String currencyOf(TempCashStatus status) {
        return status.getCurrency();
    }

    static String positionOf(TempCashStatus status) {
        return status.getPosition();
    }

    static VendorModelCurrencyRowData recordOf(final TempCashStatus status) {
        return status.toRecord();
    }

    static double marketValueOf(TempCashStatus status) {
        return status.marketValue;
    }

    static String currencyField(final TempCashStatus status) {
        return status.currency;
    }

    static void setTargetFor(final TempCashStatus status,
                             final PortfolioTarget targetValue) {
        status.setTargetValue(targetValue);
    }
}
