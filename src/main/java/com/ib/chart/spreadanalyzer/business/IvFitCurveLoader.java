package com.ib.chart.spreadanalyzer.business;

import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.odm.ia.HistVolCurve;

import feature.volatilitylab.base.CustomDate;

import ia.AppContext;

import jalrotor.models.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

import jclient.Contract2;

import jutils.thread.ActionHelper;

/**
 * Loads today's implied volatility fit curves of an underlying from the analytics service, keyed
 * by the last trading day of their option chain.
 */
final class IvFitCurveLoader implements ActionHelper<Contract2, Map<String, IVFitCurve>> {

    /** The query is dropped by the service once it answers or fails, so its handle is not kept. */
    @Override
    public void load(Contract2 underlying, Callback<Map<String, IVFitCurve>> callback) {
        AppContext.getInstance().histVolCurves().subscribe(new ContractID(underlying.getConid()), CustomDate.TODAY,
                HistVolCurve.Source.MPIV, curves -> {
                    if (curves == null) {
                        callback.execute(null);
                        return;
                    }
                    Map<String, IVFitCurve> fits = new LinkedHashMap<>();
                    curves.forEach((expiry, curve) -> {
                        if (curve.getFitCurve() != null) {
                            fits.put(expiry, curve.getFitCurve());
                        }
                    });
                    callback.execute(fits);
                });
    }
}
