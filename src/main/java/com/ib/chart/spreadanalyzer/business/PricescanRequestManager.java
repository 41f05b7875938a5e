package com.ib.chart.spreadanalyzer.business;

import jutils.StringUtils;

import sollerex.PricescanControlIf;
import sollerex.PricescanControlIf.RequestState;

/**
 * Keeps a running pricescan when the new request is for the same contract, <br>
 * because results will not differ; otherwise cancels it.
 *
 */
public class PricescanRequestManager implements RequestController {
	private SpreadAnalyzerRequest currentRequest;
	private PricescanControlIf pricescanControl;

    /**
     * Passing null cancels a running scan unless it is already cancelled; currentRequest is not
     * cleared.
     */
    public synchronized void cancel() {
    		replaceRequest(null);
	}

	private void replaceRequest(SpreadAnalyzerRequest request) {
		PricescanControlIf control;
		RequestState state;

		// register and cancel both hold this lock, so the control is read under it here.
		synchronized(this){
			control= pricescanControl;
		}

		// Re-registering the same request leaves everything unchanged.
		if (request == currentRequest) {
			return;
		}

		state= control == null ? null : control.getState();

		// Only a scan that is still running is touched.
		if (control != null && state != RequestState.Done && state != RequestState.Canceled) {
			if (currentRequest.isCancelled()
					|| request != null && StringUtils.equals(currentRequest.getContract(), request.getContract())) {
				return;
			}

			control.cancelRequest();
			// Flagged so responses built later from this request copy the cancelled state.
			currentRequest.setCancelled(true);
		}
	}

	@Override
	public synchronized void register(SpreadAnalyzerRequest request, PricescanControlIf control) {
		// Must run before the fields are reassigned, since replaceRequest compares against the
		// previous request.
		replaceRequest(request);
		currentRequest= request;
		pricescanControl= control;
	}
}
