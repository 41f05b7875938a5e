package com.ib.risknav.var;

/**
 * Receives the outcome of an on-demand value at risk request.
 */
public interface OnDemandVARCallbackIf {

    /** The server computed the value at risk. */
    void onVarSuccess(OnDemandVarReport report);

    /** The request failed; the text says why. */
    void onVarError(String message);
}
