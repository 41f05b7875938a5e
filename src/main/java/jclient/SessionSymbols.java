package jclient;

import jfix.ColumnFilter;

/**
 * The lookups the session's symbols are made with: per currency, a SMART lookup of any type in
 * that currency, to which the symbol is added.
 */
public class SessionSymbols {

    /** A fresh SMART lookup of any type in the currency, without a symbol yet. */
    public ContractRequest forCurrency(String currency) {
        ContractRequest request = new ContractRequest(null, "SMART", ColumnFilter.AUTO, 0);
        request.setCurrency(currency);
        return request;
    }
}
