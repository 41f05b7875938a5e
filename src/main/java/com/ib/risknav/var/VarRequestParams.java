package com.ib.risknav.var;

/**
 * Parameters of an on-demand value at risk request.
 */
public class VarRequestParams {

    private final VarRequestParams$CalcMode calcMode;

    public VarRequestParams(VarRequestParams$CalcMode calcMode) {
        this.calcMode = calcMode == null ? VarRequestParams$CalcMode.Realtime : calcMode;
    }

    /** How the caller asked the server to compute. */
    public VarRequestParams$CalcMode getCalcMode() {
        return calcMode;
    }

    @Override
    public String toString() {
        return "VarRequestParams[" + calcMode + "]";
    }
}
