package app.portfolio;

import com.ib.risknav.var.OnDemandVARCallbackIf;
import com.ib.risknav.var.VarRequestParams;
import com.ib.risknav.var.VarRequestParams$CalcMode;

import bravania.OdRiskFeature;

import calvarel.FeatureLogger;

/**
 * Front of the on-demand value at risk requests: notes each request in the usage report and hands
 * the caller's callback back wrapped, so answers computed in another mode than the one asked for
 * are noted as well.
 */
class OnDemandVarService {
    private final FeatureLogger featureTracker;

    OnDemandVarService(FeatureLogger featureTracker) {
        this.featureTracker = featureTracker;
    }

    /**
     * Notes the request (precalculated or realtime, real or what-if portfolio) and returns the
     * callback to give the request.
     */
    OnDemandVARCallbackIf track(VarRequestParams params, OnDemandVARCallbackIf callback, boolean whatIf) {
        featureTracker.markFeature(OdRiskFeature.OdmVar);
        featureTracker.markFeature(whatIf ? OdRiskFeature.OnDemandVarForWhatIf : OdRiskFeature.OnDemandVarForReal);
        if (params.getCalcMode() != VarRequestParams$CalcMode.Realtime) {
            featureTracker.markFeature(OdRiskFeature.OdmVarPrecalc);
        }
        return new CalcModeVarCallback(this, params, callback);
    }

    /** The usage report the service notes its features in. */
    static FeatureLogger featureTracker(OnDemandVarService service) {
        return service.featureTracker;
    }
}
