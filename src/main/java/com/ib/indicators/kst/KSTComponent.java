package com.ib.indicators.kst;

/**
 * The four smoothed rates of change the Know Sure Thing adds up.
 */
public enum KSTComponent
{
    FIRST,
    SECOND,
    THIRD,
    FOURTH
}
