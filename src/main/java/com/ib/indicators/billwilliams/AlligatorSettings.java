package com.ib.indicators.billwilliams;

import com.ib.indicators.Indicator;
import com.ib.indicators.IndicatorParams;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.SeriesUtils;

import java.util.Arrays;

import jutils.UtilBase;

public class AlligatorSettings implements Indicator {
    private final static String shiftKeyPrefix = "shift";

    private final static int[] defaultShifts = { 8, 5, 3 };
    public final static int [] periods = { 13, 8, 5 };

    // Each instance works on its own copy so the defaults stay untouched.
    private final int[] shifts = defaultShifts.clone();

    /**
     * One entry per shift, created and filled by load; it stays null until load runs.
     */
    private IndicatorParams[] lines;

    public int getShift(int i) {
        return shifts[i];
    }

    public int getShiftCount() {
        return shifts.length;
    }

    public void setShift(int i, int shift) {
        shifts[i] = shift;
    }

    public AlligatorSettings() {
    }
    
    public AlligatorSettings(ChartPeriod period) {
        this();
        
        load(period);
    }

    @Override
    public void load(ChartPeriod period) {
        // Recreated on every load so that its length always matches shifts.
        lines = new IndicatorParams[shifts.length];

        for (int i = 0; i < shifts.length; i++) {
            // The current shift is passed as the fallback value, so an earlier value or the
            // default is what the setting lookup falls back to.
            shifts[i] = SeriesUtils.getIntSetting(period, shiftKey(i), shifts[i]);
            // Line i's params are built from element i of the period's inputs, with null as the
            // default and null inputs when there is no period.
            lines[i] = new IndicatorParams(UtilBase.elementOrDefault(null, i, period == null ? null : period.getInputs()));
            
            // When an active key is set, only index 0 is read.
            if (AlligatorSettings.getActiveKey() != null)
                break;
        }
    }

    @Override
    public void save(ChartPeriod period) {
        for (int i = 0; i < shifts.length; i++) {
            // Writes under the same shiftKey that load reads, so a saved shift can be loaded
            // again.
            period.put(shiftKey(i), shifts[i]);
            
            if (AlligatorSettings.getActiveKey() != null)
                break;
        }
    }

    public IndicatorParams getLine(int overlayId) {
        return lines[overlayId];
    }

    /**
     * For index 1 this gives "shift1".
     */
    private static String shiftKey(int i) {
        return shiftKeyPrefix + i;
    }

    @Override
    public String toString() {
        return "AlligatorSettings [shifts=" + Arrays.toString(shifts) + ", toString()=" + super.toString() + "]";
    }

    /**
     * Shared by all instances and by the settings panel; the static block starts it at null, so
     * every line is handled unless a caller sets it.
     */
    private static String activeKey;

    public static void setActiveKey(String activeKey) {
        AlligatorSettings.activeKey = activeKey;
    }

    public static String getActiveKey() {
        return activeKey;
    }

    static {
        AlligatorSettings.setActiveKey(null);
    }
}
