/*
 * Holds one contract row of the model: the conid, the contract (null after a rejected lookup), its
 * mark price, the raw position string with its parsed quantity, and the target percent set once
 * all rows have arrived. ModelFormulaTargetsImporter creates one for each finished or rejected
 * conid and reads it through static package-level accessors. Validity depends on the contract, the
 * price and the quantity, and whether a target is present is checked separately.
 */
package trader.rebalance.vendormodel;

import jclient.Contract2;
import jcolumn.portfolio.PortfolioTarget;
import jutils.StringUtils;

final class TempContractStatus {

    private final int conid;
    private final Contract2 contract;
    private final double markPrice;
    private final String position;
    private final double quantity;
    private PortfolioTarget targetValue;

    private int getConid() {
        return conid;
    }

    private Contract2 getContract() {
        return contract;
    }

    private double getMarkPrice() {
        return markPrice;
    }

    private PortfolioTarget getTargetValue() {
        return targetValue;
    }

    private void setTargetValue(PortfolioTarget targetValue) {
        this.targetValue = targetValue;
    }

    TempContractStatus(int conid, Contract2 contract, double markPrice, String position) {
        // The conid is assigned before parseQuantity so that its error log can name the conid.
        this.conid = conid;
        this.contract = contract;
        this.markPrice = markPrice;
        this.position = position;
        this.quantity = parseQuantity(position);
    }

    private final double parseQuantity(final String position) {
        try {
            // A null or unparsable position throws here, is caught and logged, and the quantity
            // becomes Double.MAX_VALUE.
            return Double.parseDouble(position);
        } catch (Throwable t) {
            ModelFormulaTargetsImporter.getLogger().error(
                    "Exception in ModelFormulaTargetsImporter.TempStatus.parsePos(): conid=" + this.conid + ", pos=" + position,
                    t
            );
            return Double.MAX_VALUE;
        }
    }

    private boolean isValid() {
        // All three checks must pass; a rejected entry has a null contract and a Double.MAX_VALUE
        // price, so its result depends on Contract2.isInvalid and StringUtils.isValidNumber.
        return !(Contract2.isInvalid(this.contract)) && StringUtils.isValidNumber(this.markPrice)
                && StringUtils.isValidNumber(this.quantity);
    }

    private boolean hasTargetValue() {
        return !PortfolioTarget.isEmpty(this.targetValue);
    }

    private VendorModelContractRowData toRecord() {
        // TODO - consider what to do with not-null record, but uninitialized targetValue
        return new VendorModelContractRowData(
                conid,
                contract,
                position,
                targetValue
        );
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ModelFormulaTargetsImporter.TempStatus: ");
        b.append(String.format("conid=%s", conid));
        return b.toString();
    }

    static boolean isValidStatus(TempContractStatus status) {
        return status.isValid();
    }

    static double getQuantity(TempContractStatus status) {
        return status.quantity;
    }

    static double getMarkPriceOf(TempContractStatus status) {
        return status.getMarkPrice();
    }

    static Contract2 getContractOf(TempContractStatus status) {
        return status.getContract();
    }

    static void setTargetFor(final TempContractStatus status,
                             final PortfolioTarget targetValue) {
        status.setTargetValue(targetValue);
    }

    static VendorModelContractRowData recordOf(final TempContractStatus status) {
        return status.toRecord();
    }

    static boolean hasTargetOf(final TempContractStatus status) {
        return status.hasTargetValue();
    }

    static int getConidOf(final TempContractStatus status) {
        return status.getConid();
    }

    static String getPositionOf(final TempContractStatus status) {
        // Returns the raw position string, not the parsed quantity.
        return status.position;
    }

    static PortfolioTarget getTargetOf(final TempContractStatus status) {
        return status.getTargetValue();
    }
}
