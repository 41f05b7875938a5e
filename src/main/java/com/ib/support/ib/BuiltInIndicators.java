package com.ib.support.ib;

/**
 * The technical indicators that come with the charts.
 */
public enum BuiltInIndicators {
    /** Bollinger band width. */
    BBW,
    BOLLINGER_BANDS,
    /** Bollinger %B. */
    PCTB,
    /** Commodity channel index. */
    CCI,
    /** Chaikin oscillator. */
    CHIOSC,
    /** Moving standard deviation. */
    MSD,
    /** Detrended price oscillator. */
    DPO,
    /** Mass index. */
    MASSIND,
    /** Intraday intensity. */
    II,
    CAMARILLAPIVOT,
    DEMARKPIVOT,
    FIBONACCIPIVOT,
    FLOORPIVOT,
    /** Price volume trend. */
    PVT,
    /** Least squares R squared. */
    LSQRR2,
    /** Lane's stochastics. */
    LANESTH,
    TRIX,
    /** Volume weighted average price with standard deviation bands. */
    VWAP
}
