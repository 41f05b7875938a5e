/*
 * Holds the TTM Squeeze settings (an alert line, Bollinger settings and Keltner parameters) and
 * moves them to and from a ChartPeriod. loadSettings builds the Bollinger and Keltner objects from
 * the period. It then overrides the Bollinger period and the Keltner deviation with values stored
 * under this class's own keys, falling back to the values of a static DEFAULT_PARAMS instance. A
 * static method array, shared across classes, is read by the coloring and by the plot indicator.
 */
package com.ib.indicators.squeeze;

import com.ib.indicators.Indicator;
import com.ib.indicators.bollinger.BollingerSettings;
import com.ib.indicators.keltnerchannel.KeltnerParameters;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.SeriesUtils;

import jutils.StringUtils;

/**
 * Parameters for the TTM Squeeze indicator.
 */
public class TtmSqueezeParams implements Indicator {

    private static final String KELTNER_STD_DEV_KEY = "KELT.StdDeviation";
    private static final String BOLLINGER_STD_DEV_KEY = "BOL.StdDeviation";
    private static final String ALERT_LINE_KEY = "AlertLine";

    private BollingerSettings bollingerParams = new BollingerSettings(null);
    private double alertLine = 1.0;
    private KeltnerParameters keltnerParams;

    public static final int DEFAULT_PERIOD = 20;

    /**
     * Built with the private constructor, which skips loadSettings, so creating it during class
     * initialization does not read DEFAULT_PARAMS before it is assigned. Its alert line is 1.0
     * from the field initializer.
     */
    private static final TtmSqueezeParams DEFAULT_PARAMS = new TtmSqueezeParams(2.0, 1.5);

    /**
     * @return the alert line level
     */
    public double getAlertLine() {
        return alertLine;
    }

    public BollingerSettings getBollingerParams() {
        return bollingerParams;
    }

    public KeltnerParameters getKeltnerParams() {
        return keltnerParams;
    }

    /**
     * Sets the alert line level.
     * @param alertLine the alert line level
     */
    public void setAlertLine(double alertLine) {
        this.alertLine = alertLine;
    }

    public TtmSqueezeParams() {
        this(null);
    }


    private TtmSqueezeParams(double bbStdDev, double ktStdDev) {
        bollingerParams = new BollingerSettings(null);
        keltnerParams = new KeltnerParameters();
        // The first argument becomes the Bollinger period, which saveSettings writes under the
        // Bollinger deviation key.
        bollingerParams.setPeriod(bbStdDev);
        keltnerParams.setStdDeviation(ktStdDev);
    }

    public TtmSqueezeParams(ChartPeriod l) {
        loadSettings(l);
    }

    @Override
    public void loadSettings(ChartPeriod l) {
        alertLine = SeriesUtils.getDoubleSetting(l, ALERT_LINE_KEY, DEFAULT_PARAMS.getAlertLine());
        bollingerParams = new BollingerSettings(l);
        keltnerParams = new KeltnerParameters(l);
        // These overrides must follow the two constructor calls above, which would otherwise
        // replace them.
        bollingerParams.setPeriod(SeriesUtils.getDoubleSetting(l, BOLLINGER_STD_DEV_KEY,
                DEFAULT_PARAMS.getBollingerParams().getPeriod()));
        keltnerParams.setStdDeviation(SeriesUtils.getDoubleSetting(l, KELTNER_STD_DEV_KEY,
                DEFAULT_PARAMS.getKeltnerParams().getStdDeviation()));
    }

    @Override
    public void saveSettings(ChartPeriod l) {
        // Only these three values are written; other Bollinger and Keltner fields are not saved
        // here.
        l.putDouble(ALERT_LINE_KEY, getAlertLine());
        l.putDouble(BOLLINGER_STD_DEV_KEY, getBollingerParams().getPeriod());
        l.putDouble(KELTNER_STD_DEV_KEY, getKeltnerParams().getStdDeviation());
    }

    public static void setAvailableMethods(StringUtils[] availableMethods) {
        TtmSqueezeParams.availableMethods = availableMethods;
    }

    public static StringUtils[] getAvailableMethods() {
        return availableMethods;
    }

    private static StringUtils[] availableMethods;

    static {
        setAvailableMethods((StringUtils[]) null);
    }
}
