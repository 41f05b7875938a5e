package com.ib.risknav.var;

/**
 * How the server computes a value at risk: on request in real time, or from its precalculated
 * results.
 */
public enum VarRequestParams$CalcMode {
    Realtime,
    Precalculated
}
