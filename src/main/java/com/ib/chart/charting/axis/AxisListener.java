package com.ib.chart.charting.axis;

import jclient.Contract2;

/**
 * Tells a tick renderer about the values its axis shows.
 */
public interface AxisListener {

    /** The contract whose prices the axis shows; null when the values are plain numbers. */
    Contract2 getContract();
}
