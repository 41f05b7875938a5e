package portfolio.model;

import jclient.Contract2;

/**
 * A contract shown in the transfer panel's list: its mark price, and whether the user selected it
 * for transfer.
 */
final class ContractRow {
    private final Contract2 contract;
    private final double markPrice;
    private boolean selected;

    ContractRow(Contract2 contract, double markPrice) {
        this.contract = contract;
        this.markPrice = markPrice;
    }

    Contract2 getContract() {
        return contract;
    }

    double getMarkPrice() {
        return markPrice;
    }

    boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        return contract == null ? "" : contract.getDescription();
    }

    /** The row's mark price; Double.MAX_VALUE (no value) when there is no row. */
    static double getValueOf(ContractRow row) {
        return row == null ? Double.MAX_VALUE : row.markPrice;
    }

    static void setSelected(ContractRow row, boolean selected) {
        row.selected = selected;
    }
}
