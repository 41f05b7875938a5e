/*
 * Immutable record of one contract to transfer: its conid, contract, quantity, price and side.
 * Other classes read it through static accessors that take the entry as argument.
 */
package portfolio.model;

import jclient.Contract2;

import jfix.FixCharUtil;

final class ContractTransferEntry {
    private final int conid;
    private final Contract2 contract;
    private final double quantity;
    private final double price;
    private final FixCharUtil side;

    private ContractTransferEntry(int n, Contract2 contract2, double d, double d2, FixCharUtil fixCharUtil) {
        this.conid = n;
        this.contract = contract2;
        this.quantity = d;
        this.price = d2;
        this.side = fixCharUtil;
    }

    public String toString() {
        // contract must be non-null here, since toDisplayString is called on it; price prints with
        // two decimals, e.g. 12.3 as 12.30.
        return String.format("ContractTransferEntry: conid=%s ec=%s quantity=%s price=%.2f side=%s", this.conid, this.contract.toDisplayString(), this.quantity, this.price, this.side);
    }

    static Contract2 getContract(ContractTransferEntry contractTransferEntry) {
        return contractTransferEntry.contract;
    }

    static double getQuantity(ContractTransferEntry contractTransferEntry) {
        return contractTransferEntry.quantity;
    }

    static double getPrice(ContractTransferEntry contractTransferEntry) {
        return contractTransferEntry.price;
    }

    static FixCharUtil getSide(ContractTransferEntry contractTransferEntry) {
        return contractTransferEntry.side;
    }

    static int getConid(ContractTransferEntry contractTransferEntry) {
        return contractTransferEntry.conid;
    }

    /* synthetic */ ContractTransferEntry(int n, Contract2 contract2, double d, double d2, FixCharUtil fixCharUtil, BootstrapStatusNotifier bootstrapStatusNotifier) {
        // The extra BootstrapStatusNotifier argument is ignored; this constructor only forwards,
        // so package code can create entries while the five-argument one stays private.
        this(n, contract2, d, d2, fixCharUtil);
    }
}
