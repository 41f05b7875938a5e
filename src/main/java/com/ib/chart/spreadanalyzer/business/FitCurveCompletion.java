/*
 * Fills in implied volatilities that an earlier fetch left missing by reading them off fitted
 * curves, then runs a finisher. For each fetched option that has an underlying and no entry yet,
 * run looks up that underlying's curves, picks the one for the option's chain through curveOf, and
 * stores the curve's volatility at the strike if it is valid. The result map is written in place,
 * so the finisher sees the added entries.
 */
package com.ib.chart.spreadanalyzer.business;

import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;

import java.util.ArrayList;
import java.util.Map;

import jclient.Contract2;

import feature.performance.portfolio.FetchState;

/**
 * Completes a fit curve load: each option still without a volatility gets the one its
 * underlying's curve for its expiry gives at its strike; then the finisher runs.
 */
final class FitCurveCompletion implements Runnable {

    private final ArrayList<FetchState> states;
    private final Map<ContractID, Volatility> result;
    private final Map<Contract2, Map<String, IVFitCurve>> curves;
    private final Runnable finisher;

    FitCurveCompletion(ArrayList<FetchState> states, Map<ContractID, Volatility> result,
            Map<Contract2, Map<String, IVFitCurve>> curves, Runnable finisher) {
        this.states = states;
        this.result = result;
        this.curves = curves;
        this.finisher = finisher;
    }

    @Override
    public void run() {
        for (FetchState state : states) {
            Contract2 contract = state.getContract();
            if (!contract.getSecType().isOption() || contract.getUnderlying() == null) {
                continue;
            }
            ContractID key = new ContractID(contract.getConid());
            // Volatilities already in the result are kept, so only gaps are filled from the
            // curves.
            if (result.containsKey(key)) {
                continue;
            }
            Map<String, IVFitCurve> byExpiry = curves.get(contract.getUnderlying());
            IVFitCurve curve = byExpiry == null ? null : curveOf(byExpiry, contract);
            // A curve without a fit gives no volatility, so the option stays without one.
            if (curve == null || curve.getFit() == null) {
                continue;
            }
            Volatility iv = curve.getFittedIV(contract.getStrike());
            if (Volatility.isValid(iv)) {
                result.put(key, iv);
            }
        }
        // Runs once after the loop, whether or not any volatility was added.
        finisher.run();
    }

    /** The curve of the option's chain: by last trading day, else by expiry. */
    private static IVFitCurve curveOf(Map<String, IVFitCurve> byExpiry, Contract2 contract) {
        // Example: if the last trading day is set but has no curve and the expiry is set, the
        // expiry key is tried. If both are null, the result is null.
        IVFitCurve curve = contract.getLastTradingDay() == null ? null : byExpiry.get(contract.getLastTradingDay());
        return curve != null || contract.getExpiry() == null ? curve : byExpiry.get(contract.getExpiry());
    }
}
