package com.ib.risknav.pfanalytics;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;

/**
 * Period P&L of one position of a portfolio analytics response: realized and mark-to-market P&L,
 * each in the position's currency and in the portfolio's base currency. Any amount the server
 * did not send is null. A cash position has no contract and carries only realized base P&L.
 */
public final class Position {

    private final ContractID contractId;
    private final Currency currency;
    private final Double realizedPnl;
    private final Double realizedPnlInBaseCurrency;
    private final Double mtmPnl;
    private final Double mtmPnlInBaseCurrency;

    public Position(ContractID contractId, Currency currency, Double realizedPnl, Double realizedPnlInBaseCurrency,
                    Double mtmPnl, Double mtmPnlInBaseCurrency) {
        this.contractId = contractId;
        this.currency = currency;
        this.realizedPnl = realizedPnl;
        this.realizedPnlInBaseCurrency = realizedPnlInBaseCurrency;
        this.mtmPnl = mtmPnl;
        this.mtmPnlInBaseCurrency = mtmPnlInBaseCurrency;
    }

    /** The cash balance in {@code currency}, with its realized P&L in base currency. */
    public static Position cashPosition(Currency currency, Double realizedPnlInBaseCurrency) {
        return new Position(null, currency, null, realizedPnlInBaseCurrency, null, null);
    }

    public boolean isCash() {
        return contractId == null;
    }

    /** The contract; null for a cash position. */
    public ContractID getContractId() {
        return contractId;
    }

    public Currency getCurrency() {
        return currency;
    }

    public Double getRealizedPnl() {
        return realizedPnl;
    }

    public Double getRealizedPnlInBaseCurrency() {
        return realizedPnlInBaseCurrency;
    }

    public Double getMtmPnl() {
        return mtmPnl;
    }

    public Double getMtmPnlInBaseCurrency() {
        return mtmPnlInBaseCurrency;
    }

    @Override
    public String toString() {
        return (isCash() ? "Cash[" + currency : "Position[" + contractId + " " + currency)
                + " rpnl=" + realizedPnl + " rpnlBase=" + realizedPnlInBaseCurrency
                + " mtm=" + mtmPnl + " mtmBase=" + mtmPnlInBaseCurrency + "]";
    }
}
