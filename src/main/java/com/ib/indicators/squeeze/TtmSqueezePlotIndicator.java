/*
 * Computes the TTM Squeeze bar by bar from a primary and a secondary input. setUp starts Bollinger
 * and Keltner calculators that write into children of output 0, and binds Donchian and regression
 * calculators over the Keltner period. update advances both band calculators and stores the ratio
 * of the Bollinger high to the Keltner result, writing 0.0 to VolComp. It feeds the regression the
 * secondary value minus the mean of the Donchian and primary values, and writes the scaled result
 * to Histogram. getColor colors VolComp by the stored ratio against the alert line and passes
 * histogram bars to TtmSqueezeColoring.
 */
package com.ib.indicators.squeeze;

import com.ib.indicators.basic.BandsIndicatorBase;
import com.ib.indicators.bollinger.BollingerBandsCalculator;
import com.ib.indicators.keltnerchannel.KeltnerCalculator;
import com.ib.indicators.price.channels.algo.DonchianCalculator;
import com.ib.indicators.regression.RegressionLineIndicator;
import com.ib.support.coloring.OutputPainter;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.IndicatorContext;
import com.ib.support.indicator.PricingLoader;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

import java.awt.Color;
import java.util.Set;

import jfix.ColumnFilter;

import jutils.StringUtils;

/**
 * Computes the TTM Squeeze indicator.
 */
public class TtmSqueezePlotIndicator extends BandsIndicatorBase<TtmSqueezeParams> implements PricingLoader {
    /**
     * Created once per instance; setUp starts or binds them and reset clears them.
     */
    private final BollingerBandsCalculator bollingerCalculator =
            new BollingerBandsCalculator(0.0);
    private final KeltnerCalculator keltnerCalculator =
            new KeltnerCalculator(0.0);
    private final DonchianCalculator donchianCalculator = new DonchianCalculator(true);
    private final RegressionLineIndicator leastSquareCalculator =
            new RegressionLineIndicator(true);
    /**
     * The painter reads outputs back through this indicator when choosing histogram shades.
     */
    private final OutputPainter painter = new TtmSqueezeColoring(this);

    private double alertLevel;
    private double histogramScale;
    private IndexedSeries bbIndicatorOutput;
    private IndexedSeries bbHighOutput;

    private static final int DEFAULT_LIMIT = 1000;
    private Series getPrimarySeries() {
        return getInput(0);
    }

    private Series getSecondarySeries() {
        return getInput(1);
    }

    @Override
    public void setUp(TtmSqueezeParams parameters, Series[] inputs, IndexedSeries[] outputs) {
        alertLevel = parameters.getAlertLine();
        bbIndicatorOutput = outputs[0].getChild("bbInd");
        bbHighOutput = outputs[0].getChild("bH");
        final StringUtils[] localAvailableMethods = TtmSqueezeParams.getAvailableMethods();
        IndexedSeries bbLowOutput = outputs[0].getChild("bL");
        // Bollinger takes the primary series first; the Keltner calculator below takes the same
        // two series in the opposite order.
        bollingerCalculator.start(parameters.getBollingerParams(), new Series[]{getPrimarySeries(),
                getSecondarySeries()}, new IndexedSeries[]{bbHighOutput, bbLowOutput});
        IndexedSeries keltnerHigh = outputs[0].getChild("kH");
        IndexedSeries keltnerLow = outputs[0].getChild("kL");
        IndexedSeries keltnerMid = outputs[0].getChild("kM");
        keltnerCalculator.start(parameters.getKeltnerParams(), new Series[]{getSecondarySeries(),
                getPrimarySeries()}, new IndexedSeries[]{keltnerHigh, keltnerMid,
                keltnerLow});
        // Both the Donchian and regression windows use the Keltner period, not the Bollinger one.
        donchianCalculator.bind(parameters.getKeltnerParams().getPeriod(), getSecondarySeries(), outputs[0].getChild("Donchian Avg"));
        leastSquareCalculator.bind(parameters.getKeltnerParams().getPeriod(),
                outputs[0].getChild("Least Square Input"),
                outputs[0].getChild("Least Square Output"));


        final IndicatorContext ctx = getSecondarySeries().getContext();


        // a fixed scale for this data feed, else the precision of the context
        histogramScale = localAvailableMethods == null ? (ctx.getDataFeed() ==
                ColumnFilter.DEFAULT_FEED ? DEFAULT_LIMIT : getSecondarySeries()
                .getContext().getPrecision())
                : ctx.getPrecision();
        if (localAvailableMethods == null) {
            return;
        }
        StringUtils.setReady(StringUtils.isReady());
    }

    @Override
    protected TtmSqueezeParams readParameters(ChartPeriod l) {
        return new TtmSqueezeParams(l);
    }

    @Override
    public int warmupPeriod() {
        // The regression gets input only after both bands have values, so its warmup adds to the
        // larger band warmup: 20 and 20, plus 20, gives 40.
        return Math.max(bollingerCalculator.warmupPeriod(),
                keltnerCalculator.warmupPeriod()) +
                leastSquareCalculator.warmupPeriod();
    }

    @Override
    public int getBarCount() {
        return getInput(0).size();
    }

    @Override
    public int update(int index) {
        // matchIndex maps the primary index into the Bollinger middle series; negative results are
        // rejected by the check below.
        int bbIndex = bollingerCalculator.update(
                SeriesUtils.matchIndex(index, getPrimarySeries(),
                bollingerCalculator.getMiddleSeries()));
        final StringUtils[] localAvailableMethods = TtmSqueezeParams.getAvailableMethods();
        final int keltInputIndex =
                SeriesUtils.matchIndex(index,
                        getPrimarySeries(),
                        keltnerCalculator.getInput(0));
        final int keltIndex =
                keltnerCalculator.update(keltInputIndex);
        final boolean indicesValid = SeriesUtils.allNonNegative(new int[]{bbIndex, keltIndex});
        if (localAvailableMethods != null) {
            return indicesValid ? 1 : 0;
        }
        // Until both bands have a value for this bar, nothing is written and -1 is returned.
        if (!indicesValid) {
            return -1;
        }
        final double bbValue = bbHighOutput.getValue(bbIndex);
        final double kcValue =
                keltnerCalculator.getResultSeries().getValue(keltIndex);

        // A zero Keltner value skips the bar entirely, so the ratio is not a division by zero;
        // with a Bollinger high of 105 and a Keltner value of 100 the ratio is 1.05.
        if (kcValue != 0) {
            double compression = bbValue / kcValue;
            final long timestamp = getPrimarySeries().getTime(index);
            bbIndicatorOutput.add(false, timestamp,
                    compression);
            // The VolComp point carries no value of its own; getColor reads the ratio at the same
            // bar index, and both series gain a point together here.
            getOutput(TTMSqueezeIndicator.Bands.VolComp.ordinal()).add(false, timestamp, 0.0);
            double bandMean = donchianCalculator.computeValue(keltInputIndex);
            final int lsqIndex =
                    SeriesUtils.matchIndex(index,
                    getPrimarySeries(),
                    getSecondarySeries());
            // make sure we have enough accumulated data
            if (SeriesUtils.allNonNegative(new int[]{lsqIndex})) {
                // With secondary 50, Donchian value 48 and primary 46, the regression input is 50
                // - (48 + 46) / 2 = 3.
                double lsqData = getSecondarySeries()
                        .getValue(lsqIndex) -
                        (bandMean +
                                getPrimarySeries().getValue(index)) / 2.0;
                int indexOutput =
                        ((IndexedSeries) leastSquareCalculator.getInputSeries()).add(false,
                        timestamp, lsqData);
                final int lsqAverage =
                        leastSquareCalculator.update(indexOutput);
                if (SeriesUtils.allNonNegative(new int[]{lsqAverage})) {
                    double scaledHistogram =
                            leastSquareCalculator.getResultSeries().getValue(lsqAverage) *
                                    histogramScale;
                    // Returns the index of the new histogram point; when the ratio or regression
                    // step yields no point, the method falls through to -1.
                    return getOutput(TTMSqueezeIndicator.Bands.Histogram.ordinal()).add(false, timestamp, scaledHistogram);
                }
            }
        }
        return -1;
    }

    @Override
    public void reset() {
        bollingerCalculator.reset();
        keltnerCalculator.reset();
        donchianCalculator.reset();
        leastSquareCalculator.reset();
        bbIndicatorOutput.clear();
    }

    @Override
    public Color getColor(int output, int barIndex) {
        final int indicatorType = output % getOutputs().length;
        final StringUtils[] localAvailableMethods = TtmSqueezeParams.getAvailableMethods();
        if (localAvailableMethods == null) {
            if (indicatorType == 0) {
                double value = bbIndicatorOutput.getValue(barIndex);
                // A ratio of 1.05 above an alert line of 1.0 passes 1, and TtmSqueezeColoring
                // returns dark green; a ratio equal to or below the line passes 0, for dark red.
                return painter.getColor(indicatorType, value > alertLevel ? 1 : 0);
            }
            // Histogram bars go to the painter with the original output number, which the painter
            // wraps itself.
            return painter.getColor(output, barIndex);
        }
        return this.painter.getColor(indicatorType, indicatorType);
    }

    @Override
    public Set<Color> getColors() {
        return painter.getColors();
    }
}
