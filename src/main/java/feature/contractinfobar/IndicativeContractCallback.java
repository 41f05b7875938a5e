/*
 * Receives the result of an indicative-contract request made for a symbol on behalf of an Owner. A
 * received contract is passed along with the symbol to Owner.onIndicativeContract, while the
 * not-required and error outcomes only log a warning through the Owner's logger.
 */
package feature.contractinfobar;

import jclient.Contract2;

import cybezo.IndicativeContractListener;

class IndicativeContractCallback implements IndicativeContractListener {
    final String symbol;
    final Owner infoBar;

    IndicativeContractCallback(Owner infoBar, String symbol) {
        this.infoBar = infoBar;
        this.symbol = symbol;
    }

    @Override
    public void onIndicativeContractNotRequired() {
        // The not-required case logs the same message as an error, just without a reason.
        Owner.logger().warn("Error getting indicative ec for continuous future");
    }

    @Override
    public void onIndicativeContractError(String s) {
        Owner.logger().warn("Error getting indicative ec for continuous future, reason: " + s);
    }

    @Override
    public void onIndicativeContractReceived(Contract2 contract2) {
        Owner.onIndicativeContract(this.infoBar, this.symbol, contract2);
    }
}
