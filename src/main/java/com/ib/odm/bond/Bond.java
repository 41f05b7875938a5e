package com.ib.odm.bond;

import com.ib.jolt.ref.contract.ContractID;

/**
 * Metrics of one bond from a bond metrics answer. Metrics the answer did not carry are NaN.
 */
public interface Bond
{
    /** The contract of the bond. */
    ContractID conid();

    /** Description of the bond to show when its contract is not known. */
    String label();

    /** Time to maturity in years. */
    double ttm();

    /** Option adjusted spread. */
    double oas();

    /** Duration. */
    double duration();

    /** Yield to worst. */
    double ytw();
}
