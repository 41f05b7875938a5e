package jclient;

import jalrotor.def.AccountSpec;

/**
 * What order confirmations say about margin requirements: the currency margins of a contract are
 * counted in for an account.
 */
public class MarginRequirementsMgr {

    private MarginRequirementsMgr() {
    }

    /** The unit margin requirements are given in: the account's display currency, else the contract's currency. */
    public static class MarginUnit {

        private final String accountCurrency;

        MarginUnit(String accountCurrency) {
            this.accountCurrency = accountCurrency;
        }

        /** The margin unit of the contract for the account; a null account stands for the session's. */
        public static MarginUnit getMarginUnit(Contract2 contract, AccountSpec account) {
            AccountSpec spec = account;
            if (spec == null && ClientContext.hasInstance()) {
                spec = ClientContext.getInstance().getAccount();
            }
            String currency = spec == null ? null : spec.getCurrencyCode();
            return new MarginUnit(currency);
        }

        /** The unit text shown after the margin link, e.g. "(USD)"; empty when no currency is known. */
        public String headerUnit(Contract2 contract) {
            String currency = accountCurrency;
            if (currency == null || currency.isEmpty()) {
                currency = contract == null ? null : contract.getCurrency();
            }
            return currency == null || currency.isEmpty() ? "" : "(" + currency + ")";
        }
    }
}
