package feature.company.fundamentals;

import feature.company.fundamentals.types.BaseFundamentalsSection;

import jclient.ContractUtils;

/** Gets the answer to a request for one section of a company's fundamentals. */
public interface FundamentalsChangeListener {

    void onResponse(ContractUtils contract, BaseFundamentalsSection section, FundamentalsState state);

    void onError(ContractUtils contract, BaseFundamentalsSection section, String message);
}
