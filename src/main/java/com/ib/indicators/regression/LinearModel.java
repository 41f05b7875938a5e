package com.ib.indicators.regression;

/**
 * A model fitting straight lines through the input: its value at a bar for a line.
 */
public interface LinearModel
{
    /** The value of line lineId at bar x. */
    double predict(int x, int lineId);
}
