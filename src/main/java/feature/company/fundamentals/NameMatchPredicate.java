package feature.company.fundamentals;

import feature.company.fundamentals.types.BaseFundamentalsSection;

import jclient.ContractUtils;

/**
 * Receives the fundamentals of a contract section by section: each answer or error arrives in
 * onResponse or onError, which hand it to handleResponse or handleError on the thread that
 * processes it.
 */
public interface NameMatchPredicate {

    /** An answer for the section arrived. */
    void onResponse(ContractUtils contract, BaseFundamentalsSection section, FundamentalsState state);

    /** Processes an answer for the section. */
    void handleResponse(ContractUtils contract, BaseFundamentalsSection section, FundamentalsState state);

    /** The request for the section failed. */
    void onError(ContractUtils contract, BaseFundamentalsSection section, String message);

    /** Processes a failure of the section's request. */
    void handleError(ContractUtils contract, BaseFundamentalsSection section, String message);
}
