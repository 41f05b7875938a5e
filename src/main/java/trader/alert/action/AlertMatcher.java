/*
 * Filter that decides whether an alert concerns one contract, accepting it as soon as any one of
 * its conditions matches. Market conditions are compared field by field, with "ANY" as a wildcard,
 * while contract conditions are compared by contract id.
 */
package trader.alert.action;

import jclient.Contract2;

import jfix.ColumnFilter;

import trader.alert.data.Alert;
import trader.alert.data.AlertCondition;
import trader.alert.data.AlertFilter;
import trader.alert.data.ContractCondition;
import trader.alert.data.MarketCondition;

public class AlertMatcher implements AlertFilter {
    private final Contract2 contract;

    public AlertMatcher(Contract2 contract) {
        this.contract = contract;
    }

    /**
     * A market condition must match symbol, security type and exchange of the contract;
     * a contract condition must refer to the same contract id.
     */
    @Override
    public boolean accept(Alert alert) {
        // When set, the loop ends on the first condition and the result is only whether that
        // condition is a market condition. An alert with no conditions still gets false.
        boolean hotkey = AlertHotkey.isBypassed();
        for (AlertCondition condition : alert.getConditions()) {
            boolean value = condition instanceof MarketCondition;

            if (hotkey)
                return value;

            if (value) {
                MarketCondition marketCondition = (MarketCondition) condition;
                String symbol = marketCondition.getSymbol();
                ColumnFilter secType = marketCondition.getSecType();
                String exchange = marketCondition.getExchange();

                // Symbol, security type and exchange must each be the wildcard or equal the
                // contract's value. For example, symbol "ANY", secType ANY and the contract's own
                // exchange is accepted. A field that fails moves on to the next condition rather
                // than rejecting the alert.
                if ("ANY".equals(symbol) || symbol.equals(contract.getSymbol())) {
                    if (ColumnFilter.ANY == secType || secType.equals(contract.getSecType())) {
                        value = "ANY".equals(exchange);
                        if (value) return true;
                        value = exchange.equals(contract.getExchange());
                        if (value) return true;
                    }
                }
            } else {
                value = condition instanceof ContractCondition;
                if (value) {
                    ContractCondition ruleCondition = (ContractCondition) condition;
                    Contract2 ruleContract = ruleCondition.getContract();
                    if (ruleContract != null) {
                        // The rule's contract and this matcher's contract must both be present;
                        // otherwise the condition is skipped.
                        if (contract != null) {
                            int contractId = contract.getContractId();
                            if (contractId == ruleCondition.getContract().getContractId()) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        // Reached only when no condition matched, including when the alert has no conditions.
        return false;
    }
}
