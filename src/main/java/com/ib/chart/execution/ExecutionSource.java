package com.ib.chart.execution;

import jclient.Contract2;

/**
 * Source of the executions shown in chart tooltips: describes the executions of a contract at a
 * point of the time axis.
 */
public interface ExecutionSource {

    /**
     * The tooltip text (HTML) of the executions of the contract in the bar at the time x (epoch
     * millis); empty when there are none.
     */
    String getExecutionText(Contract2 contract, long x);
}
