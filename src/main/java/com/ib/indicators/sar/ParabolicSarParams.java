/*
 * Stores the Parabolic SAR initial, maximum and increment steps and moves them to and from a
 * ChartPeriod. loadSettings reads each one through SeriesUtils.getDoubleSetting with 0.02, 0.2 and
 * 0.02 as defaults, and saveSettings writes the same three keys with putDouble. Both constructors
 * end in loadSettings, the no-argument one with a null period. A static defaultsLoaded flag,
 * shared by every instance, is read and set by ParabolicSarPanel.
 */
package com.ib.indicators.sar;

import com.ib.indicators.Indicator;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.SeriesUtils;

/**
 * Configuration settings for the standard Parabolic SAR indicator.
 */
public class ParabolicSarParams implements Indicator {
    public static final String INITIAL_STEP_KEY = "initialStep";
    public static final String MAXIMUM_STEP_KEY = "maximumStep";
    public static final String INCREMENT_STEP_KEY = "incrementStep";

    public static final double MIN_STEP = 0.001;
    public static final double DEFAULT_INITIAL_STEP = 0.02;
    public static final double DEFAULT_MAXIMUM_STEP = 0.2;
    public static final double DEFAULT_INCREMENT_STEP = 0.02;
    public static final double FALLBACK_MAXIMUM_STEP = 0.2;
    public static final double FALLBACK_INCREMENT_STEP = 0.02;
    public double getInitialStep() {
        return initialStep;
    }
    /**
     * These initializers run before the constructor body, but loadSettings overwrites all three
     * fields in both constructors.
     */
    private double initialStep = DEFAULT_INITIAL_STEP;
    private double maximumStep = DEFAULT_MAXIMUM_STEP;
    private double incrementStep = DEFAULT_INCREMENT_STEP;

    public double getMaximumStep() {
        return maximumStep;
    }

    public double getIncrementStep() {
        return incrementStep;
    }

    public void setInitialStep(double initialStep) {
        this.initialStep = initialStep;
    }

    public void setMaximumStep(double maximumStep) {
        this.maximumStep = maximumStep;
    }

    public void setIncrementStep(double incrementStep) {
        this.incrementStep = incrementStep;
    }

    public ParabolicSarParams() {
        this(null);
    }

    public ParabolicSarParams(ChartPeriod l) {
        loadSettings(l);
    }

    @Override
    public void loadSettings(ChartPeriod l) {
        initialStep = SeriesUtils.getDoubleSetting(l, INITIAL_STEP_KEY, DEFAULT_INITIAL_STEP);
        maximumStep = SeriesUtils.getDoubleSetting(l, MAXIMUM_STEP_KEY, DEFAULT_MAXIMUM_STEP);
        incrementStep = SeriesUtils.getDoubleSetting(l, INCREMENT_STEP_KEY, DEFAULT_INCREMENT_STEP);
    }

    @Override
    public void saveSettings(ChartPeriod l) {
        // This literal must stay equal to INITIAL_STEP_KEY, or loadSettings would look under a
        // different key than the one written here.
        l.putDouble("initialStep", initialStep);
        l.putDouble(MAXIMUM_STEP_KEY, maximumStep);
        l.putDouble(INCREMENT_STEP_KEY, incrementStep);
    }

    /**
     * Static, so one value is shared by all instances and by the settings panels that query it.
     */
    private static boolean defaultsLoaded;

    static {
        if (!areDefaultsUnloaded()) {
            setDefaultsLoaded(true);
        }
    }


    public static void setDefaultsLoaded(boolean defaultsLoaded) {
        ParabolicSarParams.defaultsLoaded = defaultsLoaded;
    }

    public static boolean isDefaultsLoaded() {
        return defaultsLoaded;
    }

    public static boolean areDefaultsUnloaded() {
        return !isDefaultsLoaded();
    }
}
