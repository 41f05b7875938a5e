/*
 * Wraps another VaR callback and passes results on to it. When a realtime request comes back
 * computed in a different server mode, it first records a precalculation-failure feature on the
 * owning service's tracker.
 */
package app.portfolio;

import com.ib.risknav.var.OnDemandVARCallbackIf;
import com.ib.risknav.var.OnDemandVarReport;
import com.ib.risknav.var.VarRequestParams;
import com.ib.risknav.var.VarRequestParams$CalcMode;

import bravania.OdRiskFeature;

class CalcModeVarCallback implements OnDemandVARCallbackIf {
    final VarRequestParams requestParams;
    final OnDemandVARCallbackIf callback;
    final OnDemandVarService owner;

    CalcModeVarCallback(OnDemandVarService _owner, VarRequestParams _requestParams, OnDemandVARCallbackIf _callback) {
        owner = _owner;
        requestParams = _requestParams;
        callback = _callback;
    }

    @Override
    public void onVarSuccess(OnDemandVarReport _report) {
        int[] flags = RuntimeFlags.get();
        OnDemandVARCallbackIf cbFinal = this;
        if (flags != null) {
            // Only realtime requests are checked. If the server reports a different calc mode, the
            // mismatch is marked and the report is then forwarded unchanged.
            if (requestParams.getCalcMode() == VarRequestParams$CalcMode.Realtime) {
                if (requestParams.getCalcMode() != _report.getServerCalcMode()) {
                    OnDemandVarService.featureTracker(this.owner).markFeature(OdRiskFeature.OdmVarPrecalcFailed);
                }

                cbFinal = this.callback;
            } else {
                cbFinal = this.callback;
            }
        }

        cbFinal.onVarSuccess(_report);
    }

    @Override
    public void onVarError(String _error) {
        // Errors go straight to the wrapped callback with no mode check.
        this.callback.onVarError(_error);
    }
}
