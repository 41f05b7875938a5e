/*
 * Holds the Coppock inputs: two ROC periods, an average length and a moving-average id, read from
 * and written to chart properties under fixed keys. The ROC keys are numbered through SeriesUtils.
 * A static version, starting at 38 and shared by all instances, chooses between full and partial
 * loading and saving. Any non-zero version handles every field. At version zero, load stops after
 * the first ROC period, and save stops after writing it.
 */
package com.ib.indicators.coppock;

import com.ib.indicators.Indicator;
import com.ib.indicators.ma.MovingAvgType;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.SeriesUtils;

/**
 * Contains all the inputs to the Coppock Curve indicator.
 */
public class CoppockSettings implements Indicator {
    private static final String maIdKey = "maId";
    public static final String rocPeriodKey = "rocPeriod";
    public static final String avgLengthKey = "avgLength";

    private static final int[] defaultRocPeriods = new int[]{ 14, 11 };
    private static final int defaultAvgLength = 10;
    private static final MovingAvgType defaultMa = MovingAvgType.EXPONENTIAL;

    /**
     * Cloned, so setRocPeriod on one instance never changes the defaults or any other instance.
     */
    private int[] rocPeriods = defaultRocPeriods.clone();
    /**
     * Set by load or setAvgLength, and left at 0 when a load stops early at version zero.
     */
    private int avgLength;
    private String maId = defaultMa.getId();

    private static int defaultVersion = 38;

    public int getRocPeriod(int index) {
        return rocPeriods[index];
    }

    public int getAvgLength() {
        return avgLength;
    }

    public String getMaId() {
        return maId;
    }

    public void setRocPeriod(int index, int value) {
        rocPeriods[index] = value;
    }

    public void setAvgLength(int value) {
        avgLength = value;
    }

    public void setMaId(String value) {
        maId = value;
    }

    public CoppockSettings() {
        this(null);
    }
    public CoppockSettings(ChartPeriod properties) {
        load(properties);
    }

    @Override
    public void load(ChartPeriod properties) {
        // With the default version 38 the offset is 0, so both periods, the length and the id are
        // read. Version zero gives 21, and load returns after period 0, leaving period 1 at its
        // cloned default of 11.
        final int current = getDefaultOffset();
        int smallerThan = current;
        for(int i = 0; i < rocPeriods.length; ++i) {
            rocPeriods[i] = SeriesUtils.getIntSetting(properties, rocPeriodName(i), defaultRocPeriods[i]);
            if(smallerThan != 0) {
                return;
            }
        }
        avgLength = SeriesUtils.getIntSetting(properties, avgLengthKey, defaultAvgLength);
        maId = SeriesUtils.getStringSetting(properties, maIdKey, defaultMa.getId());
    }
    @Override
    public void save(ChartPeriod properties) {
        int versionconst = getDefaultVersion();
        for(int i = 0; i < rocPeriods.length; ++i) {
            // Keys come from rocPeriodName, so indexes 0 and 1 get distinct numbered names built
            // from "rocPeriod".
            properties.putInt(rocPeriodName(i), rocPeriods[i]);
            if(versionconst == 0) {
                return;
            }
        }
        properties.putInt(avgLengthKey, avgLength);
        properties.putString(maIdKey, maId);
    }

    private static String rocPeriodName(int i){
    return SeriesUtils.numberedName(rocPeriodKey, i);
    }

    public static void setDefaultVersion(int defaultVersion) {
        CoppockSettings.defaultVersion = defaultVersion;
    }

    public static int getDefaultVersion() {
        return defaultVersion;
    }

    public static int getDefaultOffset() {
        // Only exactly zero maps to 21; every other version, negative ones included, maps to 0.
        return getDefaultVersion() == 0 ? 21 : 0;
    }
}
