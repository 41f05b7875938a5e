package com.ib.indicators.vma;

/**
 * Volume bars with their simple moving average.
 */
public class VolumeSmaCalculator extends VolumeMovingAvgBase {
}
